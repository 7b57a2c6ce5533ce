package com.qualavel.client.pinyin.helper;

import android.os.SystemClock;

import com.qualavel.client.pinyin.InputModeSwitcher;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.SoftKey;

import common.support.utils.Logger;

/**
 * Key latency: how long the core took for the last key, with the slowest key of the session.
 */
public class ProcessKeyRecordTimeHelper {

    private static final ProcessKeyRecordTimeHelper INSTANCE = new ProcessKeyRecordTimeHelper();

    private int keyCode;
    private long beforeCore;
    private long lastCost;
    private long maxCost;

    private ProcessKeyRecordTimeHelper() {
    }

    public static ProcessKeyRecordTimeHelper getInstance() {
        return INSTANCE;
    }

    public void init(PinyinIME ime, InputModeSwitcher inputModeSwitcher) {
        maxCost = 0;
    }

    public void setPressDownKey(SoftKey softKey, int keyCode, int keyChar) {
        this.keyCode = keyCode;
    }

    public void setBeforeCallCoreTime() {
        beforeCore = SystemClock.elapsedRealtime();
    }

    public void setAfterCallCoreTime() {
        lastCost = SystemClock.elapsedRealtime() - beforeCore;
        if (lastCost > maxCost) {
            maxCost = lastCost;
            Logger.d("ProcessKeyRecordTime", "key " + keyCode + " took " + lastCost + "ms");
        }
    }
}
