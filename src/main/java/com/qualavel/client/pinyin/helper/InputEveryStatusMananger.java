package com.qualavel.client.pinyin.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qualavel.client.pinyin.PinyinIME;

import common.support.base.BaseApp;
import common.support.utils.SPUtils;

/**
 * State of one keyboard session shared by the keyboard's parts: flags about the last commit and
 * delete, counters reported when the keyboard hides, and the text before the cursor that the
 * core and the cloud read as context.
 */
public class InputEveryStatusMananger {

    private static final String KEY_FIRST_LAUNCH = "key_keyboard_first_launch";
    /** Characters before the cursor given to the core (type 1) or to the cloud (type 2). */
    private static final int PRE_INPUT_LENGTH_CORE = 10;
    private static final int PRE_INPUT_LENGTH_CLOUD = 30;

    private static final InputEveryStatusMananger INSTANCE = new InputEveryStatusMananger();

    public String appStartName = "";
    public long keyboardStart;
    public long onCreateStartTime;
    public long onStartInputTime;

    public boolean isBackDeleteForLogPoint;
    public boolean isBackDeleteForMoveCursor;
    public boolean isCommitScreen;
    public boolean isCommited;
    public boolean isCursorThink;
    public boolean isDeleteText;
    public boolean isSpeechCommited;
    public int selectCount;

    public int coreHandleNums;
    public int inputQueryNums;
    public int inputQueryBackNums;
    public int cloudAssociateRequestCount;
    public int cloudAssociateResponseCount;

    private boolean shownAfterStartInputView;
    private boolean firstLaunch;
    private String preInputStr;

    private InputEveryStatusMananger() {
    }

    public static InputEveryStatusMananger getInstance() {
        return INSTANCE;
    }

    /** Once per service: remembers whether this is the keyboard's first start ever. */
    public void init() {
        firstLaunch = !SPUtils.getBoolean(BaseApp.getContext(), KEY_FIRST_LAUNCH, false);
        if (firstLaunch) {
            SPUtils.putBoolean(BaseApp.getContext(), KEY_FIRST_LAUNCH, true);
        }
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /** Milliseconds from the service's input view creation to onStartInputView. */
    public long getLaunchTime() {
        if (onCreateStartTime <= 0 || onStartInputTime <= 0) {
            return 0;
        }
        return Math.max(0, onStartInputTime - onCreateStartTime);
    }

    public boolean isShownAfterStartInputView() {
        return shownAfterStartInputView;
    }

    public void setShownAfterStartInputView(boolean shown) {
        shownAfterStartInputView = shown;
    }

    /** Reads the text before the cursor again (type 1 for the core, 2 for the cloud) and keeps it. */
    public String updatePreInputStr(PinyinIME ime, int type) {
        int length = type == 2 ? PRE_INPUT_LENGTH_CLOUD : PRE_INPUT_LENGTH_CORE;
        String text = ime == null ? null : InputServiceHelper.getTextBeforeCursor(ime, length);
        preInputStr = TextUtils.isEmpty(text) ? "" : text;
        return preInputStr;
    }

    /** Text was committed: the kept context is stale. */
    public void clearPreInputStr() {
        preInputStr = null;
    }

    /** The keyboard hid: the session's flags and counters start over. */
    public void reset() {
        isBackDeleteForLogPoint = false;
        isBackDeleteForMoveCursor = false;
        isCommitScreen = false;
        isCommited = false;
        isCursorThink = false;
        isDeleteText = false;
        isSpeechCommited = false;
        selectCount = 0;
        coreHandleNums = 0;
        inputQueryNums = 0;
        inputQueryBackNums = 0;
        cloudAssociateRequestCount = 0;
        cloudAssociateResponseCount = 0;
        keyboardStart = SystemClock.elapsedRealtime();
        preInputStr = null;
    }
}
