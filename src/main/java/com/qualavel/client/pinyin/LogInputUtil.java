package com.qualavel.client.pinyin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import common.support.utils.Logger;

/**
 * The input log of one typing session: the keys typed, the words chosen and the control actions,
 * from logStart (keyboard shown, or a mode change) to logEnd (keyboard hidden, or the editor
 * emptied), when the session is written to the log.
 */
public class LogInputUtil {

    public static final LogInputUtil INSTANCE = new LogInputUtil();

    private static final String TAG = "LogInputUtil";

    private final StringBuilder keys = new StringBuilder();
    private final List<String> entries = new ArrayList<>();
    private boolean started;

    private LogInputUtil() {
    }

    public void logStart(Context context) {
        keys.setLength(0);
        entries.clear();
        started = true;
    }

    public void resetLog(Context context) {
        logEnd(context);
        logStart(context);
    }

    public void logEnd(Context context) {
        if (started && (keys.length() > 0 || !entries.isEmpty())) {
            Logger.d(TAG, "keys=" + keys + " " + entries);
        }
        keys.setLength(0);
        entries.clear();
        started = false;
    }

    /** The editor became empty (selection 0,0): the session ends there. */
    public void checkAndLogEnd(Context context, int selStart, int selEnd) {
        if (selStart == 0 && selEnd == 0 && started) {
            logEnd(context);
            logStart(context);
        }
    }

    public void logInput(SoftKey softKey, int keyChar, String x, String y) {
        keys.append((char) keyChar);
    }

    public void logInputTxt(SoftKey softKey, char keyChar, String x, String y) {
        keys.append(keyChar);
    }

    public void logSyllable(char keyChar) {
        entries.add("syllable:" + keyChar);
    }

    public void logChoose(String word, int position, int type, String composing, String candidates) {
        entries.add("choose:" + word + "@" + position);
    }

    public void logHWChoose(String word, int position, String candidates) {
        entries.add("hw:" + word + "@" + position);
    }

    public void logVoiceInput(String text) {
        entries.add("voice:" + text);
    }

    public void logCtrl(CtrlLogAction action) {
        entries.add(action.name());
    }

    public void logDeleteCtrl(CtrlLogAction action, String composing) {
        entries.add(action.name() + ":" + composing);
    }
}
