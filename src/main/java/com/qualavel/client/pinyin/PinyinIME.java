package com.qualavel.client.pinyin;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fennetec.KeyBoardContext;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.ui.keyboard.DouTuData;
import com.fennetec.ui.keyboard.EmotionBrainData;
import com.fennetec.ui.keyboard.EmotionBrainWidget;
import com.fennetec.ui.keyboard.EmotionData;
import com.fennetec.ui.keyboard.EmotionSearchData;
import com.fennetec.ui.keyboard.EmotionSearchWidget;
import com.fennetec.utily.WatermarkManager;
import com.brinotia.inputmethod.R;
import com.brinotia.jb.makeexpression.event.ShowEmotionEvent;
import com.lib.pinyincore.Cloud;
import com.lib.pinyincore.IMCoreService;
import com.lib.pinyincore.JavaCandidateData;
import com.lib.pinyincore.JavaCloudAssociativeData;
import com.lib.pinyincore.JavaCloudAssociativeItem;
import com.lib.pinyincore.JavaCloudClientAgent;
import com.lib.pinyincore.PinyinCore;
import com.lib.pinyincore.cloud.CloudFetchData;
import com.lib.pinyincore.cloud.Predict;
import com.mc.input.InputMethodSdk;
import com.qualavel.client.PolicyLaunchKbTask;
import com.qualavel.client.pinyin.cloud.CloudFetchHelper;
import com.qualavel.client.pinyin.cloud.CloudInputHelper;
import com.qualavel.client.pinyin.dwsdk.DuoWenInputSdk;
import com.qualavel.client.pinyin.dwsdk.InputCandidate;
import com.qualavel.client.pinyin.express.ExpressionServiceInterface;
import com.qualavel.client.pinyin.factory.ComponentFactory;
import com.qualavel.client.pinyin.guide.InputGuideHelper;
import com.qualavel.client.pinyin.guide.dialog.UserModeGuideDialog;
import com.qualavel.client.pinyin.helper.DictHelper;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;
import com.qualavel.client.pinyin.helper.InputMethodPopHelper;
import com.qualavel.client.pinyin.helper.InputServiceHelper;
import com.qualavel.client.pinyin.helper.ProcessKeyRecordTimeHelper;
import com.qualavel.client.pinyin.imcore.IMCoreInputSdk;
import com.qualavel.client.pinyin.kbatv.KbActiveFloatWindowManager;
import com.qualavel.client.pinyin.keyboardsymbol.EnKeyboardSymbol;
import com.qualavel.client.pinyin.pet.PetWidget;
import com.qualavel.client.pinyin.skin.SkinCompatDelegate;
import com.qualavel.client.pinyin.symbolkb.SymbolKBHelper;
import com.qualavel.client.pinyin.t9.SyllableAdapter;
import com.qualavel.client.pinyin.t9.T9InputHelper;
import com.qualavel.client.pinyin.toolbar.QmimeToolBarServiceInterface;
import com.qualavel.client.pinyin.utils.CpcLockFloatAdUtils;
import com.qualavel.client.pinyin.utils.InputPermissionUtils;
import com.qualavel.client.pinyin.utils.QjpFloatGameRedUtils;
import com.qualavel.client.pinyin.widiget.CandidateContainerV2;
import com.qualavel.client.pinyin.widiget.popwindows.chipboard.ClipboardCacheManager;
import com.qualavel.client.popwindow.PopWindowsUtils;
import com.qualavel.client.popwindow.candidate.ICandidateWindow;
import com.qualavel.client.popwindow.candidate.LMoreCandidateAction;
import com.qualavel.client.popwindow.candidate.MoreCandidateWindowProxy;
import com.qualavel.client.service.PinyinService;
import com.qualavel.client.ui.PermissionPolicyActivity;
import com.speech.helper.SpeechHelper;
import com.xunfei.speech.XFSpeechHelper;

import common.biz.ServiceManager;
import common.biz.service.CommonBizService;
import common.support.base.BaseApp;
import common.support.constant.ConstantLib;
import common.support.cpc.CpcPushManager;
import common.support.fwindow.FloatBallService;
import common.support.fwindow.permission.FloatOVerLaysPermission;
import common.support.helper.ActiveHelper;
import common.support.helper.ProcessKVHelper;
import common.support.model.LoginAccountItem;
import common.support.model.SoftKeyTyping;
import common.support.model.config.ParameterConfig;
import common.support.model.event.OnConfigurationChangeEvent;
import common.support.model.event.OnSoftVisibleEvent;
import common.support.multiprocess.preference.SharedPreferenceProxy;
import common.support.net.Urls;
import common.support.share.bean.ExpressionXY;
import common.support.share.bean.IMEExpressionData;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.MiitHelper;
import common.support.utils.NotificationUtils;
import common.support.utils.OSUtils;
import common.support.utils.SPUtils;
import common.support.utils.SettingPermissionUtil;
import common.support.utils.StringUtils;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserModeUtils;
import common.support.utils.UserUtils;
import common.support.utils.VersionSwitchUtils;
import common.support.widget.RelativePopupWindow;
import common.support.widget.easypopup.EasyPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;
import skin.support.utils.SkinPreference;

/**
 * The implemented interfaces let the candidate bar, the expanded candidate window, the clipboard
 * cache, the skin manager and the cloud prefetch helper call straight back into this service, so
 * all of them work on the same inputCandidate, mDecInfo and mImeState.
 */
public class PinyinIME extends InputMethodService implements CandidateContainerV2.OnCadidateItemClick,
        CandidateContainerV2.OnCandiateExpand, ClipboardCacheManager.OnClipboardChangeListener, SkinObserver,
        LMoreCandidateAction, CloudFetchHelper.OnCloudFetchDataListener {

    static final String TAG = "PinyinIME";

    public static final boolean SIMULATE_KEY_DELETE = true;

    /**
     * Environment instance.
     */
    private Environment mEnvironment;

    /**
     * Used only by processEnglishKeyBoard when the English keyboard is not in word mode; keys then
     * go to this processor instead of a candidate engine.
     */
    private EnglishInputProcessor mImEn;

    /**
     * Used to switch input mode. Can be english, Chinese, T9pinyin, and
     * Chinese/English mixed text.
     */
    public InputModeSwitcher mInputModeSwitcher;

    /**
     * Selection notifier used to notify the associated application the
     * selection of candidates.
     */
    private ChoiceNotifier mChoiceNotifier;

    /**
     * Starts at STATE_IDLE. resetToIdleState does nothing while the state is STATE_IDLE, so paths
     * that leave the state at STATE_PREDICT (onItemClick) or STATE_COMPOSING are what let a later
     * reset clear the decoder and the candidates; clearThinkBtn turns STATE_PREDICT back into
     * STATE_IDLE before new input.
     */
    public ImeState mImeState = ImeState.STATE_IDLE;

    /**
     * Instance of soft keyboard container.
     */
    public SkbContainer mSkbContainer;

    /**
     * Anchor view for the expanded candidate window shown in onExpand; set in onCreateInputView.
     */
    public FrameLayout keyboardContainer;

    /**
     * Container of the floating window.
     */
    private LinearLayout mFloatingContainer;

    /**
     * Decoding information, including spelling (Pinyin) information and
     * decoding result.
     */
    public DecodingInfo mDecInfo;

    /**
     * Shows and dismisses the floating Pinyin window.
     */
    public PopupTimer mFloatingWindowTimer = new PopupTimer();

    /**
     * Balloon used to show the Pinyin string.
     */
    public RelativePopupWindow mFloatingWindow;

    /**
     * TextView to show Pinyin string in the balloon.
     */
    public ComposingView mComposingView;

    /**
     * This and the other frame fields are set in onCreateInputView and nulled by resetFrame on
     * destroy and on configuration change; upDateCandidatesView checks candidatesAreaFrame for
     * null before it touches the bar.
     */
    private RelativeLayout inputAreaFrame;

    public FrameLayout candidatesAreaFrame;

    View llInput;

    public FrameLayout extractAreaFrame;

    public LinearLayout extractAreaContainer;

    /**
     * The one-row candidate bar; its selectPos and wordAdapter decide which candidate space, 133
     * or a digit picks, and getWrodPosition returning -1 means no candidate is selected.
     */
    public CandidateContainerV2 candidateContainerV2;

    public RelativeLayout candidateRelative;

    /**
     * Expanded multi-page candidate window, taken from MoreCandidateWindowProxy at the end of
     * onCreate; many paths test it for null and for isShowing before use.
     */
    public ICandidateWindow candidateWindow;

    private SkinCompatDelegate mSkinDelegate;
    public ExpressionServiceInterface expressionService;

    public QmimeToolBarServiceInterface toolBarServiceInterface;
    private T9InputHelper t9InputHelper;

    public View viewContonal;

    /**
     * Created in onCreateInputView; onUpdateSelection and the floating window's dismiss listener
     * tell it that the text changed.
     */
    private EmotionBrainManager emotionBrainManager;
    EmotionSearchManager emotionSearchManager;

    private ConstraintLayout mFloatKbActive;

    /**
     * Created on first use by getWrapperInputConnection and then reused, so every commit, delete
     * and composing update in this class goes through the same wrapper.
     */
    private WrapperInputConnection wrapperInputConnection;

    /**
     * Built once by initCloudInputAgent and handed to DictHelper.initCoreDict, so each core reload
     * in onStartInput reuses the same agent and listener.
     */
    private JavaCloudClientAgent javaCloudClientAgent;
    private Handler getConfigHandler = new Handler();

    /**
     * Created in onCreate; onUpdateSelection starts it to debounce cursor-move association.
     */
    private CursorSelectionTimer cursorSelectionTimer;

    private PetWidget petWidget;

    /**
     * Kept so showInputGuide does not open a second user-mode dialog while one is showing; cleared
     * when the dialog closes.
     */
    UserModeGuideDialog userModeGuideDialog;

    /**
     * Cursor start from the last onUpdateSelection; -1 until the first update, which makes
     * moveCursor(0) a no-op at that point.
     */
    int cursorPosition = -1;

    /**
     * False when the editor belongs to this app's own package (set in onStartInput);
     * showOpenActivityPermission returns early in that case.
     */
    public boolean isGetEditText = true;
    /**
     * Latest answer from whichever engine handled the last key or choice; refreshUi, onItemClick,
     * onExpand and the cloud code read its composingString, inputString and dataList.
     */
    private InputCandidate inputCandidate;

    /**
     * Set when cloudCallBack puts a cloud word into the composing view; onItemClick reads it after
     * a choice and then clears it.
     */
    private boolean isShowedCloud;

    /**
     * Counts choices since the last reported commit. Starts at 1; onItemClick sends the value,
     * sets it to 0 when it reports a commit with a non-empty inputString, and adds 1 at its end
     * for every choice that is not a negative position. Trace: a reported choice sends 1 and
     * leaves 1; a following English-word choice is not reported and raises it to 2, so the next
     * reported choice sends thinkDepth 2 and candidateNo 99.
     */
    private int thinkDepth = 1;

    @Override
    public void onCreate() {
        // All engine and helper setup sits in one try; an exception is printed and the rest of the
        // block is skipped.
        try {
            mEnvironment = Environment.getInstance();
            if (mEnvironment.needDebug()) {
                Logger.d(TAG, "onCreate.");
            }
            // The theme has to be set before super.onCreate and before any layout is inflated.
            setTheme();
            initMiitHelper();
            super.onCreate();
            ClipboardCacheManager.INSTANCE.init();
            // Key 3 identifies this listener; onDestroy removes it with the same key.
            ClipboardCacheManager.INSTANCE.addOnChipboardChangeListener(3, this);
            // The skin delegate is installed as inflater factory before any view is inflated, so
            // every layout inflated through getLayoutInflater can be restyled later by updateSkin.
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), getSkinDelegate());
            File file = new File(ConstantLib.authDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            EnKeyboardSymbol.initSymbolMap();
            DuoWenInputSdk.getInstance().init(this);
            // Creates the cloud agent first, then loads the core dictionary with type 2;
            // onStartInput reloads with type 1 or 0 when BaseApp.isNeedUpdateDict is set.
            initIMCore(2);
            {
                DisplayUtil.initDisplay(this);
                t9InputHelper = new T9InputHelper(this);
                // DecodingInfo, the English processor, Settings and InputModeSwitcher are built
                // before ChoiceNotifier and Environment, and all of them before the views built in
                // onCreateInputView, which read these fields.
                mDecInfo = new DecodingInfo(this);
                mImEn = new EnglishInputProcessor();
                Settings.getInstance(SharedPreferenceProxy.getDefaultSharedPreferences(getApplicationContext()));
                mInputModeSwitcher = new InputModeSwitcher(this);
                mChoiceNotifier = new ChoiceNotifier(this, this);
                mEnvironment.onConfigurationChanged(getResources().getConfiguration(), this);

                LoginAccountItem accountItem = UserUtils.getAccountObject();
                // The notification is shown only when a logged-in account object is stored.
                if (accountItem != null) {
                    NotificationUtils.showFinalNotification(accountItem.getCoinToday(), accountItem.getBalance(), true);
                }
                PolicyLaunchKbTask.create(this);

                expressionService = ComponentFactory.getInstance().getExpressionService();
                toolBarServiceInterface = ComponentFactory.getInstance().getToolBarService();
                XFSpeechHelper.init(BaseApp.getContext());

                // Registers this service so prefetch results arrive in cloudFetchCallBack or
                // cloudFetchFail.
                CloudFetchHelper.getInstance().setOnCloudFetchDataListener(this);
                cursorSelectionTimer = new CursorSelectionTimer();
                pinyinService = new PinyinService(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run outside the try, so they execute even if the setup above threw part way.
        InputEveryStatusMananger.getInstance().init();
        InputMethodPopHelper.getInstance().init(this, mInputModeSwitcher);
        ProcessKeyRecordTimeHelper.getInstance().init(this, mInputModeSwitcher);
        InputGuideHelper.getInstance().init(this);
        candidateWindow = MoreCandidateWindowProxy.getCandidateWindowProxy();
    }

    private void initMiitHelper() {
        try {
            // Device identifiers are requested only on API levels above O, that is 27 and up; any
            // exception is printed and ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String oaid) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("action", "oaid");
                        map.put("oaid", oaid);
                    }
                });
                miitHelper.DirectCall(this);
                miitHelper.getDeviceIds(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTheme() {
        // On API 27 devices that the OSUtils vendor check matches, the theme is left unchanged;
        // everywhere else ADPopTheme is applied.
        if (OSUtils.isMeizu() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return;
        }
        setTheme(R.style.ADPopTheme);
    }

    private void initCloudInputAgent() {
        // Created only once; the listener below handles each cloud answer for the composing text
        // and each cancelled request.
        if (javaCloudClientAgent == null) {
            javaCloudClientAgent = new JavaCloudClientAgent();
            javaCloudClientAgent.setContext(PinyinIME.this);
            javaCloudClientAgent.setListener(new CloudInputHelper.OnCloudDataListener() {
                @Override
                public void cloudCallBack(String fullPinyin, Cloud cloud) {
                    // Counts every cloud answer, including the ones dropped below.
                    InputEveryStatusMananger.getInstance().inputQueryBackNums++;
                    //剪贴板候选不展示云输入
                    if ("来自剪贴板".equals(fullPinyin)) {
                        mComposingView.setCloudResult(null);
                    } else if (cloud != null && mComposingView != null) {
                        try {
                            String counter = cloud.counter;
                            // A cloud answer is shown only when it has an opy value, the composing
                            // view still holds text, and its counter matches the agent's current
                            // requestCloudInput; answers for older requests fall to the else
                            // branch and hide the cloud word. A counter that does not parse as a
                            // number throws into the empty catch, so that answer is dropped.
                            if (!TextUtils.isEmpty(cloud.opy)
                                    && !TextUtils.isEmpty(mComposingView.getComposStrTxt())
                                    && (!TextUtils.isEmpty(counter)
                                    && Long.valueOf(counter) == JavaCloudClientAgent.requestCloudInput)) {
                                // Becomes true when the primary cloud word is shown or when
                                // neither cloud word can be shown; it stays false when the
                                // alternate word replaces the primary one, and is passed to
                                // setCloudData.
                                boolean isNeedLearn = false;

                                String firstWord = cloud.hz1;
                                String cloundWord = cloud.hz;
                                // If the primary word hz already sits in the candidate bar, the
                                // alternate hz1 with its opy1 and py1 replaces it, unless hz1 is
                                // empty or also a duplicate, in which case no cloud word is shown.
                                // The boolean given to setCloudResult is true only for the primary
                                // word; onItemClick later reads it back through isFirstCloud.
                                if (candidateContainerV2.isRepeatWord(cloundWord)) {
                                    if (!TextUtils.isEmpty(firstWord)
                                            && !candidateContainerV2.isRepeatWord(firstWord)) {
                                        cloud.hz = cloud.hz1;
                                        cloud.opy = cloud.opy1;
                                        cloud.py = cloud.py1;
                                        mComposingView.setCloudResult(cloud, false, Long.valueOf(counter));
                                        isShowedCloud = true;
                                    } else {
                                        mComposingView.setCloudResult(null);
                                        isShowedCloud = false;
                                        isNeedLearn = true;
                                    }
                                } else {
                                    mComposingView.setCloudResult(cloud, true, Long.valueOf(counter));
                                    isShowedCloud = true;
                                    isNeedLearn = true;
                                }

                                // Shows the floating spelling window when no expanded candidate
                                // window exists.
                                if (candidateWindow == null) {
                                    showCandidateComposingView(true);
                                }

                                // Only answers with tp 0 are handed to the core, carrying the
                                // possibly swapped opy, py and hz fields.
                                if (cloud.tp == 0) {
                                    IMCoreInputSdk.getInstance().setCloudData(isNeedLearn, fullPinyin, cloud.opy, cloud.py, cloud.hz);
                                }

                            } else {
                                mComposingView.setCloudResult(null);
                                isShowedCloud = false;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void cancelCloudRequest() {
                    if (mComposingView != null) {
                        mComposingView.post(() -> {
                            mComposingView.reset();
                            isShowedCloud = false;
                        });
                    }
                }
            });
        }
    }

    /**
     * The type goes to DictHelper.initCoreDict: onCreate passes 2, onStartInput passes 1 after
     * IMCoreService.coreUnInit for a hot reload and 0 otherwise.
     */
    public void initIMCore(int type) {
        initCloudInputAgent();
        DictHelper.initCoreDict(this, type, javaCloudClientAgent);
    }

    @Override
    public void onDestroy() {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onDestroy.");
        }
        // With mDecInfo cleared, refreshInputData returns false and resetKBUI skips the decoder
        // for any late callback.
        mDecInfo = null;

        DuoWenInputSdk.getInstance().release();

        // The core is reset only if its native library loaded; isInitSoSuccess is cleared below so
        // no later path routes keys to the core.
        if (BaseApp.isInitSoSuccess) {
            IMCoreInputSdk.getInstance().reset();
        }
        Settings.releaseInstance();

        resetFrame();
        CandidateViewManager.getInstance().resetViewLayout();
        BaseApp.isInitSoSuccess = false;
        ClipboardCacheManager.INSTANCE.removeOnChipboardChangeListener(3);
        InputMethodPopHelper.getInstance().destroy();
        if (pinyinService != null) {
            pinyinService.destroy();
            pinyinService = null;
        }
        super.onDestroy();
    }

    private void resetFrame() {
        inputAreaFrame = null;
        candidatesAreaFrame = null;
        extractAreaFrame = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Popups are dismissed before the environment is recomputed, while they can still reach
        // their old anchors.
        dismissAllWindow();

        Environment env = Environment.getInstance();
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onConfigurationChanged");
        }
        env.onConfigurationChanged(newConfig, this);
        // The frame references are dropped here and set again in onCreateInputView; until then
        // upDateCandidatesView does nothing.
        resetFrame();
        // Update status
        KeyBoardContext.getInstance().setWordEmotionOpen(false);
        KeyBoardContext.getInstance().setCurrentKeyBoardMode(KeyBoardContext.KEY_BOARD_OTHER_MODE);
        CandidateViewManager.getInstance().resetViewLayout();
        EventBus.getDefault().post(new OnSoftVisibleEvent(false));
        EventBus.getDefault().post(new OnConfigurationChangeEvent());
        super.onConfigurationChanged(newConfig);
        // Clears decoding and candidates so no composition survives the configuration change.
        resetToIdleState(false);
        countConfigChangeData(newConfig);
        if (expressionService != null) {
            expressionService.changeFullScreenHeight();
        }

    }

    private void countConfigChangeData(Configuration newConfig) {
        if (newConfig != null) {
            int currentEvent = newConfig.orientation;
        }
    }

    private void dismissAllWindow() {
        InputMethodPopHelper.getInstance().dismissAllPopWindow();
        dismissMoreWordPw();
        dismissCandidateWindow();
        dismissBaiduVoiceWindow();
    }

    public void dismissPopOrHidenSelf() {
        // All three dismiss calls run before the test, so every open popup closes; the keyboard
        // hides only when none of them was open. Example: with only the settings popup open, one
        // call closes it and the keyboard stays.
        boolean isSettingsWinShowing = InputMethodPopHelper.getInstance().dismissSettingPop();
        boolean isModeSelectWinShowing = InputMethodPopHelper.getInstance().dismissKBModePw();
        boolean isEmotionCollectWinShowing = InputMethodPopHelper.getInstance().dismissEmotionCollectWindow();

        if (!isSettingsWinShowing && !isModeSelectWinShowing && !isEmotionCollectWinShowing) {
            requestHideSelf(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu, camera and key code 300 skip processKey and go straight to the framework.
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_CAMERA
                || keyCode == 300) {

            return super.onKeyDown(keyCode, event);
        }

        int repeatCount = event.getRepeatCount();
        // realAction is false on the first down event and true on repeats; processKey consumes a
        // first down without acting, and onKeyUp then performs the key. A tap therefore acts once
        // on release, while a held key acts on each repeat (repeat count 1, 2, and so on) and
        // again on release.
        if (processKey(event, (0 != repeatCount))) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_CAMERA
                || keyCode == 300) {
            return super.onKeyUp(keyCode, event);
        }

        Logger.d(TAG, "onKeyUp: start");
        if (processKey(event, true)) {
            // Runs after the key was handled, so the case decision sees the editor text the key
            // produced.
            handleEnglishWordUpperLower(event.getKeyCode());
            Logger.d(TAG, "onKeyUp: end");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * In English word mode with the normal state, decides the case for the next letter from the
     * key just released: Enter gives upper case, Delete gives upper case when the character before
     * the cursor is a newline or nothing, and any other key gives lower case. Example: deleting
     * back to the start of a line switches to upper case; typing a letter after "Hi " switches to
     * lower case. The keyboard view is redrawn only when changeEnglishUpper or changeEnglishLower
     * reports a change.
     */
    private void handleEnglishWordUpperLower(int keyCode) {
        if (mSkbContainer == null
                || mInputModeSwitcher == null) {
            return;
        }
        if (mInputModeSwitcher.isEnglishWord()) {
            if (mInputModeSwitcher.isEnterNoramlState()) {
                boolean upperFirst = true;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    upperFirst = true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String content = InputServiceHelper.getTextBeforeCursor(this, 1);
                    if ("\n".equals(content) || "".equals(content)) {
                        upperFirst = true;
                    } else {
                        upperFirst = false;
                    }
                } else {
                    upperFirst = false;
                }

                if (upperFirst) {
                    if (mInputModeSwitcher.changeEnglishUpper()) {
                        mSkbContainer.resetSoftkeybordView();
                        mSkbContainer.updateInputMode(true);
                    }
                } else {
                    if (mInputModeSwitcher.changeEnglishLower()) {
                        mSkbContainer.resetSoftkeybordView();
                        mSkbContainer.updateInputMode(true);
                    }
                }
            }
        }
    }

    /**
     * Clears the core's sentence context, so the next prediction does not build on text typed
     * before.
     */
    public void clearContext() {
        IMCoreInputSdk.getInstance().CoreClearContext();
    }

    /**
     * Clears the context only when the bar shows no selected candidate or is hidden; with a
     * candidate selected the context is kept. Nothing happens before the candidate bar is created.
     */
    public void clearContextNoInput() {
        if (candidateContainerV2 != null && (candidateContainerV2.getWrodPosition() == -1
                || !candidateContainerV2.isShown())) {
            IMCoreInputSdk.getInstance().CoreClearContext();
        }
    }

    /**
     * Cursor keys are refused in English word mode while candidates show, and otherwise while the
     * floating spelling window is open; with no floating window created yet, moving is allowed.
     */
    public boolean isCanMoveCursor() {
        if (mInputModeSwitcher.isEnglishWord() && candidateContainerV2 != null
                && candidateContainerV2.isShown()) {
            return false;
        }
        if (mFloatingWindow != null) {
            return !mFloatingWindow.isShowing();
        }
        return true;
    }

    /**
     * Used to deal with the key press.
     *
     * @param event        The key event.
     * @param realAction   Whether trigger the action
     * @return If the event is consumed by the decoder, return true.
     */
    private boolean processKey(KeyEvent event, boolean realAction) {
        int keyCode = event.getKeyCode();

        // Maps letters, digits, comma, period, space and apostrophe to their ASCII character;
        // keyChar stays 0 for every other key. Example: KEYCODE_C (31) gives 31 - 29 + 'a', which
        // is 'c'.
        int keyChar = 0;
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            keyChar = (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            keyChar = (char) (keyCode - KeyEvent.KEYCODE_0 + '0');
        } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
            keyChar = (char) (',');
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
            keyChar = (char) ('.');
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // Space drops the core context only when nothing is selected; the apostrophe drops it
            // unconditionally.
            clearContextNoInput();
            keyChar = (char) (' ');
        } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
            clearContext();
            keyChar = (char) (0x27);
        }

        // Back resets composition, hides the keyboard and returns false, so onKeyDown also hands
        // the event to the framework.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetKBUI();
            requestHideSelf(0);
            clearContext();
            return false;
        }

        // Volume and headset-hook keys bypass everything below and return false to the framework.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_HEADSETHOOK) {
            // The first down event of a key is consumed without action; the real action comes with
            // onKeyUp.
            if (!realAction) {
                return true;
            }
            InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor = false;
            KeyRecordTracker.getInstance().onProcessKey(keyCode);

            int currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
            // Before onCreateInputView has built the candidate bar no key is handled here.
            if (candidateContainerV2 == null) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_SPACE) {
                // 空格键特殊处理: 如果候选项存在，并且候选项不是联想词.则空格视为选择第一个候选
                if (candidateContainerV2.getWrodPosition() == -1
                        || !candidateContainerV2.isShown()) {
                    // With no selected candidate or a hidden bar, space is typed as a plain space
                    // and the composition is cleared.
                    sendChar(' ');
                    resetKBUI();
                    clearContextNoInput();
                    return true;
                }
                // A bar of follow-up candidates is chosen with space only when
                // KEY_SETTING_SWITCH_SPACE_THINKS is on; otherwise space is typed and the bar
                // reset.
                boolean isSpaceThinks = (boolean) SPUtils.get(BaseApp.getContext(),
                        "KEY_SETTING_SWITCH_SPACE_THINKS", false);
                if (candidateContainerV2.isThinksData() && !isSpaceThinks) {
                    sendChar(' ');
                    resetKBUI();
                    clearContextNoInput();
                    return true;
                }
                // 133: choose the selected candidate
                keyCode = 133;
            }

            // English keyboards, in word mode or not, are handled entirely by
            // processEnglishKeyBoard.
            if (mInputModeSwitcher.isEnglishWithSkb()) {
                return processEnglishKeyBoard(event, realAction, keyCode, currentKeyBoardMode);
            }

            // input mode switcher only recognize CHINESE_TEXT, not care about T9
            if (mInputModeSwitcher.isChineseText()) {
                // Space mapped to 133 picks the candidate at selectPos. An out-of-range selectPos
                // leaves index 0, empty text, type 0 and source -1, and an m_index of -1 becomes
                // 0, which keeps the call out of onItemClick's direct-commit branch for negative
                // positions.
                if (keyCode == 133) {
                    int index = 0;
                    int sourceId = -1;
                    int typeCandidate = 0;
                    String text = "";
                    if (candidateContainerV2 != null && candidateContainerV2.wordAdapter != null) {
                        List<JavaCandidateData> candidateDataList = candidateContainerV2.wordAdapter.getData();
                        if (candidateDataList.size() > candidateContainerV2.selectPos) {
                            index = candidateDataList.get(candidateContainerV2.selectPos).m_index;
                            sourceId = candidateDataList.get(candidateContainerV2.selectPos).m_srcDictId;
                            typeCandidate = candidateDataList.get(candidateContainerV2.selectPos).m_type;
                            text = candidateDataList.get(candidateContainerV2.selectPos).m_text;
                        }
                    }
                    int candidatesId = index;
                    if (candidatesId == -1) {
                        candidatesId = 0;
                    }
                    onItemClick(candidatesId, text, typeCandidate, sourceId);
                    clearContextNoInput();
                    return true;
                }

                // Enter runs a corpus search when the expression service wants one; otherwise it
                // types a newline when the floating window exists but is hidden, or commits the
                // raw spelling with separators removed when an engine answer exists. Example:
                // composing "ni'hao" commits "nihao". When no floating window was ever created,
                // the newline branch is skipped.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    clearContext();
                    Logger.d("OnEnter", "on click enter");

                    if (expressionService.shouldSearchCorpus()) {
                        expressionService.actionExpressSearch();
                    } else {
                        if (mFloatingWindow != null && !mFloatingWindow.isShowing()) {
                            sendChar('\n');
                            LogInputUtil.INSTANCE.logCtrl(CtrlLogAction.ENTER_LINE);
                        } else if (inputCandidate != null) {
                            if (!TextUtils.isEmpty(inputCandidate.composingString)) {
                                String result = inputCandidate.composingString.replace("\'", "");
                                commitResultText(result);
                                LogInputUtil.INSTANCE.logCtrl(CtrlLogAction.ENTER_INPUT);
                                LogInputUtil.INSTANCE.logChoose(result, -1, -1, null, null);
                            }

                            resetKBUI();
                        }
                    }

                    return true;
                }

                // KEYCODE_0 is sent to the editor as '0' and not to the core. In the T9 layout the
                // context is also cleared.
                if (keyCode == KeyEvent.KEYCODE_0) {
                    sendChar((char) keyChar);
                    if (InputModeSwitcher.MODE_SKB_CHINESE_T9 == mInputModeSwitcher.getInputMode()) {
                        clearContextNoInput();
                    }
                    return true;
                }

                // Delete becomes code 8 for the core in QWERTY and T9 once the native library is
                // loaded, and the delete is marked for cursor association; other cases use 134,
                // which the handwriting branch below and refreshUi also treat as a delete.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentKeyBoardMode == KeyboardManager.MODE_QWERTY || currentKeyBoardMode == KeyboardManager.MODE_T9)
                            && BaseApp.isInitSoSuccess) {
                        keyCode = 8;
                        InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor = true;
                    } else {
                        keyCode = 134;
                    }
                    clearContextNoInput();
                }

                // 400 is passed on as '?', and 401 as the separator only while a spelling exists;
                // with nothing composed 401 is swallowed.
                if (keyCode == 400) {
                    keyCode = '?';
                }

                if (keyCode == 401) {
                    if (TextUtils.isEmpty(mDecInfo.getComposingStr())) {
                        return true;
                    }
                    keyCode = '\'';
                }

                int skbLayout = mInputModeSwitcher.getInputMode();
                // In the T9 layout, key code 49 becomes a syllable separator while something is
                // being composed.
                if (InputModeSwitcher.MODE_SKB_CHINESE_T9 == skbLayout && keyCode == 49
                        && !TextUtils.isEmpty(mDecInfo.getComposingStr())) {
                    keyCode = '\'';
                }

                // In the Chinese QWERTY and wubi layouts a mapped key goes to the engine as its
                // character. Example: KEYCODE_A (29) is sent as 'a' (97); 134 and unmapped keys
                // keep their code.
                if ((InputModeSwitcher.MODE_SKB_CHINESE == skbLayout
                        || InputModeSwitcher.MODE_SKB_CHINESE_WB == skbLayout)
                        && keyCode != 134 && keyChar != 0) {
                    keyCode = keyChar;
                }

                // A new key leaves the follow-up (predict) state first, dropping that candidate
                // list.
                clearThinkBtn();

                // In the handwriting layout, the second delete code closes the candidates if they
                // show and otherwise deletes from the editor. The core is not called.
                if (skbLayout == InputModeSwitcher.MODE_SKB_CHINESE_HW && keyCode == 134) {
                    if (candidateContainerV2.isShown()) {
                        resetKBUI();
                    } else {
                        deleteInputContent(KeyEvent.KEYCODE_DEL);
                    }
                    return true;
                }

                // Feeds the character before the cursor to the core before the first key of a new
                // spelling.
                firstInputKeycode(keyCode, currentKeyBoardMode);

                boolean shouldRefresh;
                Logger.d("PinyinIME", "processKey: inputCandidate:start");
                // The timing marks bracket only the engine call, so the recorded span excludes the
                // UI refresh.
                ProcessKeyRecordTimeHelper.getInstance().setPressDownKey(mSkbContainer.getSoftKeyDown(), keyCode, keyChar);
                ProcessKeyRecordTimeHelper.getInstance().setBeforeCallCoreTime();
                shouldRefresh = getInputCandidate(keyCode, currentKeyBoardMode, skbLayout);
                ProcessKeyRecordTimeHelper.getInstance().setAfterCallCoreTime();
                // The UI is refreshed only when the engine accepted the key; a refused key has
                // already vibrated in getInputCandidate.
                if (shouldRefresh) {
                    refreshUi(keyCode, currentKeyBoardMode, skbLayout);
                }

                // A cloud prefetch is started after each key in Chinese T9 or QWERTY, whether the
                // engine accepted it or not.
                if (mInputModeSwitcher.isChineseT9AndQWERTYMode(currentKeyBoardMode)) {
                    InputServiceHelper.startFirstCloudFetch();
                }
                return true;
            } else if (keyChar != 0 && realAction) {
                // Letter
                sendChar((char) keyChar);

                LogInputUtil.INSTANCE.logInput(mSkbContainer.getSoftKeyDown(), keyChar, "0", "0");
            } else if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == 134) {
                deleteInputContent(keyCode);
            }
        }
        return false;
    }

    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    private PinyinService pinyinService;

    /**
     * In English word mode handles choosing, Enter, Delete and letters here and returns true for
     * each of them; outside word mode it hands the event to EnglishInputProcessor.
     */
    private boolean processEnglishKeyBoard(KeyEvent event, boolean realAction, int keyCode, int currentKeyBoardMode) {
        if (mInputModeSwitcher.isEnglishWord()) {
            // Space (mapped to 133) and digit keys pick the selected candidate; the test keyCode
            // <= KEYCODE_9 separates digits (7 to 16) from 133.
            if (keyCode == 133 || (keyCode >= KeyEvent.KEYCODE_0
                    && keyCode <= KeyEvent.KEYCODE_9)) {
                int index = 0;
                int sourceId = -1;
                if (candidateContainerV2 != null && candidateContainerV2.wordAdapter != null) {
                    List<JavaCandidateData> candidateDataList = candidateContainerV2.wordAdapter.getData();
                    if (candidateDataList.size() > candidateContainerV2.selectPos) {
                        index = candidateDataList.get(candidateContainerV2.selectPos).m_index;
                        sourceId = candidateDataList.get(candidateContainerV2.selectPos).m_srcDictId;
                    }
                }
                if (keyCode <= KeyEvent.KEYCODE_9) {
                    int key = keyCode - KeyEvent.KEYCODE_0 + '0';
                    LogInputUtil.INSTANCE.logInput(mSkbContainer.getSoftKeyDown(), key, "0", "0");
                    String keyEn = String.valueOf((char) key);
                    String preWord = mDecInfo.getComposingStr();

                    // With a composition, the digit goes to onItemClick as word with type -1, so
                    // it is committed right after the chosen candidate; without one the digit is
                    // committed alone. Space goes the same way, so a chosen word is followed by a
                    // space.
                    if (!TextUtils.isEmpty(preWord)) {
                        onItemClick(index > -1 ? index : 0, keyEn, -1, sourceId);
                    } else {
                        commitResultText(keyEn);
                    }
                } else {
                    onItemClick(index > -1 ? index : 0, " ", -1, sourceId);
                }
                clearContext();
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                clearContext();
                Logger.d("OnEnter", "on click enter");
                if (expressionService.shouldSearchCorpus()) {
                    expressionService.actionExpressSearch();
                } else {
                    String preWord = mDecInfo.getComposingStr();
                    if (!TextUtils.isEmpty(preWord)) {
                        commitResultText(preWord, true);
                        LogInputUtil.INSTANCE.logChoose(preWord, -1, -1, null, null);
                    }

                    sendChar('\n');
                    LogInputUtil.INSTANCE.logCtrl(CtrlLogAction.ENTER_LINE);
                    resetKBUI();
                }
                return true;
            } else {
                int skbLayout = mInputModeSwitcher.getInputMode();
                // Delete is sent as core code 8 here whether or not the native library loaded.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    keyCode = 8;
                    InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor = true;
                    clearContextNoInput();
                }

                // Letter key codes become ASCII, upper case when the keyboard is shifted. Example:
                // KEYCODE_B (30) becomes 'b' (98), and 'B' (66) in upper case.
                if (mInputModeSwitcher.isEnglishWithSkb() && keyCode != 134
                        && keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                    keyCode = keyCode - KeyEvent.KEYCODE_A + 'a';
                    if (mInputModeSwitcher.isEnglishUpperCaseWithSkb()) {
                        keyCode = keyCode - 'a' + 'A';
                    }
                }

                clearThinkBtn();

                ProcessKeyRecordTimeHelper.getInstance().setPressDownKey(mSkbContainer.getSoftKeyDown(), keyCode, keyCode);
                ProcessKeyRecordTimeHelper.getInstance().setBeforeCallCoreTime();
                boolean shouldRefresh = getInputCandidate(keyCode, currentKeyBoardMode, skbLayout);
                ProcessKeyRecordTimeHelper.getInstance().setAfterCallCoreTime();
                if (shouldRefresh) {
                    // English words are shown inline in the editor as composing text, unlike
                    // Chinese spelling, which lives in the floating window.
                    InputConnection inputConnection = getWrapperInputConnection();
                    if (inputConnection != null) {
                        inputConnection.setComposingText(inputCandidate.composingString, 1);
                    }
                    refreshUi(keyCode, currentKeyBoardMode, skbLayout);
                }
            }

            return true;
        }

        // Outside word mode the processor writes through the same wrapper connection and decides
        // itself whether the key is consumed.
        return mImEn.processKey(getWrapperInputConnection(), event,
                mInputModeSwitcher.isEnglishUpperCaseWithSkb(), realAction, this);
    }

    /**
     * Entry for taps on soft-keyboard keys. Function key codes are tried first, user-defined keys
     * switch modes and layouts, key-code keys are replayed as a hardware down and up, and string
     * keys commit their label after finishing any composition. Returns early when there is no key
     * or no input connection.
     */
    public void responseSoftKeyEvent(SoftKey sKey) {
        if (null == sKey) {
            return;
        }
        InputConnection ic = getWrapperInputConnection();
        if (null == ic) {
            return;
        }

        int keyCode = sKey.getKeyCode();
        // processFunctionKeys consumes Back and, outside Chinese and English-word modes, Delete,
        // Enter and Space.
        if (sKey.isKeyCodeKey() && processFunctionKeys(keyCode, true)) {
            return;
        }

        // Utilize the character to commit text directly.
        if (sKey.isUserDefKey()) {

            // Keys the switcher treats as function keys finish the current composition (outside
            // English word mode) and stop here without switching layout.
            if (mInputModeSwitcher.isFuncationKey(keyCode, mChoiceNotifier, mSkbContainer)) {
                if (!mInputModeSwitcher.isEnglishWord()) {
                    processChangeKeyboardKey(keyCode);
                }
                mChoiceNotifier.onClickChoice(-1);
                clearContext();
                return;
            }

            // The current composition is finished before the layout changes, so it is committed or
            // dropped under the old layout, not the new one.
            processChangeKeyboardKey(keyCode);
            int skbLayout = mInputModeSwitcher.switchModeForUserKey(keyCode);
            updateIcon(skbLayout);
            if (!mInputModeSwitcher.isEnglishWord()) {
                // T9 clears its own idle state instead of the full reset.
                if (KeyboardManager.getInstance().isT9KeyBoardMode()) {
                    t9InputHelper.resetToIdleStateForT9(true);
                } else {
                    resetKBUI();
                }
            }

            mSkbContainer.updateInputMode(keyCode == -1);

            // Codes -7, -9 and -2 also drop the core context; -7, -10, -2 and -4 restart the input
            // log.
            if (keyCode == -7 || keyCode == -9 || keyCode == -2) {
                clearContext();
            }

            if (keyCode == -7 || keyCode == -10 || keyCode == -2 || keyCode == -4) {
                LogInputUtil.INSTANCE.resetLog(this);
            }

            mChoiceNotifier.onClickChoice(-1);
        } else {
            if (sKey.isKeyCodeKey()) {
                // The replayed down event has repeat count 0, so onKeyDown consumes it without
                // action and onKeyUp performs the key, just as for a hardware tap.
                KeyEvent eDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0,
                        0, 0, KeyEvent.FLAG_KEEP_TOUCH_MODE);
                KeyEvent eUp = new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0,
                        0, 0, KeyEvent.FLAG_KEEP_TOUCH_MODE);
                onKeyDown(keyCode, eDown);
                onKeyUp(keyCode, eUp);
                // Delete leaves the notifier's choice state untouched.
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    mChoiceNotifier.onClickChoice(-1);
                }
            } else if (sKey.isUniStrKey()) {
                String keyString = sKey.getKeyLabel();
                boolean processed = false;

                // An apostrophe typed while Chinese spelling is in progress goes into the spelling
                // as a separator instead of being committed.
                if (mInputModeSwitcher.isChineseTextWithSkb()
                        && (ImeState.STATE_INPUT == mImeState || ImeState.STATE_COMPOSING == mImeState)
                        && mDecInfo.length() > 0 && keyString.length() == 1
                        && keyString.charAt(0) == '\'') {
                    processed = true;
                    processSurfaceChange((int) '\'', 0);
                }

                if (!processed) {
                    // The pending sentence or raw spelling is committed first, according to
                    // mImeState, before the key's own text.
                    if (ImeState.STATE_INPUT == mImeState) {
                        String sentFinished = mDecInfo.getCurrentFullSent(
                                candidateContainerV2.getWrodPosition());
                        commitResultText(sentFinished);
                    } else if (ImeState.STATE_COMPOSING == mImeState) {
                        commitResultText(mDecInfo.getComposingStr());
                    }
                    // When a spelling remains, English word mode feeds the character to the
                    // engine, and Chinese mode commits the current result with the label appended
                    // through onItemClick(-1, ...); otherwise the label is committed alone.
                    if (!TextUtils.isEmpty(mDecInfo.getComposingStr())) {
                        if (mInputModeSwitcher.isEnglishWord()) {
                            sendCharToCandidate(keyString.charAt(0), false);
                        } else {
                            String result = candidateContainerV2.getResult()
                                    + keyString;
                            onItemClick(-1, result, 0, -1);
                        }
                    } else {
                        commitResultText(keyString, true);
                    }
                    // The full-width period and comma end a sentence, so the core context is
                    // cleared after them.
                    if ("。".equals(keyString) || "，".equals(keyString)) {
                        clearContext();
                    }

                    resetToIdleState(false);
                }

                mChoiceNotifier.onClickChoice(-1);
            }
            // A keyboard that is not sticky returns to the previous layout after each key, and
            // decoding is reset.
            if (!mSkbContainer.isCurrentSkbSticky()) {
                updateIcon(mInputModeSwitcher.requestBackToPreviousSkb());
                resetToIdleState(false);
                mSkbContainer.updateInputMode();
            }
        }
    }

    /**
     * Finishes the composition before a keyboard switch. In Chinese with the floating window open,
     * -7, -9 and -2 commit the current result, -8 reports the deletion point and drops it, and
     * other codes drop it. In English word mode, -7, -2 and -10 finish the inline composing text
     * so it stays in the editor.
     */
    private void processChangeKeyboardKey(int keyCode) {
        if (mInputModeSwitcher.isChineseTextWithSkb()) {
            if (isPyAreaShow()) {
                if (keyCode == -7
                        || keyCode == -9
                        || keyCode == -2) {
                    onItemClick(-1, candidateContainerV2.getResult(), 0, -1);
                } else if (keyCode == -8) {
                    InputEveryStatusMananger.getInstance().isBackDeleteForLogPoint = true;
                    reportPoint188(-1, 0, 0, 1);
                    resetKBUI();
                } else {
                    resetKBUI();
                }
            } else {
                resetKBUI();
            }
        } else if (mInputModeSwitcher.isEnglishWord()) {
            if (keyCode == -7 || keyCode == -2 || keyCode == -10) {
                InputConnection ic = getWrapperInputConnection();
                ic.finishComposingText();
            }
        }
    }

    /**
     * Commits a punctuation label: with a spelling open it appends the label to the current result
     * and commits both through onItemClick(-1, ...), which also enters predict state and resets
     * the UI; otherwise it commits the label alone. Example: result "你好" plus '，' commits "你好，".
     */
    public void finishChineseTextInput(char keyLabel) {
        String pureKey = "" + keyLabel;
        if (isPyAreaShow()) {
            String result = candidateContainerV2.getResult()
                    + keyLabel;
            onItemClick(-1, result, 0, -1);

            LogInputUtil.INSTANCE.logChoose(result, -1, -1, null, null);
        } else {
            onItemClick(-1, pureKey, 0, -1);
            LogInputUtil.INSTANCE.logInputTxt(mSkbContainer.getSoftKeyDown(), keyLabel, "0", "0");
        }
    }

    /**
     * Commits the pending English word with the label appended, or the label alone, then resets
     * decoding, the notifier and the candidate UI.
     */
    public void finishEnglishWordMode(String keyLabel) {
        LogInputUtil.INSTANCE.logInput(mSkbContainer.getSoftKeyDown(), keyLabel.charAt(0), "0", "0");
        String preWord = mDecInfo.getComposingStr();
        if (!TextUtils.isEmpty(preWord)) {
            commitResultText((preWord + keyLabel), true);
            LogInputUtil.INSTANCE.logChoose(preWord, -1, -1, null, null);
        } else {
            commitResultText(keyLabel, true);
        }
        resetToIdleState(false);
        mChoiceNotifier.onClickChoice(-1);
        resetKBUI();
    }

    /**
     * Types a character in English word mode. With nothing composed it is committed directly;
     * otherwise it goes to the engine, and when getInputCandidate refuses it, the word and the
     * character are committed together through finishEnglishWordMode. hiddenLog only selects which
     * log call records the key.
     */
    public void sendCharToCandidate(char keyLabel, boolean hiddenLog) {
        if (TextUtils.isEmpty(mDecInfo.getComposingStr())) {
            commitResultText("" + keyLabel);
            if (hiddenLog) {
                LogInputUtil.INSTANCE.logInputTxt(mSkbContainer.getSoftKeyDown(), keyLabel, "0", "0");
            } else {
                LogInputUtil.INSTANCE.logInput(mSkbContainer.getSoftKeyDown(), keyLabel, "0", "0");
            }
            return;
        }

        int currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
        int skbLayout = mInputModeSwitcher.getInputMode();
        boolean shouldRefresh = getInputCandidate(keyLabel, currentKeyBoardMode, skbLayout);
        if (shouldRefresh) {
            InputConnection inputConnection = getWrapperInputConnection();
            if (inputConnection != null) {
                if (!TextUtils.isEmpty(inputCandidate.composingString)) {
                    inputConnection.setComposingText(inputCandidate.composingString, 1);
                }
            }
            refreshUi(keyLabel, currentKeyBoardMode, skbLayout);
            if (hiddenLog) {
                LogInputUtil.INSTANCE.logInputTxt(mSkbContainer.getSoftKeyDown(), keyLabel, "0", "0");
            } else {
                LogInputUtil.INSTANCE.logInput(mSkbContainer.getSoftKeyDown(), keyLabel, "0", "0");
            }
        } else {
            finishEnglishWordMode("" + keyLabel);
        }
    }

    /**
     * Moves the caret one place from cursorPosition: 0 moves left unless the position is 0 or
     * still -1, 1 moves right; other values do nothing.
     */
    public void moveCursor(int direction) {
        InputConnection inputConnection = getWrapperInputConnection();
        if (inputConnection == null) {
            return;
        }
        if (direction == 0) {
            if (cursorPosition > 0) {
                inputConnection.setSelection(cursorPosition - 1, cursorPosition - 1);
            }
        } else if (direction == 1) {
            inputConnection.setSelection(cursorPosition + 1, cursorPosition + 1);
        }
    }

    private void firstInputKeycode(int keyCode, int currentKeyBoardMode) {
        // The delete codes 8 and 134 never set the context here; other keys do so only in apps
        // accepted by isInWhiteAppWhenGetCursorText.
        if (keyCode != 8 && keyCode != 134) {
            if (!InputServiceHelper.isInWhiteAppWhenGetCursorText(getCurrentInputEditorInfo())) {
                return;
            }
            boolean isPinyinInput = currentKeyBoardMode == KeyboardManager.MODE_QWERTY
                    || currentKeyBoardMode == KeyboardManager.MODE_T9;
            if (isPinyinInput) {
                // Only at the start of a new spelling (no composing string, or the floating window
                // closed) is one character before the cursor passed to the core, so later keys of
                // the same spelling do not replace it.
                if (inputCandidate == null || TextUtils.isEmpty(inputCandidate.composingString)
                        || !isPyAreaShow()) {
                    String beforeContent = InputEveryStatusMananger.getInstance().updatePreInputStr(this, 1);
                    IMCoreService.setTextBeforeCursor(beforeContent);
                    Logger.e("JavaCloudClientAgent", "setTextBeforeCursor::" + beforeContent);
                }
            }
        }
    }

    @Override
    public void onUpdateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {
        // Cursor updates arrive here because onStartInputView requests CURSOR_UPDATE_MONITOR.
        super.onUpdateCursorAnchorInfo(cursorAnchorInfo);
        InputConnection inputConnection = getWrapperInputConnection();
        if (inputConnection == null) {
            return;
        }
        if (mInputModeSwitcher != null
                && mInputModeSwitcher.isEnglishWord()
                && !TextUtils.isEmpty(cursorAnchorInfo.getComposingText())
                && cursorAnchorInfo.getComposingTextStart() >= 0) {

            // In English word mode the inline word is finished when the selection is not a caret
            // or the caret is not at the end of the composing text. Example: composing "hel"
            // starting at 10 keeps the caret at 13; a tap that moves it to 5 commits "hel" as it
            // stands and resets.
            if (cursorAnchorInfo.getSelectionEnd() != cursorAnchorInfo.getSelectionStart()
                    || cursorAnchorInfo.getSelectionStart() != cursorAnchorInfo.getComposingTextStart()
                    + cursorAnchorInfo.getComposingText().length()) {
                inputConnection.finishComposingText();
                clearContext();
                resetKBUI();
            }
        }
    }

    /**
     * 不同键盘模式都会走这里
     *
     * @param keyCode
     * @param currentKeyBoardMode
     * @param skbLayout
     * @return
     */
    public boolean getInputCandidate(int keyCode, int currentKeyBoardMode, int skbLayout) {
        // Modes other than Chinese T9/QWERTY, or a core whose native library did not load, go to
        // DuoWenInputSdk. That path returns false only for a key the engine refuses (English: not a letter).
        if (mInputModeSwitcher.isNotChineseT9AndQWERTYMode(currentKeyBoardMode)
                || !BaseApp.isInitSoSuccess) {
            InputCandidate answer = DuoWenInputSdk.getInstance().handleKey(keyCode, currentKeyBoardMode);
            if (answer == null) {
                return false;
            }
            inputCandidate = answer;
        } else {
            // Press coordinates of the last soft key go to the core with the key; with no soft key
            // recorded they stay 0, 0.
            int px = 0;
            int py = 0;
            if (mSkbContainer.getSoftKeyDown() != null) {
                px = mSkbContainer.getSoftKeyDown().pressX;
                py = mSkbContainer.getSoftKeyDown().pressY;
            }
            boolean canInput = IMCoreService.keyInput(keyCode, px, py);
            if (mInputModeSwitcher.isChineseText()) {
                InputEveryStatusMananger.getInstance().coreHandleNums++;
            }
            Logger.i("输入状态:" + canInput + ";keyCode:" + keyCode);

            // The core may refuse a key; a refusal other than delete (8) vibrates once for 200 ms
            // (pattern {0, 200}, no repeat) and returns false, so nothing is refreshed. Delete
            // continues even when refused, which lets refreshUi pass it on to the editor.
            if (8 != keyCode && !canInput) {
                try {
                    long[] pattern = {0, 200};
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(pattern, -1);
                } catch (Exception e) {

                }

                return false;
            }

            // 删除键，统计删除的拼音
            if (keyCode == 8
                    && inputCandidate != null
                    && !TextUtils.isEmpty(inputCandidate.composingString)) {
                // Logged before handleKey replaces inputCandidate, so the log gets the spelling as
                // it was before the delete.
                LogInputUtil.INSTANCE.logDeleteCtrl(CtrlLogAction.DELETE_PINYIN, inputCandidate.composingString);
            }

            // handleKey returns the new answer for the accepted key; the old one is replaced here.
            inputCandidate = IMCoreInputSdk.getInstance().handleKey(keyCode, currentKeyBoardMode, this);
        }
        return true;
    }

    /**
     * 更新ui
     *
     * @param keyCode
     * @param currentKeyBoardMode
     * @param skbLayout
     */
    public void refreshUi(int keyCode, int currentKeyBoardMode, int skbLayout) {
        // The candidate UI is refreshed unless the key was a delete (8 or 134) that left the
        // spelling empty. In that case an open expanded window is closed, English candidates or an
        // open floating window are reset, and otherwise the delete goes to the editor. Example: if
        // deleting the only letter empties the spelling while the floating window is open, only
        // the UI resets; a further delete finds no window and removes a character from the editor.
        if (!TextUtils.isEmpty(inputCandidate.composingString)
                || (keyCode != 8 && keyCode != 134)) {
            if (keyCode == 8 || keyCode == 134) {
                // Marks that a delete happened, so reportPoint188 records it.
                InputEveryStatusMananger.getInstance().isBackDeleteForLogPoint = true;
            }
            if (!TextUtils.isEmpty(inputCandidate.composingString)) {
                // A non-empty spelling means real candidates, so the bar must not treat them as
                // follow-up data to be cleared.
                candidateContainerV2.needClearThinkData(false);
            }
            refreshInputData(inputCandidate, false, false);
            // In the wubi layout, the core's inputString is committed immediately.
            if (skbLayout == InputModeSwitcher.MODE_SKB_CHINESE_WB && !TextUtils.isEmpty(inputCandidate.inputString)) {
                commitResultText(inputCandidate.inputString, false);
            }
        } else {
            if (candidateWindow != null && candidateWindow.isShowing()) {
                dismissMoreWordPw();
                resetKBUI();
            } else {
                if (candidateContainerV2.isShown()
                        && mInputModeSwitcher.isEnglishWithSkb()) {
                    resetKBUI();
                } else if (isPyAreaShow()) {
                    reportPoint188(-1, 0, 0,
                            InputEveryStatusMananger.getInstance().isBackDeleteForLogPoint ? 1 : 0);
                    resetKBUI();
                } else {
                    // With follow-ups showing and cursor association enabled in config, they are
                    // kept only in apps InputServiceHelper counts as IM apps and while text
                    // remains before the cursor; otherwise the bar resets. The editor delete
                    // follows either way.
                    if (candidateContainerV2.isShown()) {
                        ParameterConfig parameterConfig = ConfigUtils.getConfig();
                        if (parameterConfig != null
                                && parameterConfig.cursorAssociationStatus == 1) {
                            if (InputServiceHelper.isNotInIMApp(getCurrentInputEditorInfo())) {
                                resetKBUI();
                            } else if (TextUtils.isEmpty(InputServiceHelper.getTextBeforeCursor(this, 1))) {
                                resetKBUI();
                            }
                        } else {
                            resetKBUI();
                        }
                    }
                    deleteInputContent(KeyEvent.KEYCODE_DEL);
                }
            }
        }
    }

    /**
     * Leaves STATE_PREDICT and drops the follow-up candidates; it does nothing in other states.
     */
    public void clearThinkBtn() {
        if (mImeState == ImeState.STATE_PREDICT) {
            mImeState = ImeState.STATE_IDLE;
            candidateContainerV2.needClearThinkData(false);
        }
    }

    /**
     * Reports spelling statistics only outside handwriting and while the floating window is open,
     * then clears the delete flag. candidateNo is sent one-based, or 0 when more than one
     * selection was made. Example: candidateNo -1 sends "0"; candidateNo 2 with selectCount 1
     * sends "3".
     */
    public void reportPoint188(int candidateNo, int isCommit, int selectCount, int ifDeleteFirst) {
        if (KeyboardManager.getInstance().isHWKeyBoardMode()) {
            return;
        }
        if (isPyAreaShow()) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("mode", "" + KeyboardManager.getInstance().getKeyboardModeTrackerValueFor150());
            extra.put("isDelete", "" + ifDeleteFirst);
            extra.put("isCommit", "" + isCommit);
            extra.put("selectCount", "" + selectCount);
            extra.put("candidateNo", selectCount > 1 ? "" + 0 : "" + (candidateNo + 1));
            CountUtil.doCount(this, 9, 188, extra);
            InputEveryStatusMananger.getInstance().isBackDeleteForLogPoint = false;
        }
    }

    /**
     * Called after an editor delete. isCommited is cleared here, so a commit is reported once; the
     * speech branch leaves isSpeechCommited set, so it reports on each delete until something else
     * clears that flag.
     */
    private void reportPoint189() {
        if (InputEveryStatusMananger.getInstance().isCommited) {
            InputEveryStatusMananger.getInstance().isCommited = false;
            if (!mInputModeSwitcher.isEnglishWord()) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("mode", "" + KeyboardManager.getInstance().getKeyboardModeTrackerValueFor150());
                CountUtil.doCount(this, 9, 189, extra);
            } else {
                CountUtil.doClick(this, 9, 866);
            }
        } else if (InputEveryStatusMananger.getInstance().isSpeechCommited) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("mode", "" + SpeechHelper.getModeForTrack(SpeechHelper.getInstance(this).getCurrentSpeechEngine()));
            CountUtil.doCount(this, 9, 189, extra);
        }
    }

    @Override
    public void flodView() {
        // Closing the expanded window shows the floating spelling window again only if a spelling
        // remains.
        showCandidateComposingView(!TextUtils.isEmpty(mDecInfo.getComposingStr()));
        dismissMoreWordPw();
    }

    @Override
    public void deleteSyllable() {
        // Delete from the expanded window: handwriting just closes it, other modes replay a Delete
        // key through postDeleteKey.
        if (KeyboardManager.getInstance().isHWKeyBoardMode()) {
            dismissMoreWordPw();
        } else {
            postDeleteKey();
        }
    }

    @Override
    public void candidateWordItemClick(int position, JavaCandidateData candidateData) {
        if (mChoiceNotifier == null) {
            return;
        }
        mChoiceNotifier.onClickChoice(position);
        int currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
        if (inputCandidate != null) {
            // Handwriting, stroke and wubi lists are matched by text: the first entry of
            // inputCandidate.dataList with the same text supplies position and source, and type 0
            // is used; with no match nothing is committed. Other modes use the candidate's own
            // engine index and type.
            if (currentKeyBoardMode == KeyboardManager.MODE_HW ||
                    currentKeyBoardMode == KeyboardManager.MODE_SK ||
                    currentKeyBoardMode == KeyboardManager.MODE_WB) {
                for (int i = 0; i < inputCandidate.dataList.size(); i++) {
                    String text = inputCandidate.dataList.get(i).m_text;
                    int sourceId = inputCandidate.dataList.get(i).m_srcDictId;
                    if (!TextUtils.isEmpty(text) && candidateData.m_text.equals(text)) {
                        onItemClick(i, text, 0, sourceId);
                        return;
                    }
                }
            } else {
                onItemClick(candidateData.m_index, candidateData.m_text, candidateData.m_type, candidateData.m_srcDictId);
            }
        }
    }

    @Override
    public void syllableItemClick(int position, String pys) {
        // Entries of the T9 syllable column that are symbols are typed as characters; the others
        // are syllables sent to the core to narrow the candidates.
        if (SyllableAdapter.symbol.contains(pys)) {
            char keyChar = pys.charAt(0);

            LogInputUtil.INSTANCE.logSyllable(keyChar);
            if (mInputModeSwitcher.isEnglishWord()) {
                finishEnglishWordMode(String.valueOf(keyChar));
                dismissMoreWordPw();
            } else {
                sendChar(keyChar);
                mChoiceNotifier.onClickChoice(-1);
                clearContext();
            }
            return;
        }
        InputCandidate syllableCandidate = IMCoreInputSdk.getInstance().requestSyllable(position);
        refreshInputData(syllableCandidate, false, true);
    }

    @Override
    public void onChangeFocusMoreCandidate(int index) {
        // The core returns the spelling for the focused candidate; the expanded window shows it
        // when it is not empty.
        String composingString = PinyinCore.CoreChangeFocusCandidate(index);
        Logger.e("composingString:" + composingString);
        if (!TextUtils.isEmpty(composingString) && candidateWindow != null) {
            candidateWindow.updateSyllStr(composingString);
        }
    }

    /**
     * Keeps the expanded window in step after a delete. With follow-up data on the bar the decoder
     * is reset and no spelling is passed. Core modes give the window a fresh InputCandidate with
     * copied lists, while handwriting, stroke and wubi share inputCandidate itself. The window
     * closes once the spelling is empty.
     */
    private void triggerDeleteCandidate(String composingStr) {
        String thinkStr = composingStr;
        if (candidateContainerV2.isThinksData()) {
            mDecInfo.reset();
            thinkStr = "";
        }
        if (!TextUtils.isEmpty(mDecInfo.getComposingStr())) {
            if (candidateWindow != null) {
                InputCandidate candidate = new InputCandidate();
                int currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
                if (currentKeyBoardMode == KeyboardManager.MODE_HW ||
                        currentKeyBoardMode == KeyboardManager.MODE_SK ||
                        currentKeyBoardMode == KeyboardManager.MODE_WB) {
                    candidate = inputCandidate;
                } else {
                    candidate.dataList.addAll(inputCandidate.dataList);
                    candidate.composingString = inputCandidate.composingString;
                    candidate.syllableList.addAll(inputCandidate.syllableList);
                }
                candidateWindow.updateDataAfterDelete(candidate, thinkStr);
            }
        } else {
            dismissMoreWordPw();
        }
    }

    /**
     * Commits the bar's result only when the first candidate is selected and the bar holds real
     * candidates rather than follow-ups, then reports it as candidate 1.
     */
    public void commitDefaultCandidate() {
        if (candidateContainerV2.getWrodPosition() == 0 && !candidateContainerV2.isThinksData()) {
            commitResultText(candidateContainerV2.getResult(), true);
            InputEveryStatusMananger.getInstance().isCommited = true;
            InputEveryStatusMananger.getInstance().isSpeechCommited = false;
            Map<String, Object> extra = new HashMap<>();
            extra.put("mode", "" + KeyboardManager.getInstance().getKeyboardModeTrackerValueFor150());
            extra.put("candidateNo", "" + 1);
            extra.put("candidatestate", "" + 0);
            extra.put("sourceID", "" + -1);
            extra.put("typingCount", "" + 1);
            if (InputServiceHelper.isInWeiXin(getCurrentInputEditorInfo())) {
                extra.put("ClientId", "" + 1);
            } else if (InputServiceHelper.isInQQ(getCurrentInputEditorInfo())) {
                extra.put("ClientId", "" + 2);
            } else {
                extra.put("ClientId", "" + 3);
            }
            extra.put("from", "" + 0);
            CountUtil.doClick(this, 9, 150, extra);
        }
    }

    /**
     * Stores data as inputCandidate and mirrors it into the decoder, the bar, the floating window
     * and the T9 syllable column. Returns true only when an empty spelling for real,
     * non-handwriting input caused a full reset.
     */
    public boolean refreshInputData(InputCandidate data, boolean isThinksData, boolean isCommited) {
        if (mDecInfo == null) {
            return false;
        }
        inputCandidate = data;
        // The decoder is rebuilt character by character from the engine's spelling, so mDecInfo
        // matches the last engine answer.
        if (!TextUtils.isEmpty(data.composingString)) {
            char[] spl = data.composingString.toCharArray();
            mDecInfo.clearSurfaceStr();
            for (int i = 0; i < spl.length; ++i) {
                mDecInfo.addSplChar(spl[i], false);
            }

            mDecInfo.setmComposingStr(data.composingString);
            if (candidateWindow == null || !candidateWindow.isShowing()) {
                Logger.d("ComposingView", "refreshInputData");
                showCandidateComposingView(true);
            }
        } else {
            mDecInfo.clearSurfaceStr();
            mDecInfo.reset();
            // Follow-up and handwriting data continue with an empty spelling, so their list can
            // still be shown.
            if (!isThinksData && !KeyboardManager.getInstance().isHWKeyBoardMode()) {
                resetKBUI();
                return true;
            }
        }
        // The list is shown when non-empty; stroke mode shows it even when empty, unless it is
        // follow-up data.
        if ((data.dataList != null && data.dataList.size() > 0)
                || (KeyboardManager.getInstance().isSKKeyBoardMode() && !isThinksData)) {
            candidateContainerV2.updateWord(data, isThinksData);
            showCandidateWindow(true);

            if (candidateWindow != null && candidateWindow.isShowing()) {
                triggerDeleteCandidate(data.composingString);
            }

            if (KeyboardManager.getInstance().isT9KeyBoardMode()) {
                // T9 shows the engine's syllables in the left column, or clears the column when
                // there are none.
                if (data.syllableList != null && data.syllableList.size() > 0) {
                    mSkbContainer.setLeftSkbDatas(data.syllableList);
                } else {
                    mSkbContainer.clearLeftDatas();
                }
            }
        } else if (TextUtils.isEmpty(data.composingString)) {
            // No candidates and no spelling leave nothing to show, so the UI resets.
            mDecInfo.clearSurfaceStr();
            resetKBUI();
        }

        if (InputServiceHelper.isInIMApp(getCurrentInputEditorInfo())) {
            List<JavaCandidateData> tempData = data.dataList;
            if (tempData != null && tempData.size() > 0) {
                int size = tempData.size();
                if (size < 5) {
                    size = tempData.size();
                } else {
                    size = 5;
                }
                boolean hasType13 = false;
                boolean hasType17 = false;
                for (int i = 0; i < size; i++) {
                    if (tempData.get(i).m_type == 13) {
                        hasType13 = true;
                    }
                    if (tempData.get(i).m_type == 17) {
                        hasType17 = true;
                    }
                }
                if (isThinksData && (hasType13 || hasType17)) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", hasType13 ? (hasType17 ? 3 : 1) : 2);
                }
            }
        }
        return false;
    }

    /**
     * Resets both engines (the core only when loaded), the decoder, the composing view, the bar
     * and the expanded window; mImeState is left as it is.
     */
    public void resetKBUI() {
        DuoWenInputSdk.getInstance().reset();
        if (BaseApp.isInitSoSuccess) {
            IMCoreInputSdk.getInstance().reset();
        }
        if (mDecInfo != null) {
            mDecInfo.reset();
        }
        if (mComposingView != null) {
            mComposingView.reset();
        }
        resetCandidateWindow();
        dismissMoreWordPw();
    }

    /**
     * Used to handle some special keys, KEYCODE_BACK,
     * KEYCODE_DEL, KEYCODE_ENTER, KEYCODE_SPACE.
     *
     * @param keyCode    The key code.
     * @param realAction Whether trigger the action
     * @return If The key event is consumed, return true; otherwise, return
     * false.
     */
    private boolean processFunctionKeys(int keyCode, boolean realAction) {
        // Back first closes an expanded candidate window and brings back the floating spelling
        // window, then lets the soft keyboard handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissMoreWordPw()) {
                Logger.d("ComposingView", "processFunctionKeys");
                showCandidateComposingView(true);
                return true;
            }
            if (isInputViewShown()) {
                if (mSkbContainer.handleBack(realAction)) {
                    return true;
                }
            }
        }

        // Chinese and English word modes return false here, so processKey and
        // processEnglishKeyBoard handle Delete, Enter and Space through the engines.
        if (mInputModeSwitcher.isChineseText() || mInputModeSwitcher.isEnglishWord()) {
            return false;
        }
        // Other modes act directly on the editor, and only on the real action.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!realAction) {
                return true;
            }
            deleteInputContent(keyCode);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!realAction) {
                return true;
            }
            if (expressionService.shouldSearchCorpus()) {
                expressionService.actionExpressSearch();
            } else {
                sendChar('\n');
                LogInputUtil.INSTANCE.logCtrl(CtrlLogAction.ENTER_LINE);
                mChoiceNotifier.onClickChoice(-1);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            if (!realAction) {
                return true;
            }
            sendChar(' ');
            mChoiceNotifier.onClickChoice(-1);
            return true;
        }
        return false;
    }

    /**
     * Used to deal with the changes caused by the lifecycle for spelling
     * letters,
     *
     * @param keyCode The key code.
     */
    private boolean processSurfaceChange(int keyChar, int keyCode) {
        // Ignore further input once the spelling string is full
        if (mDecInfo.isSplStrFull()
                && KeyEvent.KEYCODE_DEL != keyCode) {
            return true;
        }

        // Because && binds tighter than ||, the STATE_COMPOSING requirement applies only to digits
        // and space; letters are added in any state, and an apostrophe is added unless the
        // character before the cursor is already a separator. Example: '5' in STATE_INPUT is
        // ignored, 'b' is added. Callers in this class pass only an apostrophe with keyCode 0.
        if ((keyChar >= 'a' && keyChar <= 'z')
                || (keyChar == '\'' && !mDecInfo.charBeforeCursorIsSeparator())
                || ((keyChar >= '0' && keyChar <= '9') || keyChar == ' ')
                && ImeState.STATE_COMPOSING == mImeState) {

            mDecInfo.addSplChar((char) keyChar, false);
            chooseAndUpdate(-1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            mDecInfo.prepareDeleteBeforeCursor();
            chooseAndUpdate(-1);
        }

        return true;
    }

    /**
     * Used to display string of the prepared information for composing view.
     */
    private void changeToStateComposing(boolean showCandidate) {
        // The UI is touched only when showCandidate is true; otherwise just the state changes.
        mImeState = ImeState.STATE_COMPOSING;
        if (!showCandidate) {
            return;
        }
        if (null != mSkbContainer && mSkbContainer.isShown()) {
            mSkbContainer.toggleCandidateMode(true);
        }
    }

    /**
     * Used to display string of the prepared information for candidates view.
     */
    public void changeToStateInput(boolean showCandidate) {
        // Unlike the composing state, the input state also shows the candidate bar and the
        // floating spelling window.
        mImeState = ImeState.STATE_INPUT;
        if (!showCandidate) {
            return;
        }
        if (null != mSkbContainer && mSkbContainer.isShown()) {
            mSkbContainer.toggleCandidateMode(true);
        }

        showCandidateWindow(true);
        Logger.d("ComposingView", "changeToStateInput");
        showCandidateComposingView(true);
    }

    /**
     * Simulate to send a down key event and a up key event for a keyCode by
     * input connection.
     *
     * @param keyCode
     */
    public void simulateKeyEventDownUp(int keyCode) {
        // Sends a down and up pair to the editor; deleteInputContent uses it to delete there.
        InputConnection ic = getWrapperInputConnection();
        if (null == ic) {
            return;
        }
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Used to commit result from the input method to the edit window.
     *
     * @param cmtStr
     */
    public void commitResultText(String cmtStr) {
        // Empty text is not sent, but the floating window is cancelled in every case.
        if (!TextUtils.isEmpty(cmtStr)) {
            InputServiceHelper.commitText(getWrapperInputConnection(), cmtStr);
        }
        mFloatingWindowTimer.cancelShowing();
    }

    public void commitResultText(String cmtStr, boolean isRequestHideSelf) {
        // Sends the text even when empty and cancels the floating window only when asked and the
        // composing view exists.
        InputServiceHelper.commitText(getWrapperInputConnection(), cmtStr);
        if (mComposingView != null && isRequestHideSelf) {
            mFloatingWindowTimer.cancelShowing();
        }
    }

    /**
     * Update the composing text.
     */
    private void updateComposingText(boolean visible) {
        // Shows the decoder's original spelling when one exists.
        if (null != mDecInfo && null != mDecInfo.getOrigianlSplStr()) {
            // Prepare to show the Pinyin string.
            mComposingView.setComposStrTxt(mDecInfo.getOrigianlSplStr().toString());
        }
    }

    /**
     * Used to reset the Pinyin string and the candidates.
     */
    public void resetToIdleState(boolean resetInlineText) {
        // Returns early in STATE_IDLE, so a reset issued while idle leaves candidates and the
        // decoder untouched.
        if (ImeState.STATE_IDLE == mImeState) {
            return;
        }
        mImeState = ImeState.STATE_IDLE;
        if (null != mDecInfo) {
            mDecInfo.reset();
        }
        if (null != mComposingView) {
            mComposingView.reset();
        }
        if (resetInlineText) {
            // Send empty composing text to the edit window.
            commitResultText("");
        }

        resetCandidateWindow();
    }

    /**
     * Used to change the decoding state according to the candidate choice.
     *
     * @param candId
     */
    private void chooseAndUpdate(int candId) {
        // Predict state chooses among follow-up choices, other states in the decoding list; -1
        // chooses nothing and only re-decodes the spelling.
        if (ImeState.STATE_PREDICT != mImeState) {
            mDecInfo.chooseDecodingCandidate(candId);
        } else {
            mDecInfo.choosePredictChoice(candId);
        }

        // With a spelling left, a real choice that makes a prediction possible commits the active
        // part and switches to predict state, filling follow-ups when prediction is on and
        // resetting when none come back; otherwise the state moves to composing or input and both
        // windows are shown.
        if (mDecInfo.getComposingStr().length() > 0) {
            String resultStr;
            resultStr = mDecInfo.getComposingStrActivePart();

            // Get result candidate list, if choice_id < 0, do not need
            // to get result candidate list.
            if (candId >= 0 && mDecInfo.canDoPrediction()) {
                // Input string to the edit window and get ready for the prediction.
                commitResultText(resultStr);

                // Do prediction if possible
                mImeState = ImeState.STATE_PREDICT;
                if (null != mSkbContainer && mSkbContainer.isShown()) {
                    mSkbContainer.toggleCandidateMode(false);
                }
                // Up to three characters before the cursor seed the predictions.
                if (Settings.getPrediction()) {
                    InputConnection ic = getWrapperInputConnection();
                    if (ic != null) {
                        CharSequence cs = ic.getTextBeforeCursor(3, 0);
                        if (cs != null) {
                            mDecInfo.preparePredicts(cs);
                        }
                    }
                } else {
                    mDecInfo.resetCandidates();
                }

                if (mDecInfo.mCandidatesList.size() > 0) {
                    showCandidateWindow(true);
                    Logger.d("ComposingView", "chooseAndUpdate111");
                    showCandidateComposingView(false);
                } else {
                    resetToIdleState(false);
                }
            } else {
                // From idle, nothing decoded yet means composing state; something already decoded
                // means input state.
                if (ImeState.STATE_IDLE == mImeState) {
                    if (mDecInfo.getSplStrDecodedLen() == 0) {
                        changeToStateComposing(true);
                    } else {
                        // If user has chosen one or more characters and there
                        // still some spelling letters left,
                        // display a composing view for the user.
                        changeToStateInput(true);
                    }
                } else if (mDecInfo.selectionFinished()) {
                    // If the user has chosen one or more candidates, start a
                    // new word.
                    changeToStateComposing(true);
                }
                Logger.d("ComposingView", "chooseAndUpdate222");
                showCandidateComposingView(true);
                showCandidateWindow(true);
            }
        } else {
            resetToIdleState(false);
        }
    }

    /**
     * Configure the input window. Not only the candidate view, but also the
     * extracted-text area will be configured.
     * The first step in rendering an input method's UI is the definition of the
     * extracted text area, this defines whether the text editor it is bound to
     * will supply the extracted text for 'fullscreen' input windows.
     */
    @Override
    public void onConfigureWindow(Window win, boolean isFullscreen,
                                  boolean isCandidatesOnly) {
        try {
            // Errors from the framework call or the status bar colouring are printed and ignored,
            // so setExtractFrameBg still runs.
            super.onConfigureWindow(win, isFullscreen, isCandidatesOnly);
            getWindow().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setExtractFrameBg();
    }

    private void setExtractFrameBg() {
        View fullScreenFrame = getWindow().findViewById(android.R.id.extractArea);
        if (fullScreenFrame == null) {
            return;
        }
        // Fullscreen landscape gets a white extract area; other cases get a transparent one.
        if (isFullscreenMode() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenFrame.setBackground(new ColorDrawable(Color.WHITE));
        } else {
            fullScreenFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Called by the framework when your view for creating candidates/suggestions is to
     * be created. For many input methods this may be the same as the input view, to
     * use as much of the window as possible, but it doesn't have to be.
     */
    @Override
    public View onCreateCandidatesView() {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onCreateCandidatesView.");
        }
        // The expression container becomes the candidates view; it is detached from any old parent
        // and stays hidden until showSearchContainer turns it on.
        View expressView = expressionService.initExpressionContainer(this);
        mFloatingContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.floating_container, null);
        // The floating spelling window and the 70 dp float window are built here, so isPyAreaShow
        // and postShowFloatingWindow have nothing to show until this runs.
        mFloatKbActive = (ConstraintLayout) KbActiveFloatWindowManager.inflateView(this);
        mComposingView = (ComposingView) mFloatingContainer.findViewById(R.id.composingView);
        mComposingView.setImei(this);
        if (isPyAreaShow()) {
            mFloatingWindowTimer.cancelShowing();
        }
        initFloatingWindow();
        KbActiveFloatWindowManager.createWindow(this, mFloatKbActive, DisplayUtil.dp2px(70f), ViewGroup.LayoutParams.WRAP_CONTENT);
        InputMethodPopHelper.getInstance().initAllPopWindow();
        // A view can have only one parent; detaching lets the same container be returned again
        // when the views are recreated.
        detachFromParent(expressView);
        setCandidatesViewShown(false);
        return expressView;
    }

    private void initFloatingWindow() {
        if (mFloatingWindow == null) {
            mFloatingWindow = new RelativePopupWindow(this);
        }
        // The floating window is not touchable, not clipped and not animated, and
        // INPUT_METHOD_NOT_NEEDED keeps it from interacting with the input method.
        mFloatingWindow.setClippingEnabled(false);
        mFloatingWindow.setBackgroundDrawable(null);
        mFloatingWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mFloatingWindow.setAnimationStyle(0);
        mFloatingWindow.setContentView(mFloatingContainer);
        mFloatingWindow.setTouchable(false);
        // On dismiss the notifier and the emotion manager re-read the text, unless KeyBoardContext
        // reports other modes disabled.
        mFloatingWindow.setOnDismissListener(() -> {
            if (!KeyBoardContext.getInstance().isOtherModeDisabled()) {
                if (mChoiceNotifier != null) {
                    mChoiceNotifier.onTextChange();
                }
                if (emotionBrainManager != null) {
                    emotionBrainManager.onTextChange();
                }
            }
        });
    }

    /**
     * Returns true only when it actually closed the expanded window, which lets Back be consumed
     * by that close alone.
     */
    private boolean dismissMoreWordPw() {
        if (candidateWindow != null && candidateWindow.isShowing()) {
            candidateWindow.dismissWindow();
            LogInputUtil.INSTANCE.logCtrl(CtrlLogAction.TURN_CLOSE_PAGE);
            return true;
        }

        return false;
    }

    public void postDeleteKey() {
        // Goes through onKeyDown and onKeyUp, so the delete takes the same path as a hardware tap.
        KeyEvent eDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0, KeyEvent.FLAG_KEEP_TOUCH_MODE);
        KeyEvent eUp = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0, KeyEvent.FLAG_KEEP_TOUCH_MODE);
        onKeyDown(KeyEvent.KEYCODE_DEL, eDown);
        onKeyUp(KeyEvent.KEYCODE_DEL, eUp);
    }

    public void notificationEmojiTools(boolean isEnable, int type) {
        mChoiceNotifier.setWordEmotionOpenStatus(isEnable);
    }

    /**
     * 选表情搜索词联想发送表情
     */
    public void onClickEmotionSearch(EmotionSearchData data) {
        sendEmotion(data.getId(), data.getUrl());
    }

    /**
     * 脑筋急转弯发送表情
     */
    public void onClickEmotionBrain(EmotionBrainData data) {
        sendEmotion(data.getId(), data.getUrl());
    }


    /**
     * 热门表情和本地表情
     */

    public void onClickEmotion(EmotionData data) {
        sendEmotion(data.getId(), data.getUrl());
    }


    /**
     * 表情包
     */
    public void onClickDouTu(DouTuData data) {
        sendEmotion(data.getId(), data.getUrl());
    }

    public void onClickSearchEmotion() {
        int marginTop = toolBarServiceInterface.getHeight();
        int height = Environment.getInstance().getInputAreaHeight(mSkbContainer.getSkbLayout());
        emotionSearchManager.open(marginTop, height);
    }

    /**
     * 发送表情
     */
    public void sendEmotion(int id, String emotionUrl) {
        // Works only where InputServiceHelper.isNotInIMApp is false; elsewhere a toast is shown.
        // When InputPermissionUtils.checkOpenPermission returns true, the permission popup is
        // shown instead.
        if (InputServiceHelper.isNotInIMApp(getCurrentInputEditorInfo())) {
            ToastUtils.showToast(this,
                    "表情仅在QQ和微信聊天中使用");
            return;
        }
        if (InputPermissionUtils.checkOpenPermission(this)) {
            showOpenActivityPermission();
            return;
        }
        // The same URL fills every URL field, the size is fixed at 100 by 100, and no text or text
        // size is sent.
        IMEExpressionData imeExpressionData = new IMEExpressionData();
        imeExpressionData.imgName = "";
        imeExpressionData.urlPrefix = "";
        imeExpressionData.imgId = String.valueOf(id);
        imeExpressionData.isGif = "0";
        imeExpressionData.url = emotionUrl;
        imeExpressionData.weakUrl = emotionUrl;
        imeExpressionData.gifUrl = emotionUrl;
        imeExpressionData.firstUrl = emotionUrl;
        imeExpressionData.aspectRatio = "";
        imeExpressionData.watermarkUrl = "";
        imeExpressionData.width = "100";
        imeExpressionData.height = "100";
        String result = ""; //发送内容
        float textSize = 0;   //字号

        mChoiceNotifier.accessiblityResult(false,
                imeExpressionData, result, textSize);
    }

    /**
     * 处理收藏表情
     */
    public void handleEmotionCollectClick(EmotionBean bean, int item,
                                          String result, int textSize) {
        handleEmotionClick(bean, item, result, textSize);
    }

    /**
     * 点击发送表情
     */
    private void handleEmotionClick(EmotionBean bean, int item, String result, int textSize) {
        // Same gates as sendEmotion. Fields are copied from the bean; without both start and end
        // points, fresh empty points are used and the result text is dropped. The watermark text
        // is added when a watermark is set.
        if (InputServiceHelper.isNotInIMApp(getCurrentInputEditorInfo())) {
            ToastUtils.showToast(this,
                    "表情收藏仅在QQ和微信聊天中使用");
            return;
        }
        if (InputPermissionUtils.checkOpenPermission(this)) {
            showOpenActivityPermission();
            return;
        }
        IMEExpressionData imeExpressionData = new IMEExpressionData();
        imeExpressionData.imgName = bean.getImgName();
        imeExpressionData.urlPrefix = bean.getUrlPrefix();
        imeExpressionData.imgId = bean.getImgId();
        imeExpressionData.isGif = bean.getIsGif();
        imeExpressionData.url = bean.getUrl();
        imeExpressionData.weakUrl = bean.getWeakUrl();
        imeExpressionData.gifUrl = bean.getUrl();
        imeExpressionData.firstUrl = bean.getFirstUrl();
        imeExpressionData.aspectRatio = String.valueOf(bean.getAspectRatio());
        imeExpressionData.watermarkUrl = bean.getWatermarkUrl();
        imeExpressionData.width = String.valueOf(bean.getWidth());
        imeExpressionData.height = String.valueOf(bean.getHeight());
        if (bean.start == null || bean.end == null) {
            imeExpressionData.start = new ExpressionXY();
            imeExpressionData.end = new ExpressionXY();
            result = "";  //发送内容
        } else {
            ExpressionXY astart = new ExpressionXY();
            astart.x = bean.start.x;
            astart.y = bean.start.y;
            imeExpressionData.start = astart;

            ExpressionXY aend = new ExpressionXY();
            aend.x = bean.end.x;
            aend.y = bean.end.y;
            imeExpressionData.end = aend;
        }
        if (WatermarkManager.getInstance().getCurrentWatermark(getApplicationContext()) != null) {
            imeExpressionData.watermarkText = WatermarkManager.getInstance().getCurrentWatermark(getApplicationContext()).getWatermarkText();
        }

        mChoiceNotifier.accessiblityResult(false,
                imeExpressionData, result, textSize);
    }

    private void dismissBaiduVoiceWindow() {
        // Releases the soft keyboard's voice input and closes its popups when the keyboard view
        // exists.
        if (mSkbContainer != null) {
            mSkbContainer.baiduVoiceRelease();
            mSkbContainer.dismissPopups();
        }
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Outside fullscreen, application content is laid out up to the visible top of the whole
        // input window.
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * 切换软键盘模式
     *
     * @param keyboardMode 键盘模式
     */
    public void switchKeyBoardMode(int keyboardMode) {
        // Switching mode resets decoding before the keyboard view is updated.
        mInputModeSwitcher.switchKeyBoardMode(keyboardMode);
        resetToIdleState(false);
        mSkbContainer.updateInputMode();
    }

    public void showCandidateComposingView(boolean show) {
        Logger.d("ComposingView", "showCandidateComposingView");
        // Hiding only cancels the floating window when the composing view exists; any other call
        // updates the text and posts a show.
        if (mComposingView != null && !show) {
            mFloatingWindowTimer.cancelShowing();
            return;
        }

        updateComposingText(show);
        mFloatingWindowTimer.postShowFloatingWindow();
    }

    private void showCandidateWindow(boolean show) {
        // true shows the candidate row in place of the toolbar, false shows the toolbar; either
        // way the expression settings popup is refreshed.
        if (show) {
            upDateCandidatesView(2);
        } else {
            upDateCandidatesView(1);
        }
        if (mSkbContainer != null) {
            mSkbContainer.requestLayout();
        }
        PopWindowsUtils.showExpressionSettingPop(this, expressionService.getExpressionContainer());
    }

    private void dismissCandidateWindow() {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "Candidates window is to be dismissed");
        }

        // Cancels the floating window and symbol keyboard, then, when the bar exists, shows the
        // toolbar, sets expression mode and takes the keyboard out of candidate mode.
        try {
            mFloatingWindowTimer.cancelShowing();
            SymbolKBHelper.getInstance().dismissSymbolKb();
        } catch (Exception e) {
            Logger.e(TAG, "Fail to show the PopupWindow.");
        }

        if (candidateContainerV2 == null) {
            return;
        }
        upDateCandidatesView(1);
        toolBarServiceInterface.setSearchIronState(false);
        expressionService.setExpressMode(true);
        if (mSkbContainer != null && mSkbContainer.isShown()) {
            mSkbContainer.toggleCandidateMode(false);
        }
    }

    /**
     * @param viewType 1: tool bar, 2: candidates
     */
    private void upDateCandidatesView(int viewType) {
        // Does nothing before onCreateInputView has set the frame; values other than 1 or 2 are
        // ignored.
        switch (viewType) {
            case 1: {
                if (candidatesAreaFrame != null) {
                    toolBarServiceInterface.setToolBarVisibility(View.VISIBLE);
                    candidateRelative.setVisibility(View.GONE);
                    candidatesAreaFrame.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                if (candidatesAreaFrame != null) {
                    toolBarServiceInterface.setToolBarVisibility(View.GONE);
                    candidateRelative.setVisibility(View.VISIBLE);
                    candidatesAreaFrame.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public void showSearchContainer() {
        if (!isInputViewShown()) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        // When getExpressionModel is false, the candidates view is hidden and expression mode
        // turned on; otherwise the view is shown and search mode turned on. The chosen direction
        // is reported as type 1 or 0.
        if (!expressionService.getExpressionModel()) {
            setCandidatesViewShown(false);
            expressionService.setExpressMode(true);
            toolBarServiceInterface.setSearchIronState(false);
            extra.put("type", 1);
        } else {
            setCandidatesViewShown(true);
            toolBarServiceInterface.setSearchIronState(true);
            expressionService.setExpressMode(false);
            extra.put("type", 0);
        }
        CountUtil.doClick(BaseApp.getContext(), 9, 1052, extra);
    }

    /**
     * Used to reset the candidate window.
     */
    public void resetCandidateWindow() {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "Candidates window is to be reset");
        }

        // Cancels the floating window, then empties the T9 column, the decoder candidates and the
        // bar, and shows the toolbar again.
        try {
            mFloatingWindowTimer.cancelShowing();
        } catch (Exception e) {
            Logger.e(TAG, "Fail to show the PopupWindow.");
        }

        if (mSkbContainer != null) {
            mSkbContainer.toggleCandidateMode(false);
            mSkbContainer.clearLeftDatas();
        }
        if (mDecInfo != null) {
            mDecInfo.resetCandidates();
        }
        if (candidateContainerV2 != null) {
            candidateContainerV2.clearData();
            showCandidateWindow(false);
        }
    }

    /**
     * Override to tell the input logic to update the input method
     * services UI based on the current mode.
     *
     * @param skbType
     */
    private void updateIcon(int skbType) {
        // A positive value is passed to showStatusIcon as the icon resource; zero or less hides
        // the icon.
        if (skbType > 0) {
            showStatusIcon(skbType);
        } else {
            hideStatusIcon();
        }
    }

    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application. At this point we have been
     * bound to the client, and are now receiving all of the detailed information
     * about the target of our edits.
     */
    @Override
    public View onCreateInputView() {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onCreateInputView.");
        }
        // Builds the keyboard view hierarchy: emotion managers, the frames, the soft keyboard in
        // inputArea, and the toolbar with the hidden candidate row in candidatesArea.
        // showCandidateWindow and the floating window depend on the frame fields set here, and
        // mSkbContainer receives the service, notifier and switcher before keys arrive.
        InputEveryStatusMananger.getInstance().onCreateStartTime = SystemClock.elapsedRealtime();

        LayoutInflater inflater = getLayoutInflater();
        viewContonal = inflater.inflate(R.layout.layout_input_method, null);
        EmotionBrainWidget emotionBrainWidget = viewContonal.findViewById(R.id.emotionBrainWidget);
        emotionBrainManager = new
                EmotionBrainManager(emotionBrainWidget, this, InputMethodSdk.INSTANCE.getEmotionBrainManagerRepo());
        EmotionSearchWidget emotionSearchWidget = viewContonal.findViewById(R.id.emotionSearchWidget);
        emotionSearchManager = new EmotionSearchManager(emotionSearchWidget, this);

        this.extractAreaContainer = viewContonal.findViewById(R.id.ll_extractArea);
        this.keyboardContainer = viewContonal.findViewById(R.id.keyboard_container);

        inputAreaFrame = viewContonal.findViewById(R.id.inputArea);
        candidatesAreaFrame = viewContonal.findViewById(R.id.candidatesArea);
        extractAreaFrame = viewContonal.findViewById(R.id.extractArea);
        llInput = viewContonal.findViewById(R.id.llInput);

        mSkbContainer = (SkbContainer) inflater.inflate(R.layout.skb_container, null);
        inputAreaFrame.removeAllViews();
        inputAreaFrame.addView(mSkbContainer);

        //Candidate container
        View toolHolderView = toolBarServiceInterface.initToolBar(this, mChoiceNotifier);
        // Views are detached from any earlier parent before being added, since this can run again
        // after a configuration change.
        candidatesAreaFrame.removeAllViews();
        detachFromParent(toolHolderView);
        candidatesAreaFrame.addView(toolHolderView);

        CandidateViewManager candidateViewManager = CandidateViewManager.getInstance();
        candidateRelative = (RelativeLayout) candidateViewManager.createCandidateView(inflater, CandidateViewManager.CANDIDATE_WORDS_VIEW);
        candidateContainerV2 = candidateRelative.findViewById(R.id.candidates_containerv2);
        candidateContainerV2.initControl();
        candidateContainerV2.setOnCadidateItemClick(this);
        candidateContainerV2.setOnCandiateExpand(this);
        detachFromParent(candidateRelative);
        candidatesAreaFrame.addView(candidateRelative);
        candidateRelative.setVisibility(View.GONE);
        petWidget = new PetWidget(this);
        petWidget.bindRepo(InputMethodSdk.INSTANCE.getPetWidgetRepo());

        extractAreaFrame.removeAllViews();
        mSkbContainer.setService(this, mChoiceNotifier,
                t9InputHelper);
        mSkbContainer.setInputModeSwitcher(mInputModeSwitcher);

        inputAreaFrame.setVisibility(View.VISIBLE);
        candidatesAreaFrame.setVisibility(View.VISIBLE);
        // Hides any floating spelling window left from a previous view.
        mFloatingWindowTimer.cancelShowing();
        return viewContonal;
    }

    public void switch2SearchModel(boolean searchModel) {
        if (searchModel) {
            // Edits the editor's imeOptions in place so the action key changes;
            // prepareToggleStates and updateInputMode redraw the keyboard.
            getCurrentInputEditorInfo().imeOptions = EditorInfo.IME_ACTION_SEARCH;
        } else {
            getCurrentInputEditorInfo().imeOptions = EditorInfo.IME_ACTION_NONE;
        }
        mInputModeSwitcher.prepareToggleStates(true);
        mSkbContainer.updateInputMode();
    }

    public void switch2DoneModel(boolean searchModel) {
        if (searchModel) {
            getCurrentInputEditorInfo().imeOptions = 144;
            mInputModeSwitcher.prepareToggleStates(true);
            mSkbContainer.updateInputMode();
        } else {
            // Turning the mode off reverts only if imeOptions still holds 144, so options the
            // editor set itself are left alone.
            if (getCurrentInputEditorInfo().imeOptions == 144) {
                getCurrentInputEditorInfo().imeOptions = EditorInfo.IME_ACTION_NONE;
                mInputModeSwitcher.prepareToggleStates(true);
                mSkbContainer.updateInputMode();
            }
        }
    }

    private void detachFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }

    /**
     * Called when input has started on a new editor.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        mEnvironment.needDebug();

        if (BaseApp.isNeedUpdateDict > 0) {
            // 1 unloads the core and reloads it with type 1; any other positive value loads with
            // type 0. The flag is cleared only after a successful load, so a failed load is
            // retried at the next editor.
            if (BaseApp.isNeedUpdateDict == 1) { // 热更新：重新加载
                BaseApp.isInitSoSuccess = false;
                IMCoreService.coreUnInit();
                initIMCore(1);
            } else {
                initIMCore(0);
            }
            Logger.i("hotdict 内核重新加载");
            if (BaseApp.isInitSoSuccess) {
                BaseApp.isNeedUpdateDict = 0;
            }
        }

        DictHelper.initEveryDic();

        // A null attribute counts as another app's editor.
        isGetEditText = attribute == null || !TextUtils.equals(getPackageName(), attribute.packageName);
        if (attribute != null) {
            Logger.d("ScreenLockHelper", "键盘监控当前包名:" + attribute.packageName);
            QjpFloatGameRedUtils.handleGameRedFloatWithOLPermission(this, attribute.packageName);
            CpcLockFloatAdUtils.handleCpcFloatAd(attribute.packageName);
        }
    }

    private void refreshFuzzyWordAndErrorCorrect() {
        boolean errorCorrectSwitch = (boolean) SPUtils.get(BaseApp.getContext(),
                "KEY_SETTING_SWITCH_ERRORCORRECT", true);
        boolean fuzzySyllablesSwitch = (boolean) SPUtils.get(BaseApp.getContext(),
                "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false);
        int fuzzySyllablesData = (int) SPUtils.get(BaseApp.getContext(),
                "KEY_SETTING_FRZZY_SYLLABLES_DATA", 0);
        // Fuzzy syllables are passed as the stored set when enabled, otherwise as 0. Example:
        // switch off with stored value 5 sends 0.
        IMCoreService.setOptions(errorCorrectSwitch,
                fuzzySyllablesSwitch ? fuzzySyllablesData : 0);
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onStartInputView  contentType: " + attribute.inputType
                    + " Restarting:" + restarting);
        }
        // Settings, URLs, user data, typing counts, sound and vibration are refreshed on each
        // call, so changes made elsewhere apply at the next keyboard show.
        InputMethodSdk.INSTANCE.getCallback().onKeyboardShow();
        UserModeUtils.refreshUserMode(getApplicationContext());
        Logger.i("packageName", attribute.packageName);
        InputEveryStatusMananger.getInstance().onStartInputTime = SystemClock.elapsedRealtime();
        InputEveryStatusMananger.getInstance().setShownAfterStartInputView(false);
        Urls.refresh();
        UserUtils.refresh();
        Settings.refresh();
        refreshFuzzyWordAndErrorCorrect();

        ServiceManager.getService(CommonBizService.class).refreshTyping();

        InputServiceHelper.updateSound();
        InputServiceHelper.updateVibration();

        // Marks the keyboard as inside an app when the editor belongs to this package or to either
        // of two listed packages.
        if (getPackageName().equals(attribute.packageName)
                || "com.eg.android.AlipayGphone".equals(attribute.packageName)
                || "com.qualavel.client.fast".equals(attribute.packageName)) {
            ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
            Logger.i("AppScope", "is my app");
        } else {
            ProcessKVHelper.saveBoolean("keyboard_is_in_app", false);
            Logger.i("AppScope", "is other app");
        }

        InputConnection inputConnection = getWrapperInputConnection();
        if (inputConnection != null) {
            inputConnection.requestCursorUpdates(InputConnection.CURSOR_UPDATE_MONITOR);
            boolean inGameApp = InputServiceHelper.isInGameApp(this, attribute);
            // In apps InputServiceHelper.isInGameApp matches, the whole field is deleted and
            // committed again inside one batch edit; deleting the text length on both sides covers
            // the field wherever the cursor sits.
            if (inGameApp) {
                String allText = InputServiceHelper.getCurrentEditText(inputConnection);
                if (!TextUtils.isEmpty(allText)) {
                    inputConnection.beginBatchEdit();
                    inputConnection.deleteSurroundingText(allText.length(), allText.length());
                    inputConnection.commitText(allText, 1);
                    inputConnection.endBatchEdit();
                }
            }
        }

        // Only a fresh start picks the layout for the editor; a restart keeps the current one.
        if (!restarting) {
            PolicyLaunchKbTask.checkPolicyStatus(this);
            mInputModeSwitcher.switchLanguageWithHkb();
            int cachedSkbLayout = mInputModeSwitcher.requestInputWithSkb(attribute);
            updateIcon(cachedSkbLayout);
            mSkbContainer.updateInputMode();
        }

        resetToIdleState(false);

        LogInputUtil.INSTANCE.logStart(this);

        petWidget.refreshData();

    }

    /**
     * This is called when the user is done editing a field.  We can use
     * this to reset our state.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onFinishInputView.");
        }
        InputMethodSdk.INSTANCE.getCallback().onKeyboardHide();

        resetToIdleState(false);

        // TimeUtils.isFastClick_1s gates the call, so quickly repeated hides do not call activeApp
        // again.
        if (!TimeUtils.isFastClick_1s()) {
            ActiveHelper.activeApp();
        }

        if (expressionService != null) {
            expressionService.hideInputView();
        }
        super.onFinishInputView(finishingInput);
    }

    /**
     * This is called when the user is done editing a field. We can use
     * this to reset our state.
     */
    @Override
    public void onFinishInput() {
        mEnvironment.needDebug();

        if (mSkbContainer != null) {
            // Resets the keyboard view, then the decoder and candidates, before the framework
            // finishes input.
            mSkbContainer.resetSoftkeybordView();
        }
        resetToIdleState(false);
        resetCandidateWindow();
        super.onFinishInput();
    }

    @Override
    public void onFinishCandidatesView(boolean finishingInput) {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onFinishCandidateView.");
        }
        resetToIdleState(false);
        super.onFinishCandidatesView(finishingInput);
    }

    /**
     * Called when the input method window is shown.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "onWindowShown.");
        }

        // Per-show values: the start time and the editor's package name, which the core also
        // receives.
        InputEveryStatusMananger.getInstance().isSpeechCommited = false;
        InputEveryStatusMananger.getInstance().keyboardStart = SystemClock.elapsedRealtime();
        InputEveryStatusMananger.getInstance().appStartName = getCurrentInputEditorInfo() != null ?
                getCurrentInputEditorInfo().packageName : "";
        IMCoreService.coreSetAppName(InputEveryStatusMananger.getInstance().appStartName);

        if (mChoiceNotifier != null) {
            mChoiceNotifier.setShowExpression();
            // The notifier's info reset depends on whether a fixed template was already shown.
            boolean isFixedTemplate = InputServiceHelper.hasShownFixedTemplate(this);
            if (isFixedTemplate) {
                mChoiceNotifier.resetInfo(false);
            } else {
                mChoiceNotifier.resetInfo(true);
            }
        }

        // Clipboard text that arrived while the keyboard was hidden is shown now, once.
        if (!TextUtils.isEmpty(waitShowClipboardData)) {
            onChipboardDataListener(waitShowClipboardData);
            waitShowClipboardData = null;
        }

        EventBus.getDefault().post(new OnSoftVisibleEvent(true));
        if (expressionService != null) {
            expressionService.changeFullScreenHeight();
            expressionService.setFirstShow();
        }

        if (this.toolBarServiceInterface != null) {
            this.toolBarServiceInterface.initConfig();
        }

        if (this.candidateContainerV2 != null) {
            this.candidateContainerV2.refreshSettingConfig();
        }

        // Added on each show and removed in onWindowHidden, so skin changes repaint the keyboard
        // only while it is visible.
        SkinCompatManager.getInstance().addObserver(this);

        InputEveryStatusMananger instance = InputEveryStatusMananger.getInstance();
        // The block runs at most once per onStartInputView, which clears the flag set here.
        if (!instance.isShownAfterStartInputView()
                && instance.onStartInputTime > 0) {
            instance.setShownAfterStartInputView(true);
            try {
                SoftKeyTyping inputCountT = UserUtils.getUserInputCount();
                SoftKeyTyping inputCountA = UserUtils.getUserAllInputCount();
                Map<String, Object> extra = new HashMap<>();
                extra.put("appname", instance.appStartName);
                extra.put("isFirst", instance.isFirstLaunch());
                extra.put("startTime", instance.getLaunchTime());
                extra.put("typingCountT", inputCountT != null ? String.valueOf(inputCountT.typingCount) : String.valueOf(0));
                extra.put("typingCountA", inputCountA != null ? String.valueOf(inputCountA.typingCount) : String.valueOf(0));
                extra.put("keyboard", String.valueOf(KeyboardManager.getInstance().getKeyboardModeTrackerValue()));
                boolean isNightSkin = !TextUtils.isEmpty(SkinPreference.getInstance().getSkinName());
                extra.put("night", isNightSkin ? "1" : "0");
                Logger.d("PinyinIME", "startTime:" + instance.getLaunchTime());
            } catch (Exception e) {

            }

            this.toolBarServiceInterface.getPackageConfig(false);
            int isShow = (int) SPUtils.get(BaseApp.getContext(), "k_s_s_k", 0);
            // The float window is shown when overlays cannot be drawn or k_s_s_k is 0, after a
            // running float-ball service is told to dismiss.
            if (!FloatOVerLaysPermission.canDrawOverlays(BaseApp.getContext()) || isShow == 0) {
                if (FloatBallService.isStart) {
                    LocalBroadcastManager
                            .getInstance(BaseApp.getContext())
                            .sendBroadcast(new Intent("action_dismiss"));
                }
                KbActiveFloatWindowManager.showFloatWindow(this, extractAreaFrame);
            }
            FloatOVerLaysPermission.reportOverLays(1);
            CpcPushManager.setWindowShown(this);
            showInputGuide();
        }
    }

    // 显示用户模式引导代码
    private void showInputGuide() {
        // Until the guide has been clicked, it is shown 320 ms later, once the view is laid out,
        // and the permission dialog chain is skipped for this show. An unset user mode first opens
        // a dialog, and the guide appears when that closes.
        if (!SPUtils.getBoolean(this, "keyboard_input_guide_click", false)
                && viewContonal != null && mEnvironment != null
                && mSkbContainer != null) {
            viewContonal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInputViewShown()) {
                        int keyboardWidth = viewContonal.getWidth();
                        int keyboardHeight = mEnvironment.getSkbHeight(mSkbContainer.getSkbLayout())
                                + Environment.getInstance().getHeightForCandidates();
                        //如果没有选择用户模式，先显示用户模式设置框；否则自动显示引导浮窗
                        if (UserModeUtils.isUserModeUnset(PinyinIME.this)) {
                            if (userModeGuideDialog != null && userModeGuideDialog.isShowing()) {
                                return;
                            }
                            userModeGuideDialog = new UserModeGuideDialog(PinyinIME.this, mSkbContainer);
                            userModeGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    PopWindowsUtils.showInputGuide(PinyinIME.this, viewContonal, keyboardWidth, keyboardHeight);
                                    userModeGuideDialog = null;
                                }
                            });
                            userModeGuideDialog.show();
                        } else {
                            PopWindowsUtils.showInputGuide(PinyinIME.this, viewContonal, keyboardWidth, keyboardHeight);
                        }
                    }
                }
            }, 320);
            return;
        }

        if (toolBarServiceInterface != null) {
            toolBarServiceInterface.onShow();
        }
        handleCloudPermissionDialog();
    }

    private void handleCloudPermissionDialog() {
        if (viewContonal == null || mSkbContainer == null || mEnvironment == null) {
            return;
        }
        // Runs 480 ms after the call. If cloud fetch is off and this dialog was not yet shown in
        // this version, pop type 1 appears; otherwise the expression check runs a further 480 ms
        // later.
        viewContonal.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean cloudStatus = SPUtils.getBoolean(BaseApp.getContext(), "KEY_SETTING_SWITCH_CLOUD_FETCH_NEW", true);
                if (!cloudStatus) {
                    boolean hasOpen = VersionSwitchUtils.isOpenInVersion("key_cloud_permission_dialog_show");
                    if (!hasOpen && viewContonal != null && mSkbContainer != null && mEnvironment != null) {
                        int width = viewContonal.getWidth();
                        int height = mEnvironment.getSkbHeight(mSkbContainer.getSkbLayout());
                        PopWindowsUtils.showPermissionSwitchPop(PinyinIME.this, viewContonal, width, height,
                                1, null, null);
                    } else {
                        handleExpressionPermissionDialog();
                    }
                } else {
                    handleExpressionPermissionDialog();
                }
            }
        }, 480);
    }

    private void handleExpressionPermissionDialog() {
        if (viewContonal == null || mSkbContainer == null || mEnvironment == null) {
            return;
        }
        // Same as the cloud check with the expression setting, shown as pop type 2; nothing
        // follows it.
        viewContonal.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean expressionStatus = Settings.getSetting("setting_expression_new_2");
                if (!expressionStatus) {
                    boolean hasOpen = VersionSwitchUtils.isOpenInVersion("key_expression_permission_dialog_show");
                    if (!hasOpen && viewContonal != null && mSkbContainer != null && mEnvironment != null) {
                        int width = viewContonal.getWidth();
                        int height = mEnvironment.getSkbHeight(mSkbContainer.getSkbLayout());
                        PopWindowsUtils.showPermissionSwitchPop(PinyinIME.this, viewContonal, width, height,
                                2, null, null);
                    }
                }
            }
        }, 480);
    }

    private boolean needShowPermissionGuide() {
        // On API 23 and later, true while writing to external storage is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            return true;
        }

        return false;
    }

    private boolean needShowPolicyGuide() {
        // On API 23 and later, true until the i_a_p flag is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!ProcessKVHelper.getBoolean("i_a_p", false)) {
            return true;
        }
        return false;
    }

    /**
     * Lets the storage prompt open only once per service instance, while the policy prompt can
     * repeat.
     */
    private boolean isFirstPermission = true;

    private void checkPermissionAndPolicy() {
        // Opens PermissionPolicyActivity in a new task, posted through the candidates frame, so it
        // needs onCreateInputView to have set that frame.
        if ((needShowPolicyGuide()
                ||
                (isFirstPermission && needShowPermissionGuide()))) {
            if (candidatesAreaFrame == null) {
                return;
            }
            candidatesAreaFrame.post(new Runnable() {
                @Override
                public void run() {
                    final Intent activityIntent = new Intent(PinyinIME.this, PermissionPolicyActivity.class);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                }
            });
            isFirstPermission = false;
        }
    }


    /**
     * This is called when the window is closed.
     * In fullscreen mode,
     * this will be called shortly after {@link #onFinishInput()},
     * while in non-fullscreen mode it will be called immediately after
     * {@link #onFinishInputView(boolean)}.
     */
    @Override
    public void onWindowHidden() {
        // Saves typing counts and the core dictionary, closes the windows and popups, resets
        // decoding and per-session status, and stops observing skin changes.
        super.onWindowHidden();
        UserUtils.saveUserInputCount(UserUtils.getUserInputCount());
        UserUtils.saveUserAllInputCount(UserUtils.getUserAllInputCount());

        IMCoreService.coreSaveDict();

        if (expressionService != null) {
            if (InputServiceHelper.isInIMApp(getCurrentInputEditorInfo())) {
                expressionService.hideContainerTrack("3");
            }
            expressionService.clearData();
        }
        mChoiceNotifier.resetInfoOnWindowHidden();

        InputServiceHelper.trackWhenIMEWindowHidden(this);
        setCandidatesViewShown(false);
        resetCandidateWindow();
        dismissCandidateWindow();
        dismissMoreWordPw();
        InputMethodPopHelper.getInstance().dismissAllPopWindow();
        resetKBUI();
        PopWindowsUtils.dismissPopup();
        InputGuideHelper.getInstance().dismissPopup();
        if (toolBarServiceInterface != null) {
            toolBarServiceInterface.dismissEmojiPopupWindow();
            toolBarServiceInterface.saveTaskClickCountData();
        }
        try {
            if (mSkbContainer != null && mSkbContainer.isShown()) {
                mSkbContainer.dismissPopups();
            }
        } catch (Exception e) {
        }
        EventBus.getDefault().post(new OnSoftVisibleEvent(false));
        DictHelper.updateEveryDict(this);
        LogInputUtil.INSTANCE.logEnd(this);
        SkinCompatManager.getInstance().deleteObserver(this);
        KeyBoardContext.getInstance().setWordEmotionOpen(false);
        KeyBoardContext.getInstance().setEmotionItemClicked(false);
        InputEveryStatusMananger.getInstance().reset();

        DictHelper.fetchPersonalDictData(this);
        KbActiveFloatWindowManager.disMissWindow();
        CpcPushManager.setWindowHidden(this);
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // App completions are used only in fullscreen, and only when not in Chinese or when idle
        // or predicting; they replace the decoder's candidates.
        if (!isFullscreenMode()) {
            return;
        }
        if (completions != null && completions.length > 0) {
            if ((null != mSkbContainer) && mSkbContainer.isShown()) {
                if ((!mInputModeSwitcher.isChineseText())
                        || (ImeState.STATE_IDLE == mImeState)
                        || (ImeState.STATE_PREDICT == mImeState)) {
                    mImeState = ImeState.STATE_APP_COMPLETION;
                    mDecInfo.prepareAppCompletions(completions);
                    showCandidateWindow(false);
                }
            }
        }
    }

    /**
     * A choice has been touched on the candidate view; commit it.
     */
    public void onChoiceTouched(int activeCandNo) {
        // activeCandNo must be a valid index into the decoder's list.
        if (null != mDecInfo && !mDecInfo.mCandidatesList.isEmpty()) {
            commitResultText(mDecInfo.mCandidatesList.get(activeCandNo));
        }
    }

    /**
     * Handle the event that inputMethodService request to hide self.
     */
    @Override
    public void requestHideSelf(int flags) {
        if (mEnvironment.needDebug()) {
            Logger.d(TAG, "DimissSoftInput.");
        }
        // Dismiss candidates window first to release resourecs which is used to
        // show up PopUpWindow
        dismissCandidateWindow();
        if (mSkbContainer != null && mSkbContainer.isShown()) {
            mSkbContainer.dismissPopups();
        }
        super.requestHideSelf(flags);
    }

    /**
     * Request permission
     */
    public void requestPermission(String message) {
        // Acts only without storage permission: the candidates view is hidden and, when the
        // keyboard is visible, a popup covering it offers to open permission settings.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            setCandidatesViewShown(false);
            if (viewContonal == null || !isInputViewShown()) {
                return;
            }
            EasyPopup.create(this)
                    .setContentView(R.layout.pop_request_permission)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setHeight(viewContonal.getHeight())
                    .setOnViewListener((view, popup) -> {
                        view.findViewById(R.id.tv_open).setOnClickListener(v -> {
                            popup.dismiss();
                            new SettingPermissionUtil(this).start();
                        });
                        view.findViewById(R.id.tv_close).setOnClickListener(v -> popup.dismiss());
                    })
                    .showAtAnchorView(viewContonal, 0, 0);

        }
    }

    @Override
    public void onItemClickForCount(int position, JavaCandidateData data) {
        // Counts intelligent corrections chosen in the first two positions, tagged 2 for T9 and 1
        // otherwise.
        if (data.m_isIntelligentCorrect && (position < 2)) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("state", KeyboardManager.getInstance().isT9KeyBoardMode() ? "2" : "1");
            extra.put("position", "" + position);
            CountUtil.doClick(this, 9, 667, extra);
        }
    }

    public void thinkForCursorMove(String text) {
        // Called from the cursor timer: the core is asked for follow-ups to the text before the
        // cursor, and they are shown as follow-up data marked so onItemClick can report the
        // choice.
        inputCandidate = IMCoreInputSdk.getInstance().requestThinkStr(text);
        InputEveryStatusMananger.getInstance().isCursorThink = true;
        refreshInputData(inputCandidate, true, false);
        candidateContainerV2.needClearThinkData(true);
        Map<String, Object> extra = new HashMap<>();
        extra.put("type", InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor ? 1 : 2);
    }

    public void refreshExpressSwitch() {
        if (candidatesAreaFrame == null || toolBarServiceInterface == null) {
            return;
        }
        toolBarServiceInterface.refreshExpressSwitch();
    }

    @Override
    public void onItemClick(int helppos, String word, int isBottomItemClick, int sourceId) {
        // Handles a chosen candidate or direct text. A negative helppos commits word as is and
        // resets. Handwriting in Chinese asks for follow-ups to the word and commits it. Otherwise
        // the right engine confirms the choice, the answer's inputString is committed, and the
        // answer's remaining spelling or follow-ups are shown. Every path that does not return
        // early ends in STATE_PREDICT.
        Logger.i("cadidateview onItemClick: " + word);
        KeyRecordTracker.getInstance().reset();
        String correctSource = "";
        // A negative position means word is final text, not a list entry; it is committed and the
        // bar switches to follow-up state.
        if (helppos < 0) {
            if (!TextUtils.isEmpty(word)) {
                commitResultText(word, true);
            }
            mImeState = ImeState.STATE_PREDICT;
            candidateContainerV2.needClearThinkData(true);
            resetKBUI();
            return;
        }
        JavaCandidateData correctData = null;
        // Statistics use the chosen entry and its dictionary name, looked up only when helppos is
        // inside the list.
        if (inputCandidate != null && inputCandidate.dataList != null && helppos < inputCandidate.dataList.size()) {
            correctData = inputCandidate.dataList.get(helppos);
        }
        int currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
        if (inputCandidate != null && inputCandidate.dataList != null && helppos < inputCandidate.dataList.size()) {
            correctSource = inputCandidate.dataList.get(helppos).m_srcDictName;
        }

        boolean isThinks;
        if (mInputModeSwitcher.isChineseText() && KeyboardManager.getInstance().isHWKeyBoardMode()) {
            // A handwriting result asks for follow-ups to the word; choosing from follow-up data
            // asks the core to commit that entry with one character of preceding text.
            if (!candidateContainerV2.isThinksData()) {
                inputCandidate = IMCoreInputSdk.getInstance().requestHWThinkStr(word,
                        helppos, currentKeyBoardMode);
                InputEveryStatusMananger.getInstance().isCommited = true;
                InputEveryStatusMananger.getInstance().isSpeechCommited = false;
                LogInputUtil.INSTANCE.logHWChoose(word, helppos, candidateContainerV2.getLogCandidateContent());
            } else {
                inputCandidate = IMCoreInputSdk.getInstance().requestChooseStr(helppos, currentKeyBoardMode,
                        InputEveryStatusMananger.getInstance().updatePreInputStr(this, 1));
            }
            refreshInputData(inputCandidate, true, true);
            if (!TextUtils.isEmpty(word)) {
                commitResultText(word, true);
            }
            isThinks = true;
        } else {
            // Counts selections for the current spelling; reset to 0 after a commit.
            InputEveryStatusMananger.getInstance().selectCount++;
            // 仅 itemType 为 -1 时把 word 追加到提交内容后
            String lenovo = (isBottomItemClick == -1) ? word : "";
            if (inputCandidate != null) {
                if (candidateContainerV2 != null) {
                    List<String> listType = candidateContainerV2.getTrackerCandidateTypeAndSourceId();
                    if (listType != null && listType.size() > 0) {
                        Map<String, String> extra = new HashMap<>();
                        extra.put("candicatetype", listType.get(0));
                        extra.put("sourceID", listType.get(1));
                        extra.put("dictname", listType.get(2));
                        extra.put("typingcount", listType.get(3));
                        extra.put("candidatestate", "" + isBottomItemClick);
                        CountUtil.doClick(this, 9, 1009, extra);
                    }
                }
                String candidateResult = (candidateContainerV2 == null) ? "" : candidateContainerV2.getLogCandidateContent();
                String composingStr = inputCandidate.composingString;
                // Chinese modes other than QWERTY and T9, and the no-library case, confirm the
                // choice in DuoWenInputSdk and ask the core for follow-ups to the word, then set
                // inputString to word so it is committed below.
                if ((mInputModeSwitcher.isChineseText() &&
                        (currentKeyBoardMode != KeyboardManager.MODE_QWERTY && currentKeyBoardMode != KeyboardManager.MODE_T9)
                ) || !BaseApp.isInitSoSuccess) {
                    if (!candidateContainerV2.isThinksData()) {
                        DuoWenInputSdk.getInstance().confirmChoose(helppos);
                        inputCandidate = IMCoreInputSdk.getInstance().requestThinkStr(word);
                        inputCandidate.inputString = word;
                    } else {
                        inputCandidate = IMCoreInputSdk.getInstance().requestChooseStr(helppos, currentKeyBoardMode,
                                InputEveryStatusMananger.getInstance().updatePreInputStr(this, 1));
                    }
                } else {
                    // Types 15 and 99 use word as the text to commit and ask for its follow-ups;
                    // type 9 and other types ask the core to choose entry helppos.
                    if (isBottomItemClick == 15 || isBottomItemClick == 99) {
                        inputCandidate = IMCoreInputSdk.getInstance().requestThinkStr(word);
                        inputCandidate.inputString = word;
                        if (isBottomItemClick == 15) {
                            if (InputServiceHelper.isInIMApp(getCurrentInputEditorInfo())) {
                                Map<String, String> extra = new HashMap<>();
                                extra.put("typingCount", TextUtils.isEmpty(word) ? String.valueOf(0) : String.valueOf(word.length()));
                                CountUtil.doClick(this, 9, 429, extra);
                            }
                            LogInputUtil.INSTANCE.logChoose(word, helppos, 15,
                                    inputCandidate.composingString, candidateResult);
                        } else {
                            LogInputUtil.INSTANCE.logChoose(word, -1, -1, null, null);
                        }
                    } else if (isBottomItemClick == 9) {
                        JavaCandidateData temp = IMCoreService.getCandString(helppos);
                        if (temp != null) {
                            LogInputUtil.INSTANCE.logChoose(word, helppos, temp.m_type,
                                    inputCandidate.composingString, candidateResult);
                        }
                        inputCandidate = IMCoreInputSdk.getInstance().requestChooseStr(helppos, currentKeyBoardMode,
                                InputEveryStatusMananger.getInstance().updatePreInputStr(this, 1));
                    } else {
                        JavaCandidateData temp = IMCoreService.getCandString(helppos);
                        if (temp != null) {
                            LogInputUtil.INSTANCE.logChoose(word, helppos, temp.m_type,
                                    inputCandidate.composingString, candidateResult);
                        }
                        inputCandidate = IMCoreInputSdk.getInstance().requestChooseStr(helppos, currentKeyBoardMode,
                                InputEveryStatusMananger.getInstance().updatePreInputStr(this, 1));

                        if (InputServiceHelper.isInIMApp(getCurrentInputEditorInfo())) {
                            if (isBottomItemClick == 13 || isBottomItemClick == 17) {
                                Map<String, String> extra = new HashMap<>();
                                extra.put("typingCount", TextUtils.isEmpty(word) ? String.valueOf(0) : String.valueOf(word.length()));
                                extra.put("type", isBottomItemClick == 13 ? "1" : "2");
                                CountUtil.doClick(this, 9, 455, extra);
                            }
                        }
                    }
                    Logger.i("RequestCloundLenovo", "inputCandidate.inputString=" + inputCandidate.inputString);
                    Logger.i("RequestCloundLenovo", "candidate words=" + inputCandidate.dataList.toString());
                }
                // An empty spelling after the choice means only follow-ups remain; a remaining
                // spelling keeps isThinks false and the bar keeps real candidates.
                isThinks = TextUtils.isEmpty(inputCandidate.composingString);
                if (!TextUtils.isEmpty(inputCandidate.inputString)) {
                    int keyboardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
                    boolean isCloundLenovo = Settings.getSetting("complexit_confs_change_key");
                    // In English word mode a space goes before the committed text when the
                    // character just before the composed word is English. Example: with "ok" in
                    // the editor and "hel" composing right after it, the text before the cursor is
                    // "khel", 'k' is English, and the commit starts with a space.
                    if (mInputModeSwitcher.isEnglishWord()) {
                        InputConnection inputConnection = getWrapperInputConnection();
                        if (inputConnection != null
                                && !TextUtils.isEmpty(composingStr)) {
                            //处理 英文
                            inputConnection.beginBatchEdit();
                            String lastStr = InputServiceHelper.getTextBeforeCursorWhenLocalThink(this, composingStr.length() + 1);
                            boolean isEn = false;
                            if (!TextUtils.isEmpty(lastStr) && lastStr.length() == composingStr.length() + 1) {
                                String lastWord = lastStr.substring(0, 1);
                                isEn = StringUtils.isEnglishWord(lastWord);
                            }
                            inputConnection.commitText(isEn ? (" " + inputCandidate.inputString + lenovo) : (inputCandidate.inputString + lenovo), 1);

                            inputConnection.endBatchEdit();
                        } else {
                            String lastWord = InputServiceHelper.getTextBeforeCursorWhenLocalThink(this, 1);
                            boolean isEn = !TextUtils.isEmpty(lastWord) && StringUtils.isEnglishWord(lastWord);
                            commitResultText(isEn ? (" " + inputCandidate.inputString + lenovo) : (inputCandidate.inputString + lenovo), isThinks);
                        }
                        Map<String, String> extra = new HashMap<>();
                        extra.put("candidateNo", "" + (helppos + 1));
                        CountUtil.doClick(this, 9, 867, extra);
                    } else {
                        reportPoint188(helppos, 1, InputEveryStatusMananger.getInstance().selectCount,
                                InputEveryStatusMananger.getInstance().isBackDeleteForLogPoint ? 1 : 0);
                        commitResultText(inputCandidate.inputString + lenovo, isThinks);
                        // In Chinese QWERTY or T9, unless the cloud association setting is on, a
                        // commit that produced follow-ups starts a cloud prefetch with source "2".
                        if (!isCloundLenovo && mInputModeSwitcher.isChineseText() &&
                                (keyboardMode == KeyboardManager.MODE_QWERTY || keyboardMode == KeyboardManager.MODE_T9)
                                && inputCandidate.dataList != null && inputCandidate.dataList.size() > 0) {
                            cloudFetchTimerCallBack("2");
                        }
                    }
                    // These flags feed reportPoint189 and the cursor-association report, which is
                    // sent and cleared after each commit.
                    InputEveryStatusMananger.getInstance().isCommited = true;
                    InputEveryStatusMananger.getInstance().isSpeechCommited = false;
                    dismissMoreWordPw();
                    if (InputEveryStatusMananger.getInstance().isCursorThink) {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("type", InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor ? 1 : 2);
                        extra.put("candidateNo", helppos + 1);
                        CountUtil.doCount(this, 9, 883, extra);
                    }
                    InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor = false;
                    InputEveryStatusMananger.getInstance().isCursorThink = false;
                    InputEveryStatusMananger.getInstance().selectCount = 0;
                }
                refreshInputData(inputCandidate, isThinks, true);
            } else {
                // With no engine answer yet, a choice just types a space.
                sendChar(' ');
                isThinks = true;
            }
        }
        mChoiceNotifier.onClickChoice(-1);

        // Reports each commit that produced text outside English word mode, then zeroes
        // thinkDepth; ClientId is 1 or 2 for the two apps InputServiceHelper checks and 3
        // otherwise, and the pinyin type is added for T9 and QWERTY.
        if (inputCandidate != null && !mInputModeSwitcher.isEnglishWord()
                && !TextUtils.isEmpty(inputCandidate.inputString)) {
            Map<String, String> extra = new HashMap<>();
            extra.put("mode", "" + KeyboardManager.getInstance().getKeyboardModeTrackerValueFor150());
            extra.put("thinkDepth", "" + thinkDepth);
            extra.put("candidateNo", thinkDepth > 1 ? String.valueOf(99) : String.valueOf(helppos + 1));
            extra.put("candidatestate", "" + isBottomItemClick);
            extra.put("sourceID", "" + sourceId);
            extra.put("typingCount", String.valueOf(inputCandidate.inputString.length()));
            if (InputServiceHelper.isInWeiXin(getCurrentInputEditorInfo())) {
                extra.put("ClientId", "" + 1);
            } else if (InputServiceHelper.isInQQ(getCurrentInputEditorInfo())) {
                extra.put("ClientId", "" + 2);
            } else {
                extra.put("ClientId", "" + 3);
            }
            extra.put("dictname", correctSource);
            if (correctData != null && (KeyboardManager.getInstance().isT9KeyBoardMode()
                    || KeyboardManager.getInstance().isQuertyKeyBoardMode())) {
                extra.put("pytype", String.valueOf(correctData.m_pyType));
            }
            extra.put("appname", InputEveryStatusMananger.getInstance().appStartName);
            thinkDepth = 0;
            CountUtil.doClick(this, 9, 150, extra);
        }
        if (isBottomItemClick == 16) {
            Map<String, String> extra = new HashMap<>();
            extra.put("emoji", word);
            CountUtil.doClick(this, 51, 871, extra);
        }
        // Raised after each choice that gets this far, so unreported choices between commits raise
        // the depth.
        thinkDepth++;
        // The flag is cleared once a choice follows a shown cloud word.
        if (isShowedCloud && mComposingView != null
                && !TextUtils.isEmpty(mComposingView.getCloudResult())) {
            String keyboardStr = KeyboardManager.getInstance().isT9KeyBoardMode() ? "2" :
                    KeyboardManager.getInstance().isQuertyKeyBoardMode() ? "1" : "0";
            Map<String, String> map = new HashMap<>();
            map.put("typingCount", String.valueOf(mComposingView.getCloudResult().length()));
            map.put("type", mComposingView.isFirstCloud() ? "1" : "2");
            map.put("mode", keyboardStr);

            isShowedCloud = false;
        }

        try {
            //用户输入纠错计数
            if (candidateContainerV2.getAdapter().isHasCorrect()) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("state", KeyboardManager.getInstance().isT9KeyBoardMode() ? "2" : "1");
                candidateContainerV2.getAdapter().setHasCorrect(false);
            }

        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
        // Leaving the state at STATE_PREDICT lets the next resetToIdleState or clearThinkBtn clear
        // the follow-ups.
        mImeState = ImeState.STATE_PREDICT;
        candidateContainerV2.needClearThinkData(isThinks);
        mComposingView.reset();
    }


    @Override
    public void onClearThinkWord() {
        resetCandidateWindow();
    }

    @Override
    public void onScrollBottomLoadMore() {
        Logger.i(TAG, "onScrollBottomLoadMore");
        // Asks the core for the next PAGE_SIZE candidates after the current list. sizeDelta is
        // start minus new size, so it is negative when entries were added. Example: 20 entries
        // growing to 30 gives -10.
        int currentKeyboardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
        int startSize = inputCandidate.dataList.size();
        IMCoreInputSdk.getInstance().updateCand(inputCandidate, currentKeyboardMode, startSize, IMCoreInputSdk.PAGE_SIZE);
        int sizeDelta = startSize - inputCandidate.dataList.size();
        candidateContainerV2.insertWord(inputCandidate, false, startSize, sizeDelta);
    }

    @Override
    public void onChangeFocusCandidate(final int index) {

        if (mDecInfo == null || inputCandidate == null) {
            return;
        }

        // Moves the core's focus to candidate index and, when the spelling changes, rebuilds the
        // decoder from it and shows the floating window unless the expanded window is open.
        String composingString = PinyinCore.CoreChangeFocusCandidate(index);

        Logger.e("composingString:" + composingString);

        if (composingString != null && composingString.equals(inputCandidate.composingString)) {
            return;
        }

        inputCandidate.composingString = composingString;

        if (!TextUtils.isEmpty(inputCandidate.composingString)) {
            char[] spl = inputCandidate.composingString.toCharArray();
            mDecInfo.clearSurfaceStr();
            for (int i = 0; i < spl.length; ++i) {
                mDecInfo.addSplChar(spl[i], false);
            }

            mDecInfo.setmComposingStr(inputCandidate.composingString);
            if (candidateWindow == null || !candidateWindow.isShowing()) {
                showCandidateComposingView(true);
            }
        }
    }


    @Override
    public void onExpand() {
        Logger.i("cadidateview onExpand ");
        // Building is skipped when the expanded window is already open.
        if (candidateWindow != null && candidateWindow.isShowing()) {
            return;
        }
        try {
            mFloatingWindowTimer.cancelShowing();
        } catch (Exception e) {
            Logger.e(TAG, "Fail to show the PopupWindow.");
        }
        // The window covers the candidate row and the keyboard at full screen width.
        int width = mEnvironment.getScreenWidth();
        int height = mEnvironment.getHeightForCandidates() + mEnvironment.getSkbHeight(mSkbContainer.getSkbLayout());

        int currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);

        InputCandidate data;
        boolean hasChinese;
        boolean englishWord = mInputModeSwitcher.isEnglishWord();
        // Handwriting, stroke and wubi reuse the current list; core modes fetch the first 200
        // candidates into a new object.
        if (currentKeyBoardMode == KeyboardManager.MODE_HW ||
                currentKeyBoardMode == KeyboardManager.MODE_SK ||
                currentKeyBoardMode == KeyboardManager.MODE_WB) {
            data = inputCandidate;
            hasChinese = false;
        } else {
            data = new InputCandidate();
            hasChinese = true;
            IMCoreInputSdk.getInstance().updateCand(data, currentKeyBoardMode, 0, 200);
        }
        candidateWindow.buildWindow(this, mDecInfo.getComposingStr(), data, this,
                width, height, englishWord, hasChinese);
        candidateWindow.show(keyboardContainer);
        LogInputUtil.INSTANCE.logCtrl(CtrlLogAction.TURN_OPEN_PAGE);
        Map<String, Object> extra = new HashMap<>();
        currentKeyBoardMode = KeyboardManager.getInstance().getKeyBoardMode(this);
        if (KeyboardManager.MODE_T9 == currentKeyBoardMode) {
            extra.put("keyboard", 1);
        } else if (currentKeyBoardMode == KeyboardManager.MODE_QWERTY) {
            extra.put("keyboard", 2);
        }
        CountUtil.doClick(BaseApp.getContext(), 51, 420, extra);
    }

    /**
     * 实现光标移动联想
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        // Runs on each cursor or selection change: notifiers re-read the text, cursorPosition is
        // updated, the input log may close, and in IM apps with cursor association enabled, a move
        // not caused by this keyboard's own commit starts the association timer.
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (mChoiceNotifier != null) {
            mChoiceNotifier.onTextChange();
        }
        if (emotionBrainManager != null) {
            emotionBrainManager.onTextChange();
        }

        cursorPosition = newSelStart;
        if (newSelStart == 0 && newSelEnd == 0) {
            LogInputUtil.INSTANCE.checkAndLogEnd(this, 0 ,0);
        } else {
            LogInputUtil.INSTANCE.checkAndLogEnd(this, oldSelStart, oldSelEnd);
        }

        if (!mInputModeSwitcher.isEnglishWord()) {
            ParameterConfig parameterConfig = ConfigUtils.getConfig();
            Logger.i("Cusor onUpdateSelection");
            if (parameterConfig != null && parameterConfig.cursorAssociationStatus == 1
                    && InputServiceHelper.isInIMApp(getCurrentInputEditorInfo())) {
                Logger.i("Cusor is qq weixin");
                // isCommitScreen set means the move came from a commit, so no association starts;
                // the flag and isDeleteText are cleared at the end of each update.
                if (!InputEveryStatusMananger.getInstance().isCommitScreen) {
                    Logger.i("Cusor commit");
                    // A caret at 0 with no delete behind it has no preceding text, so the bar
                    // resets; otherwise a 50 ms timer collapses quick moves into one request.
                    if (newSelStart == 0 && newSelEnd == 0 &&
                        !InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor) {
                        resetKBUI();
                    } else if (cursorSelectionTimer != null){
                        cursorSelectionTimer.startTimer(50);
                    }
                }
            }
        }
        InputEveryStatusMananger.getInstance().isCommitScreen = false;
        InputEveryStatusMananger.getInstance().isDeleteText = false;
    }

    /**
     * Clipboard text received while the keyboard is hidden; onWindowShown replays and clears it.
     */
    private String waitShowClipboardData = null;

    /**
     * 监听剪贴板的变化
     *
     * @param text
     * @return 剪贴板联想关闭时返回 true
     */
    @Override
    public boolean onChipboardDataListener(String text) {
        // Shows new clipboard text as a one-entry follow-up list with the clipboard marker as
        // spelling, the same marker cloudCallBack checks. Returns true when either clipboard
        // setting is off. While the keyboard is hidden the text is stored instead.
        if (!SPUtils.getBoolean(BaseApp.getContext(), "key_clipboard_enable",
                true)) {
            return true;
        }
        if (!(boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_CLIPBOARD", true)) {
            return true;
        }
        if (isInputViewShown() && candidateContainerV2 != null && mComposingView != null) {
            InputCandidate data = new InputCandidate();
            JavaCandidateData candidateData = new JavaCandidateData();
            candidateData.m_text = text;
            data.dataList = new ArrayList<>();
            data.dataList.add(candidateData);
            data.composingString = "来自剪贴板";
            refreshInputData(data, true, false);
            // The composing view is reset after the refresh so the marker spelling is not left on
            // screen.
            mImeState = ImeState.STATE_IDLE;
            candidateContainerV2.needClearThinkData(true);
            candidateContainerV2.isClipbroadData = true;
            mComposingView.reset();
        }
        if (!isInputViewShown()) {
            waitShowClipboardData = text;
        }
        return false;
    }

    /**
     * 删除键
     */
    private void deleteInputContent(int keyCode) {
        InputConnection ic = getWrapperInputConnection();
        if (null == ic) {
            return;
        }
        // The editor text is checked before deleting, so reportPoint189 runs only when the field
        // had something to delete.
        boolean canDelete = !TextUtils.isEmpty(InputServiceHelper.getCurrentEditText(ic));
        simulateKeyEventDownUp(keyCode);
        if (canDelete) {
            reportPoint189();
        }
    }

    /**
     * 开关改变键盘高度
     */
    public void changeHeight(int keyboardHeight) {
        // Both height calls need the keyboard view and do nothing before it exists.
        if (null != mSkbContainer) {
            mSkbContainer.changeKeyboardHeight(keyboardHeight);
        }
    }

    public void changHeightToDefault() {
        if (mSkbContainer != null) {
            mSkbContainer.changeHeightToDefault();
        }
    }

    /**
     * STATE_PREDICT marks follow-up candidates after a choice; STATE_APP_COMPLETION is set only by
     * onDisplayCompletions.
     */
    public enum ImeState {
        STATE_BYPASS, STATE_IDLE, STATE_INPUT, STATE_COMPOSING, STATE_PREDICT,
        STATE_APP_COMPLETION
    }

    // Shows or refreshes the floating Pinyin window.
    public class PopupTimer extends Handler implements Runnable {
        /**
         * The timer is a Handler that is also its own Runnable, so post(this) and
         * removeCallbacks(this) show and cancel the floating window on the thread that created the
         * service. Width is set to the full screen before each show.
         */
        public void postShowFloatingWindow() {
            if (null == mFloatingContainer) {
                return;
            }
            mFloatingWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mFloatingWindow.setWidth(mEnvironment.getScreenWidth());
            post(this);
        }

        public void cancelShowing() {
            try {
                // Dismisses the window when showing and drops any pending show; exceptions are
                // printed.
                if (isPyAreaShow()) {
                    mFloatingWindow.dismiss();
                }
                this.removeCallbacks(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Only Chinese input shows the window.
            if (!mInputModeSwitcher.isChineseText()) {
                return;
            }
            if (!mFloatingWindow.isShowing()) {
                try {
                    // showAsDropDown puts the window's top at the anchor's bottom; the offset of
                    // minus the frame height minus 32 dp moves the top to 32 dp above the frame's
                    // top.
                    mFloatingWindow.showAsDropDown(
                            extractAreaFrame,
                            0, -(extractAreaFrame.getHeight() + SizeUtils.dp2px(32)));
                } catch (Exception e) {
                    Logger.d("T9Input", e.getMessage());
                }

            } else {
                try {
                    // When the window is already open only its content is redrawn.
                    mFloatingWindow.getContentView().invalidate();
                } catch (Exception e) {
                    Logger.d("T9Input", e.getMessage());
                }
            }
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        // Reapplies the skin to views inflated through the delegate installed in onCreate.
        getSkinDelegate().applySkin();
        if (mSkbContainer != null) {
            mSkbContainer.mSkv.invalidate(); // the keys are painted in the skin's colours
        }
    }

    public SkinCompatDelegate getSkinDelegate() {
        // Created lazily, which lets onCreate install it as inflater factory before anything else
        // is inflated.
        if (mSkinDelegate == null) {
            mSkinDelegate = SkinCompatDelegate.create(this);
        }
        return mSkinDelegate;
    }

    @Override
    public void cloudFetchTimerCallBack(String source) {
        // Builds a cloud prefetch request from the text before the cursor (two characters) and at
        // most the first six candidates, skipping type 16, joined with "||". Example: entries A, B
        // of type 16 and C give "A||C". Nothing is sent with no list, with cloud fetch off, or
        // with an incomplete user mode.
        if (inputCandidate == null || inputCandidate.dataList == null) {
            return;
        }
        boolean cloudStatus = SPUtils.getBoolean(BaseApp.getContext(),
                "KEY_SETTING_SWITCH_CLOUD_FETCH_NEW", true);
        if (!cloudStatus) {
            return;
        }
        if (!UserModeUtils.isCompleteUserMode(BaseApp.getContext())) {
            return;
        }
        Logger.i("CloudFetchHelper", "云联想准备请求");
        String inputString = InputEveryStatusMananger.getInstance()
                .updatePreInputStr(this, 2);
        StringBuilder stringBuilder = new StringBuilder();
        int requestListSize = inputCandidate.dataList.size();
        if (requestListSize > 6) {
            requestListSize = 6;
        }
        boolean appended = false;
        for (int index = 0; index < requestListSize; index++) {
            JavaCandidateData data = inputCandidate.dataList.get(index);
            if (data != null) {
                if (data.m_type == 16) {
                    continue;
                }
                if (appended) {
                    stringBuilder.append("||");
                }
                stringBuilder.append(data.m_text);
                appended = true;
            }
        }
        CloudFetchHelper.getInstance().requestCloudFetch(inputString, stringBuilder.toString(), source);
    }

    @Override
    public void cloudFetchCallBack(CloudFetchData data) {
        Logger.i("CloudFetchHelper", "云联想预取请求返回");
        // Each prediction becomes one core entry with its condition text and candidate items; the
        // array goes to the core and the response is counted only when at least one entry exists.
        List<Predict> predicts = data.getPredict();
        if (predicts != null) {
            List<JavaCloudAssociativeData> tempList = new ArrayList<>();
            for (int i = 0; i < predicts.size(); i++) {
                JavaCloudAssociativeData temp = new JavaCloudAssociativeData();
                temp.m_precedingText = predicts.get(i).getCond();
                JavaCloudAssociativeItem[] associativeItems = new JavaCloudAssociativeItem[predicts.get(i).getCands().size()];
                temp.m_itemArr = predicts.get(i).getCands().toArray(associativeItems);
                tempList.add(temp);
            }
            if (tempList.size() > 0) {
                JavaCloudAssociativeData[] array = new JavaCloudAssociativeData[tempList.size()];
                Logger.i("CloudFetchHelper", "内核设置预取数据状态: " +
                        IMCoreService.setCloudAssociativeResults(tempList.toArray(array)));
                InputEveryStatusMananger.getInstance().cloudAssociateResponseCount++;
            }
        }
    }

    @Override
    public void cloudFetchFail(String errorMsg) {
        Logger.i("CloudFetchHelper", "云联想预取请求失败: " + errorMsg);
    }

    public void showOpenActivityPermission() {
        // Shown only while the keyboard is visible in another app's editor and the do-not-show box
        // was never checked; the checkbox stores its state as soon as it changes.
        boolean isNotShow = (boolean) SPUtils.get(this, "OpenActivityPermission", false);
        if (viewContonal == null || !isInputViewShown() || !isGetEditText) {
            return;
        }

        if (isNotShow) {
            return;
        }

        EasyPopup.create(this)
                .setContentView(R.layout.pop_request_open_activity_permission)
                .setWidth(ScreenUtils.getScreenWidth())
                .setHeight(viewContonal.getHeight() - 1)
                .setOnViewListener((view, popup) -> {
                    view.findViewById(R.id.tv_cancel).setOnClickListener(v -> popup.dismiss());
                    view.findViewById(R.id.tv_close).setOnClickListener(v -> popup.dismiss());
                    TextView tv_label = view.findViewById(R.id.tvLabel);
                    tv_label.setText("请打开「萌宠键盘版」");
                    ImageView imageView = view.findViewById(R.id.ivAppLogo);
                    imageView.setImageResource(R.mipmap.mainapp_icon_launcher);
                    CheckBox check = view.findViewById(R.id.cb_toast_again);
                    check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        SPUtils.put(PinyinIME.this, "OpenActivityPermission", isChecked);
                    });
                })
                .showAtAnchorView(viewContonal, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShowEmotionEvent(ShowEmotionEvent event) {
        // The annotation has EventBus deliver this on the main thread, where the popup can be
        // shown.
        InputMethodPopHelper.getInstance().showOrDismissEmotionCollectWindow();
    }

    public boolean isPyAreaShow() {
        // True only when the floating spelling window exists and is showing.
        return mFloatingWindow != null && mFloatingWindow.isShowing();
    }

    public InputConnection getWrapperInputConnection() {
        if (wrapperInputConnection == null) {
            wrapperInputConnection = new WrapperInputConnection(this);
        }
        return wrapperInputConnection;
    }

    public void sendChar(char ch) {
        // Writes through the wrapper; a newline is not logged as input.
        WrapperInputConnection inputConnection = (WrapperInputConnection) getWrapperInputConnection();
        inputConnection.sendKeyChar(ch);
        if (ch != '\n') {
            LogInputUtil.INSTANCE.logInput(mSkbContainer.getSoftKeyDown(), ch, "0", "0");
        }
    }

    /**
     * Debounces cursor moves: startTimer cancels a pending run before posting a new one, so only
     * the last move in a burst triggers association.
     */
    private class CursorSelectionTimer extends Handler implements Runnable {

        private boolean mTimerPending = false;

        public void startTimer(long delay) {
            cursorSelectionTimer.removeTimer();
            postDelayed(this, delay);
            mTimerPending = true;
        }

        public boolean removeTimer() {
            // Returns true only when a run was pending and is now cancelled.
            if (mTimerPending) {
                mTimerPending = false;
                removeCallbacks(this);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void run() {
            // Reads up to ten characters before the cursor and asks for follow-ups; exceptions are
            // swallowed.
            try {
                String word = InputServiceHelper.getTextBeforeCursor(PinyinIME.this, 10);
                thinkForCursorMove(word);
                InputEveryStatusMananger.getInstance().isCommitScreen = false;
                mTimerPending = false;
            } catch (Exception e) {

            }
        }
    }

}
