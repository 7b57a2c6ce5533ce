/*
 * Keeps one shared owner for the input method's popup windows: the keyboard-mode picker, the
 * settings menu, the key sound panel, the collected-emotion window, the two fast reply lists, the
 * emotion search window and a one-time guide bubble. init must run before any show or init call,
 * because almost every method dereferences the stored PinyinIME without a null check. Most windows
 * are sized from Environment's screen width and input-area height and are anchored below
 * candidatesAreaFrame or extractAreaContainer. Show and dismiss calls also keep the toolbar's icon
 * state in step through toolBarServiceInterface. The settings, keyboard-mode and collected-emotion
 * windows are built once and reused, while the fast reply and search windows are rebuilt on every
 * show.
 */
package com.qualavel.client.pinyin.helper;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.ui.CollectEmotionWindow;
import com.fennetec.ui.keyboard.DouTuData;
import com.fennetec.ui.keyboard.DouTuWidget;
import com.fennetec.ui.keyboard.EmotionData;
import com.fennetec.ui.keyboard.EmotionPackWidget;
import com.norvotro.ui.AddFastReplyActivityDialog;
import com.norvotro.ui.FastReplyItemClick;
import com.norvotro.ui.FastReplyManagerActivity;
import com.norvotro.ui.FastReplyPopWindow;
import com.brinotia.inputmethod.R;
import com.brinotia.jb.makeexpression.ui.ExpressionSelectBottomDialog;
import com.lib.pinyincore.IMCoreService;
import com.mc.input.InputMethodSdk;
import com.qualavel.client.pinyin.EmotionBrainManager;
import com.qualavel.client.pinyin.Environment;
import com.qualavel.client.pinyin.InputModeSwitcher;
import com.qualavel.client.pinyin.KeyboardManager;
import com.qualavel.client.pinyin.LogInputUtil;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.Settings;
import com.qualavel.client.pinyin.dwsdk.DuoWenInputSdk;
import com.qualavel.client.pinyin.guide.InputGuideHelper;
import com.qualavel.client.pinyin.inputmode.InputModeAdapter;
import com.qualavel.client.pinyin.inputmode.InputModeData;
import com.qualavel.client.pinyin.inputmode.ModeItem;
import com.qualavel.client.pinyin.widiget.popwindows.KeySoundPanelWindow;
import com.qualavel.client.pinyin.widiget.popwindows.McFastReplyPopupWindow;
import com.qualavel.client.pinyin.widiget.popwindows.SearchEmotionPopupWindow;
import com.qualavel.client.pinyin.widiget.popwindows.SettingPopupWindow;

import common.support.base.BaseApp;
import common.support.base.BasePopupWindow;
import common.support.helper.ProcessKVHelper;
import common.support.kv.KVStorage;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.UniCodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one reference per kind of popup. A show method that builds a new window replaces the
 * stored reference, so the matching dismiss method only reaches the most recent instance.
 */
public class InputMethodPopHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    private static volatile InputMethodPopHelper inputMethodPopHelper;

    /**
     * Declared as PopupWindow but always created as a BasePopupWindow in initKBModeView. Its
     * content view is inflated again on every initKBModeView call made while the keyboard
     * container exists.
     */
    private PopupWindow keyBoardModePopupWindow;
    private SettingPopupWindow settingPopupWindow;
    private KeySoundPanelWindow keySoundPanelWindow;
    private CollectEmotionWindow collectEmotionWindow;
    private FastReplyPopWindow fastReplyPopWindow;
    private McFastReplyPopupWindow mcFastReplyPopupWindow;
    private SearchEmotionPopupWindow searchEmotionPopupWindow;

    /**
     * Assigned only by init and never cleared, not even by destroy.
     */
    private PinyinIME pinyinIME;
    private InputModeSwitcher mInputModeSwitcher;

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static InputMethodPopHelper getInstance() {
        if (inputMethodPopHelper == null) {
            synchronized (InputMethodPopHelper.class) {
                if (inputMethodPopHelper == null) {
                    inputMethodPopHelper = new InputMethodPopHelper();
                }
            }
        }
        return inputMethodPopHelper;
    }

    private InputMethodPopHelper() {}

    /**
     * Windows that were already built keep whatever they were constructed with. Call destroy
     * before init so the lazily built windows are created again against the new IME.
     */
    public void init(PinyinIME pinyinIME, InputModeSwitcher inputModeSwitcher) {
        this.pinyinIME = pinyinIME;
        mInputModeSwitcher = inputModeSwitcher;
    }

    /**
     * Only the references are dropped; nothing is dismissed here. A window still on screen can
     * then no longer be closed through this helper.
     */
    public void destroy() {
        keyBoardModePopupWindow = null;
        settingPopupWindow = null;
        keySoundPanelWindow = null;
        collectEmotionWindow = null;
        fastReplyPopWindow = null;
        mcFastReplyPopupWindow = null;
        searchEmotionPopupWindow = null;
    }

    /**
     * 隐藏所有Pop
     */
    public void dismissAllPopWindow() {
        // Each of the five calls does nothing when its window was never built or is already
        // hidden. The collected-emotion and search windows are not touched here.
        dismissKBModePw();
        dismissSettingPop();
        dismissKeySoundPop();
        dismissFastReplayPop();
        dismissMcFastReplayPop();
    }

    /**
     * 初始化所有PopWindow
     */
    public void initAllPopWindow() {
        // initSettingPop and initKeySoundSetPop return early without a keyboard container.
        // initKBModeView still creates the keyboard-mode window, but in that case leaves it
        // without a size or content.
        initSettingPop();
        initKBModeView();
        initKeySoundSetPop();
    }

    public void showSearchEmotionPop(){
        // A new search window is built on every call. The width comes from the screen, and the top
        // bar and input area heights are read fresh each time.
        int topbarHeight = pinyinIME.toolBarServiceInterface.getHeight();
        int screenWidth =  Environment.getInstance().getScreenWidth();
        int inputViewHeight = Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout());
        searchEmotionPopupWindow = new SearchEmotionPopupWindow(pinyinIME, screenWidth, topbarHeight, inputViewHeight);
        // When extractAreaContainer is null the window is built but not shown, while the
        // collected-emotion window is still closed below.
        if (pinyinIME.extractAreaContainer != null) {
            searchEmotionPopupWindow.showAsDropDown(pinyinIME.extractAreaContainer);
        }
        // 延迟关闭收藏表情窗口
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissEmotionCollectWindow();
            }
        }, 1);
    }

    public void dismissSearchEmotionPop(){
        // Reaches only the instance built by the latest showSearchEmotionPop call.
        if(searchEmotionPopupWindow != null && searchEmotionPopupWindow.isShowing()){
            searchEmotionPopupWindow.dismiss();
        }
    }

    public void showMcFastReplyPop(){
        int topbarHeight = pinyinIME.toolBarServiceInterface.getHeight();
        int screenWidth =  Environment.getInstance().getScreenWidth();
        int inputViewHeight = Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout());
        // Picking a reply commits it through the wrapper input connection and then closes the
        // popup. "More" hands navigation to the SDK callback and leaves the popup open. The reply
        // source is the SDK's fast reply repository.
        mcFastReplyPopupWindow = new McFastReplyPopupWindow(pinyinIME, screenWidth, topbarHeight,inputViewHeight, InputMethodSdk.INSTANCE.getMcFastReplyRepo(), new McFastReplyPopupWindow.Callback() {@Override
        public void onClickFastReply(String reply) {InputServiceHelper.commitText(pinyinIME.getWrapperInputConnection(), reply);mcFastReplyPopupWindow.dismiss();
        }

            @Override
            public void onClickMore() {
                InputMethodSdk.INSTANCE.getCallback().navMoreFastReply(pinyinIME);
            }
        });
        // Like the search window, it is built even when there is no anchor to show it on.
        if (pinyinIME.extractAreaContainer != null) {
            mcFastReplyPopupWindow.showAsDropDown(pinyinIME.extractAreaContainer);
        }
    }

    public void dismissMcFastReplayPop(){
        if(mcFastReplyPopupWindow != null && mcFastReplyPopupWindow.isShowing()){
            mcFastReplyPopupWindow.dismiss();
        }
    }

    /**
     * 显示快捷短语PopWindow
     */
    public void showFastReplyPop(InputMethodService inputMethodService, int width, int height, View showAs) {
        // A fresh window is made on each call, using the caller's size and anchor. The callbacks
        // below close over this specific instance.
        fastReplyPopWindow = new FastReplyPopWindow(inputMethodService, width, height);
        fastReplyPopWindow.setFastReplyItemClick(new FastReplyItemClick() {

            @Override
            public void onItemClick(String text, boolean isLocked) {
                InputServiceHelper.commitText(pinyinIME.getWrapperInputConnection(), text);
                // A locked item keeps the list open so several phrases can be entered in a row. An
                // unlocked item closes it after committing.
                if (!isLocked) {
                    fastReplyPopWindow.dismiss();
                }
                CountUtil.doClick(inputMethodService, 77, 1097);
            }

            @Override
            public void onAddPhraseClick() {
                // The keyboard is hidden first. Then portrait opens the add-phrase dialog, and
                // landscape opens the manager activity with true.
                inputMethodService.requestHideSelf(0);
                if (Environment.getInstance().isPortrait()) {
                    AddFastReplyActivityDialog.createDialog(inputMethodService);
                } else {
                    FastReplyManagerActivity.startFastReplyManagerActivityFromKeyboard(inputMethodService, true);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "0");
                // The add event carries from=0. The other two events send no extra parameters.
                CountUtil.doClick(inputMethodService, 77, 1094, params);
            }

            @Override
            public void onEditPhraseClick() {
                // Portrait passes false and landscape passes true, the same flag the landscape
                // branch of the add action uses.
                if (Environment.getInstance().isPortrait()) {
                    FastReplyManagerActivity.startFastReplyManagerActivityFromKeyboard(inputMethodService, false);
                } else {
                    FastReplyManagerActivity.startFastReplyManagerActivityFromKeyboard(inputMethodService, true);
                }

                CountUtil.doClick(inputMethodService, 77, 1095);
            }
        });
        // showAs is used with no null check, so the caller must pass a view that is attached.
        fastReplyPopWindow.showAsDropDown(showAs);
    }

    /**
     * 关闭快捷短语
     */
    public void dismissFastReplayPop() {
        if (fastReplyPopWindow != null && fastReplyPopWindow.isShowing()){
            fastReplyPopWindow.dismiss();
        }
    }

    /**
     * 键盘模式
     */
    public void showKBModePw() {
        // Only delegates; the show/hide toggle logic lives in showCustomKBModePw.
        showCustomKBModePw();
    }

    /**
     * 关闭键盘模式
     */
    public boolean dismissKBModePw() {
        // Returns true only when the picker was showing and has now been closed, so a caller can
        // tell whether anything was dismissed.
        return dismissCustomKBModePw();
    }

    private boolean dismissCustomKBModePw() {
        if (keyBoardModePopupWindow != null && keyBoardModePopupWindow.isShowing()) {
            // Closing through dismissHardKBModePw also resets the toolbar icon, not just the
            // window.
            dismissHardKBModePw();
            return true;
        }
        return false;
    }

    public void initKBModeView() {
        // The window is configured once: no animation, clipping disabled so it may extend past the
        // screen edges, no background, and INPUT_METHOD_NOT_NEEDED so it does not interact with
        // the input method window.
        if (keyBoardModePopupWindow == null) {
            keyBoardModePopupWindow = new BasePopupWindow(pinyinIME);
            keyBoardModePopupWindow.setAnimationStyle(0);
            keyBoardModePopupWindow.setClippingEnabled(false);
            keyBoardModePopupWindow.setBackgroundDrawable(null);
            keyBoardModePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        }

        // Without a keyboard container the window is kept but left unsized and empty. With one,
        // the list is rebuilt, so the highlighted item always reflects the currently saved mode.
        if (pinyinIME.mSkbContainer != null) {
            keyBoardModePopupWindow.setWidth(Environment.getInstance().getScreenWidth());
            keyBoardModePopupWindow.setHeight(Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()));
            keyBoardModePopupWindow.setContentView(initKBMode());
        }

    }

    /**
     * Builds a four-column grid of five mode items, so four sit on the first row and the fifth
     * wraps to a second row. As a side effect, it also initialises the DuoWen engine for whichever
     * item is selected.
     */
    private View initKBMode() {
        View contentView = pinyinIME.getLayoutInflater().inflate(R.layout.input_pop_keyboard_mode, null);
        RecyclerView inputModeRv = contentView.findViewById(R.id.inputModeRv);
        inputModeRv.setLayoutManager(new GridLayoutManager(pinyinIME, 4));
        InputModeAdapter adapter = new InputModeAdapter(pinyinIME);
        inputModeRv.setAdapter(adapter);
        List<ModeItem> list = new ArrayList<>();

        // The saved mode is compared with the loop index, so saved mode values are list positions
        // 0 to 4.
        int keyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(pinyinIME);
        Logger.i("获取的键盘模式 initKBMode ---" + keyBoardMode);
        // Reads indexes 0 to 4 of the InputModeData arrays, so each array must hold at least five
        // entries.
        for (int i = 0; i < 5; i++) {
            ModeItem item = new ModeItem();
            item.setIconRes(InputModeData.MODE_ICON[i]);
            item.setModelName(InputModeData.MODE_NAME[i]);
            item.setModelType(InputModeData.MODE_TYPE[i]);
            // The first two items get their engine from the switcher's English state. For example,
            // if isEnglishWithSkb is false and the saved mode is 1, item 1 gets PY9_ENGINETYPE and
            // is marked selected. If isEnglishWithSkb is true, both items get EN_ENGINETYPE.
            if (i == 0) {
                item.setEngineType(mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY26_ENGINETYPE");
            } else if (i == 1) {
                item.setEngineType(mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY9_ENGINETYPE");
            } else {
                item.setEngineType(InputModeData.ENGINE_TYPE[i]);
            }
            if (keyBoardMode == i) {

                item.setSelected(true);
                Logger.d("KeyBoardMode", ">>>>" + item.getEngineType() + "<<<<<<<<<<<");
                // Because this runs inside the build loop, every initKBModeView call made with a
                // container also re-initialises the engine.
                DuoWenInputSdk.getInstance().initEngine(pinyinIME, item.getEngineType());
            } else {
                item.setSelected(false);
            }
            list.add(item);
        }
        adapter.setDatas(list);
        // Order on click: highlight the item, turn English mode off, save the model type, switch
        // the keyboard, reset the toolbar icon, schedule the dismissal, then choose the engine and
        // log.
        adapter.setItemClickListener((pos, item) -> {
            adapter.setCurrentSelected(pos);
            KeyboardManager.getInstance().changeEnglishMode(false);
            KeyboardManager.getInstance().saveKeyBoardMode(pinyinIME, item.getModelType());
            switchKeyBoardMode(item.getModelType());
            pinyinIME.toolBarServiceInterface.setJianPanIconStatus(true);
            // Handler() binds to the looper of the thread running the click, so the window closes
            // 20 ms later, after the rest of this handler has run.
            new Handler().postDelayed(() -> keyBoardModePopupWindow.dismiss(), 20);

            // The engine type is worked out again at click time instead of reusing the value set
            // when the list was built. Other positions keep their array value.
            if (item.getModelType() == 0) {
                item.setEngineType(mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY26_ENGINETYPE");
            } else if (item.getModelType() == 1) {
                item.setEngineType(mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY9_ENGINETYPE");
            }

            // PY26, PY9 and HW select core modes 0, 1 and 2. WB and SK reset the DuoWen SDK
            // instead. Any other type, such as EN_ENGINETYPE, leaves the core mode unchanged.
            if (item.getEngineType().equals("PY26_ENGINETYPE")) {
                IMCoreService.changeCoreMode(0);
            } else if (item.getEngineType().equals("PY9_ENGINETYPE")) {
                IMCoreService.changeCoreMode(1);
            } else if (item.getEngineType().equals("HW_ENGINETYPE")) {
                IMCoreService.changeCoreMode(2);
            } else if (item.getEngineType().equals("WB_ENGINETYPE") || item.getEngineType().equals("SK_ENGINETYPE")) {
                DuoWenInputSdk.getInstance().reset();
            }
            Logger.d("KeyBoardMode11", ">>>>" + item.getEngineType() + "<<<<<<<<<<<");
            // Runs for every engine type after the branch above, including the types that only
            // reset the SDK.
            DuoWenInputSdk.getInstance().initEngine(pinyinIME, item.getEngineType());
            // pos indexes MODE_EVENT_NO, so that array must cover every position in the list.
            CountUtil.doClick(pinyinIME, 59, InputModeData.MODE_EVENT_NO[pos]);
            //点击键盘模式的时候，重置日志状态
            LogInputUtil.INSTANCE.resetLog(pinyinIME);
        });
        return contentView;
    }

    /**
     * 显示键盘模式PopupWindow
     */
    private void showCustomKBModePw() {
        if (keyBoardModePopupWindow == null) {
            initKBModeView();
        }
        if (keyBoardModePopupWindow == null) return;

        // The height is refreshed on each call because the input area depends on the current
        // keyboard layout. This line requires mSkbContainer to be non-null.
        keyBoardModePopupWindow.setHeight(Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()));

        // Acts as a toggle. A showing picker is closed and the icon is set back to true. A hidden
        // picker opens below candidatesAreaFrame only while the IME window exists and is showing,
        // and then the icon is set to false.
        if (keyBoardModePopupWindow.isShowing()) {
            keyBoardModePopupWindow.dismiss();
            pinyinIME.toolBarServiceInterface.setJianPanIconStatus(true);
        }else {
            if (pinyinIME.getWindow() == null || !pinyinIME.getWindow().isShowing()) {
                return;
            }
            keyBoardModePopupWindow.showAsDropDown(pinyinIME.candidatesAreaFrame);
            pinyinIME.toolBarServiceInterface.setJianPanIconStatus(false);
            CountUtil.doClick(pinyinIME, 9, 77);
        }
    }

    /**
     * 切换键盘模式
     */
    public void switchKeyBoardMode(int keyBoardMode) {

        // The switcher changes mode first, then the IME returns to its idle state, and last the
        // keyboard container refreshes its mode.
        mInputModeSwitcher.switchKeyBoardMode(keyBoardMode);
        pinyinIME.resetToIdleState(false);
        pinyinIME.mSkbContainer.updateInputMode();
    }

    /**
     * 关闭键盘模式窗口
     */
    public void dismissHardKBModePw() {
        // Unlike dismissCustomKBModePw, this closes the window and resets the icon even when the
        // picker was not showing.
        if (keyBoardModePopupWindow != null) {
            keyBoardModePopupWindow.dismiss();
        }
        if (pinyinIME.toolBarServiceInterface != null){
            pinyinIME.toolBarServiceInterface.setJianPanIconStatus(true);
        }
    }

    public void initSettingPop() {
        // Without a container nothing is created, so showOrDismissSettingPop then returns without
        // showing anything.
        if (pinyinIME.mSkbContainer == null) return;
        if (settingPopupWindow == null) {
            settingPopupWindow = new SettingPopupWindow(pinyinIME, Environment.getInstance().getScreenWidth(),
                    Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()));
            // The dismiss listener clears the toolbar setting status however the popup closes,
            // including closes from inside the popup.
            settingPopupWindow.setOnDismissListener(() ->
                    pinyinIME.toolBarServiceInterface.setSettingStatus(false));
            // Any menu action calls the toggle, and because the popup is showing at that point,
            // the action closes it.
            settingPopupWindow.setOnSettingListener((SETTING_MENU, isCanClick, isClick) -> showOrDismissSettingPop());
            settingPopupWindow.setOnEmojiModeSelectListener((EMOJI_MODE, isChecked) -> {
                // An emoji mode change is ignored entirely while the setting
                // "complexit_confs_change_key" is true.
                if (Settings.getSetting("complexit_confs_change_key")) {
                    return;
                }
                settingPopupWindow.updateEmojiStatus(isChecked);
                pinyinIME.notificationEmojiTools(isChecked, EMOJI_MODE);
            });
        } else {
            // An existing window is only resized; its listeners stay as they were set on creation.
            settingPopupWindow.setWH(Environment.getInstance().getScreenWidth(),
                    Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()));
        }
    }

    public void showOrDismissSettingPop() {
        if (settingPopupWindow == null) {
            initSettingPop();
        }
        if (settingPopupWindow == null) return;
        // The status is set to true before showing. If the IME window is not showing, no popup
        // appears, but the status change and refreshSettingShow still take effect.
        if (settingPopupWindow.isShowing()) {
            settingPopupWindow.dismiss();
            pinyinIME.toolBarServiceInterface.setSettingStatus(false);
        } else {
            pinyinIME.toolBarServiceInterface.setSettingStatus(true);
            // Reads the mSkbLayout field directly, where the other sizing calls use
            // getSkbLayout().
            settingPopupWindow.setHeight(Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.mSkbLayout));
            if (pinyinIME.getWindow() != null && pinyinIME.getWindow().isShowing()) {
                settingPopupWindow.showAsDropDown(pinyinIME.candidatesAreaFrame);
            }
            settingPopupWindow.refreshSettingShow();
            //是否试用版模式
            if (!ProcessKVHelper.getBoolean("app_is_trial_mode", false)) {
                InputGuideHelper.getInstance().showSettingGuide();
            }

        }
    }

    /**
     * Does nothing until initSettingPop has built the popup.
     */
    public void updateMenuItem(boolean isTrialMode){
        if (settingPopupWindow != null) {
            settingPopupWindow.updateMenus(isTrialMode);
        }
    }

    /**
     * Returns true only when it actually closed the popup, and clears the toolbar status in that
     * case.
     */
    public boolean dismissSettingPop() {

        if (settingPopupWindow != null && settingPopupWindow.isShowing()) {
            settingPopupWindow.dismiss();
            pinyinIME.toolBarServiceInterface.setSettingStatus(false);
            return true;
        }
        return false;
    }

    public void updateEmojiStatus() {
        if (settingPopupWindow != null) {
            // Always sets the emoji status to off, independent of the stored setting.
            settingPopupWindow.updateEmojiStatus(false);
        }
    }

    public void showEmojiModeSeletPop() {
        if (settingPopupWindow != null) {
            settingPopupWindow.showEmojiModeSeletPop();
        }
    }

    public void initKeySoundSetPop() {
        if (pinyinIME.mSkbContainer == null) return;
        // The panel covers the input area plus the candidates row; for example, 700 px plus 120 px
        // gives 820 px.
        int heightForCandidatesAndSkb = Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()) +
                Environment.getInstance().getHeightForCandidates();
        if (keySoundPanelWindow == null) {
            keySoundPanelWindow = new KeySoundPanelWindow(pinyinIME, Environment.getInstance().getScreenWidth(), heightForCandidatesAndSkb);
            // This listener has an effect only while the settings popup is showing. The sound and
            // vibration icon shows as on only when both are on, and the settings popup is then
            // closed.
            keySoundPanelWindow.setOnKeySoundVibrationListener((isSoundOn, isVibrationOn) -> {
                if (settingPopupWindow != null && settingPopupWindow.isShowing()) {
                    settingPopupWindow.updateSoundVibrationIconStatus(isSoundOn && isVibrationOn);
                    settingPopupWindow.dismiss();
                }
            });
        } else {
            keySoundPanelWindow.setWH(Environment.getInstance().getScreenWidth(), heightForCandidatesAndSkb);
        }
    }

    public void showKeySoundSetPop() {
        // Shows only a panel already built by initKeySoundSetPop that is not already showing. Its
        // size is recomputed first, and it is anchored at extractAreaContainer.
        if (keySoundPanelWindow != null && !keySoundPanelWindow.isShowing()) {
            int heightForCandidatesAndSkb = Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()) +
                    Environment.getInstance().getHeightForCandidates();
            keySoundPanelWindow.setWH(Environment.getInstance().getScreenWidth(), heightForCandidatesAndSkb);
            keySoundPanelWindow.setSoundVibrationStatus();
            keySoundPanelWindow.showAsDropDown(pinyinIME.extractAreaContainer);
        }
    }

    public void dismissKeySoundPop() {
        if (keySoundPanelWindow != null && keySoundPanelWindow.isShowing()) {
            // The sound and vibration status is applied again just before the panel closes.
            keySoundPanelWindow.setSoundVibrationStatus();
            keySoundPanelWindow.dismiss();
        }
    }

    public void showOrDismissEmotionCollectWindow() {
        // Building and toggling both happen inside the try block. Any exception is printed, and
        // the window stays in whatever state it had reached.
        try {

            if (collectEmotionWindow == null) {
                // Tapping an item commits its label. A label containing literal backslash-u
                // sequences is first converted by UniCodeUtils. Types 1 and 2 log different
                // events, and other types log none. The second callback posts a delete key.
                collectEmotionWindow = new CollectEmotionWindow(pinyinIME, (position, collectEmojiInitData) -> {
                    String showValue = collectEmojiInitData.getLabel();
                    if (!TextUtils.isEmpty(showValue) && showValue.contains("\\u")) {
                        showValue = UniCodeUtils.unicodeToString(showValue);
                    }
                    pinyinIME.commitResultText(showValue);

                    if (collectEmojiInitData.type == 1) {
                        CountUtil.doClick(70, 899);
                    } else if (collectEmojiInitData.type == 2) {
                        CountUtil.doClick(70, 898);
                    }
                }, () -> pinyinIME.postDeleteKey());

                collectEmotionWindow.setOnEmotionClickListener((showDataBean, position, value, actionFlag) -> {
                    // Position 0, while the make or collection tab is visible, opens the
                    // expression dialog instead. Its keyword falls back to an empty string when
                    // there is no expressionService.
                    if (position == 0 && (collectEmotionWindow.isEmotionMakeVisible() ||
                            collectEmotionWindow.isEmotionCollectionVisible())) {
                        ExpressionSelectBottomDialog mMakeExpressionDialog =
                                ExpressionSelectBottomDialog.newInstance(pinyinIME, pinyinIME.mSkbContainer.getRootView(),
                                        1);
                        mMakeExpressionDialog.setKeyWord(pinyinIME.expressionService != null ?
                                pinyinIME.expressionService.getKeyword() : "");
                        mMakeExpressionDialog.show();
                        CountUtil.doClick(70, 1070);
                        return;
                    }

                    // ClientId is "2" in QQ, "1" in WeiXin, and "3" elsewhere. imgtype is 1 only
                    // when the image type equals 6. TpgsId is added only for a non-zero album id.
                    // If showDataBean is null, an empty map is still logged.
                    HashMap<String, String> params = new HashMap<>(4);
                    if (showDataBean != null) {
                        params.put("TpgId", showDataBean.getImgId());
                        if (showDataBean.getAlbumId() != 0) {
                            params.put("TpgsId", String.valueOf(showDataBean.getAlbumId()));
                        }
                        params.put("type", String.valueOf(showDataBean.getSourceType()));
                        params.put("ClientId", InputServiceHelper.isInQQ(pinyinIME.getCurrentInputEditorInfo()) ? "2" :
                                InputServiceHelper.isInWeiXin(pinyinIME.getCurrentInputEditorInfo()) ? "1" : "3");
                        params.put("imgtype", String.valueOf(showDataBean.getImgType() != 6 ? 0 : 1));
                    }
                    CountUtil.doClick(BaseApp.getContext(), 70, 859, params);

                    // Outside IM apps the window shows the item itself, shifted up by the top bar
                    // height. Inside IM apps the IME handles the click.
                    if (InputServiceHelper.isNotInIMApp(pinyinIME.getCurrentInputEditorInfo())) {
                        int topbarHeight = pinyinIME.toolBarServiceInterface.getHeight();
                        collectEmotionWindow.onShow(pinyinIME.candidatesAreaFrame, showDataBean,
                                position, -topbarHeight);
                    } else {
                        pinyinIME.handleEmotionCollectClick(showDataBean, position, value, actionFlag);
                    }
                });
                // Every dismissal clears the toolbar's collect-emotion status, including
                // dismissals through dismissEmotionCollectWindow.
                collectEmotionWindow.setOnDismissListener(() ->
                        setCollectEmotionState(false));
                collectEmotionWindow.setOnShowPermissionListener(() -> pinyinIME.showOpenActivityPermission());
                collectEmotionWindow.setEmotionPackWidgetCallback(new EmotionPackWidget.Callback() {
                    @Override
                    public void onClickMore() {
                        InputMethodSdk.INSTANCE.getCallback().navMoreEmotion(pinyinIME);
                    }

                    @Override
                    public void onClickEmotion(EmotionData emotionData) {
                        pinyinIME.onClickEmotion(emotionData);
                    }
                });
                collectEmotionWindow.setDouTuWidgetCallback(new DouTuWidget.Callback() {
                    @Override
                    public void onClickDouTu(DouTuData douTuData) {
                        pinyinIME.onClickDouTu(douTuData);
                    }

                    @Override
                    public void onClickMore() {
                        InputMethodSdk.INSTANCE.getCallback().navMoreDouTu(pinyinIME);
                    }

                    @Override
                    public void onClickEmotionBrainSwitch() {
                        // Counts as "on" only when the feature is enabled and not closed for
                        // today. So a click while it is closed today takes the else branch, which
                        // re-enables it and clears the user close count.
                        boolean isOn = isEmotionBrainSwitchEnable();
                        EmotionBrainManager.Repo repo = InputMethodSdk.INSTANCE.getEmotionBrainManagerRepo();
                        if(isOn){
                            repo.setEmotionBrainEnable(false);
                        }else{
                            repo.setEmotionBrainEnable(true);
                            repo.clearUserClickCloseCount();
                        }
                    }

                    @Override
                    public boolean isEmotionBrainSwitchEnable() {
                        EmotionBrainManager.Repo repo = InputMethodSdk.INSTANCE.getEmotionBrainManagerRepo();
                        return repo.isEmotionBrainEnable() && !repo.isTodayCloseToUser();
                    }
                });
                collectEmotionWindow.setActionCallback(new CollectEmotionWindow.ActionCallback() {
                    @Override
                    public void navSearch() {
                        // The search action runs first, and the collected-emotion window is closed
                        // in a later main-looper message.
                        pinyinIME.onClickSearchEmotion();

                        // 延迟关闭收藏表情窗口
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissEmotionCollectWindow();
                            }
                        }, 1);

                    }
                });
            }

            // Toggle. Before showing, the default tab is reset and the size is recomputed. For
            // example, a 600 px input area with a 100 px top bar gives a 700 px window whose top
            // sits 100 px above the bottom of candidatesAreaFrame.
            if (collectEmotionWindow.isShowing()) {
                collectEmotionWindow.dismiss();
            } else {
                int topbarHeight = pinyinIME.toolBarServiceInterface.getHeight();
                collectEmotionWindow.initDefaultTab();
                collectEmotionWindow.setHeight(Environment.getInstance().getInputAreaHeight(pinyinIME.mSkbContainer.getSkbLayout()) + topbarHeight);
                collectEmotionWindow.setWidth(Environment.getInstance().getScreenWidth());
                collectEmotionWindow.setTopbarHeight(topbarHeight);
                collectEmotionWindow.refreshEmotionSpanCount(Environment.getInstance().isPortrait());
                collectEmotionWindow.showAsDropDown(pinyinIME.candidatesAreaFrame, 0, -topbarHeight);
                // The toolbar status is set after showing. The list refresh and the made-tab check
                // run after the window is on screen.
                setCollectEmotionState(true);
                collectEmotionWindow.refreshEmotionList();

                collectEmotionWindow.checkIfMadedTabShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it closed a visible window. The dismiss listener then clears the
     * toolbar status.
     */
    public boolean dismissEmotionCollectWindow() {
        if (collectEmotionWindow != null && collectEmotionWindow.isShowing()) {
            collectEmotionWindow.dismiss();
            return true;
        }

        return false;
    }

    public boolean isEmotionCollectWindowShow() {
        return collectEmotionWindow != null && collectEmotionWindow.isShowing();
    }

    /**
     * Skipped when the toolbar service is absent, so dismiss listeners never dereference null.
     */
    private void setCollectEmotionState(boolean state) {
        if (pinyinIME.toolBarServiceInterface != null) {
            pinyinIME.toolBarServiceInterface.setCollectEmotionStatus(state);
        }
    }


    /**
     * 引导入口
     */
    private static final String IS_FASTREPLY_GUIDE_SHOW = "IS_FASTREPLY_GUIDE_SHOW";//快捷短语指引
    /**
     * The guide is skipped once the flag is stored. Because the flag is only saved when the guide
     * is dismissed, a guide that was shown but never closed may appear again. The IME window is
     * checked again after the one-second delay.
     */
    public void showFastReplyGuidePop() {
        boolean isGuideShow = KVStorage.getDefault().getBoolean(IS_FASTREPLY_GUIDE_SHOW, false);
        if (isGuideShow) {
            return;
        }
        if (pinyinIME.candidatesAreaFrame == null) {
            return;
        }
        pinyinIME.candidatesAreaFrame.postDelayed(() -> {
            if (pinyinIME.getWindow() == null || !pinyinIME.getWindow().isShowing()) {
                return;
            }
            // Offsets the bubble 5 dp to the right and 8 dp upward from the bottom-left of
            // candidatesAreaFrame.
            int x = DisplayUtil.dip2px(5);
            int y = -DisplayUtil.dip2px(8);
            PopupWindow popupWindow = createGuidePop();
            popupWindow.showAsDropDown(pinyinIME.candidatesAreaFrame,x,y);
        }, 1000);
    }

    private PopupWindow createGuidePop() {
        // Uses the same window setup as the keyboard-mode picker, but sized to its content and
        // with outside touches reported to the window.
        PopupWindow popupWindow = new BasePopupWindow(pinyinIME);
        popupWindow.setAnimationStyle(0);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        FrameLayout view= (FrameLayout) pinyinIME.getLayoutInflater().inflate(
                R.layout.pop_fastreply_guide, (ViewGroup) null);


        View guideView = view.findViewById(R.id.iv_guide);
        // Tapping the guide toggles the settings popup and closes the guide, and closing the guide
        // stores the shown flag.
        guideView.setOnClickListener(v -> {
            showOrDismissSettingPop();
            popupWindow.dismiss();
        });

        popupWindow.setContentView(view);

        // Saving on dismiss rather than on show means only a guide that was actually closed marks
        // itself as seen.
        popupWindow.setOnDismissListener(() -> KVStorage.getDefault().saveBoolean(IS_FASTREPLY_GUIDE_SHOW, true));

        return popupWindow;
    }
}
