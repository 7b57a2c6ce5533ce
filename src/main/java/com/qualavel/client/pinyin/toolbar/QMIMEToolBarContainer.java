/*
 * Implements the keyboard's top toolbar as a RelativeLayout whose clickable child layouts send
 * taps to a ChoiceNotifier or to the PinyinIME service, and whose icons expose selected states
 * that other code sets. After inflation, initControl must run before the setters, because it looks
 * up every child view and restores a per-task click record from stored JSON. setIconState picks
 * the active task and counts its showings in that record, and saveTaskClickCountData writes the
 * record back under the same key. onMeasure pins the bar to the screen width and the
 * candidate-area height.
 */
package com.qualavel.client.pinyin.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennetec.KeyBoardContext;
import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.ChoiceNotifier;
import com.qualavel.client.pinyin.Environment;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.Settings;
import com.qualavel.client.pinyin.SkbContainer;
import com.qualavel.client.pinyin.data.UploadTaskInfoData;
import com.qualavel.client.pinyin.helper.InputServiceHelper;
import com.qualavel.client.popwindow.UpdatePopupWindow;

import common.support.base.BaseApp;
import common.support.model.KeyboardTaskBean;
import common.support.net.JsonUtil;
import common.support.utils.AppUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.UserModeUtils;
import common.support.widget.dialog.BasicUserModeGuideDialog;

import java.util.HashMap;

public class QMIMEToolBarContainer extends RelativeLayout implements View.OnClickListener {
    private ImageView ivKBSetting;

    private ChoiceNotifier mChoiceNotifier;
    public ImageView ivEmotion;
    public ImageView imgEmotionCollect;

    private ImageView ivJianPanSwitch;


    /**
     * Task chosen by setIconState: an installed app config entry or the task itself; null after a
     * null task.
     */
    private KeyboardTaskBean.TaskInfo mTaskInfo;
    /**
     * Preferences key under which taskRecordInfo is stored as JSON and read back.
     */
    private static final String TASK_CLICK_COUNTS = "TASK_CLICK_COUNTS";
    /**
     * Show record for the current task, restored in initTaskClickCountData, updated in
     * setIconState and persisted by saveTaskClickCountData; stays null until one of those yields a
     * value.
     */
    private UploadTaskInfoData taskRecordInfo;

    private LinearLayout clickYuYinLayout;
    private ImageView ivExpress;
    private LinearLayout clickFastReplyLayout;
    private LinearLayout clickCloseLayout;

    private LinearLayout clickCollectEmotion;

    private LinearLayout clickJianPanLayout;
    private LinearLayout clickSettingLayout;


    private PinyinIME _methodService;
    private SkbContainer skbContainer;
    public QMIMEToolBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the layout is inflated, since every findViewById here fills the fields that
     * the setters and onClick later use, and each clickable layout gets this view as its listener.
     */
    public void initControl() {
        ivKBSetting = findViewById(R.id.ivKBSetting);
        ivExpress = findViewById(R.id.ivExpress);
        ivJianPanSwitch = findViewById(R.id.ivJianPanSwitch);
        ivEmotion = findViewById(R.id.ivEmotion);
        imgEmotionCollect = findViewById(R.id.img_collect_emotion);


        clickSettingLayout = findViewById(R.id.clickSettingLayout);
        clickJianPanLayout = findViewById(R.id.clickJianPanLayout);
        clickCloseLayout = findViewById(R.id.clickCloseLayout);
        clickCollectEmotion = findViewById(R.id.clickCollectEmotion);
        clickYuYinLayout = findViewById(R.id.clickYuYinLayout);
        clickFastReplyLayout = findViewById(R.id.clickFastReplyLayout);
        clickSettingLayout.setOnClickListener(this);
        clickCloseLayout.setOnClickListener(this);
        clickJianPanLayout.setOnClickListener(this);
        clickCollectEmotion.setOnClickListener(this);
        clickYuYinLayout.setOnClickListener(this);
        clickFastReplyLayout.setOnClickListener(this);

        // Restores the stored record last, so a later setIconState keeps counting for the same
        // task id instead of starting over.
        initTaskClickCountData();
    }


    /**
     * Shows the update popup anchored to this bar only when the service is set and
     * InputServiceHelper judges the current editor to belong to an IM app; the show callback does
     * nothing.
     */
    private void showUpgradeGuide() {
        if (_methodService != null && InputServiceHelper.isInIMApp(_methodService.getCurrentInputEditorInfo())) {
            UpdatePopupWindow.showUpdatePopupWindow(_methodService, this, new UpdatePopupWindow.ShowUpdateListener() {
                @Override
                public void onPopupShow() {

                }
            });
        }
    }

    public void refreshExpressIcon() {
        if (ivExpress != null) {
            // The stored switch decides the icon: true shows express_open, false shows
            // express_close.
            boolean setting = Settings.getSetting("setting_expression_new_2");
            ivExpress.setImageResource(setting ? R.mipmap.express_open : R.mipmap.express_close);
        }
    }


    private void initTaskClickCountData() {
        String s = SPUtils.getString(BaseApp.getContext(), TASK_CLICK_COUNTS, "");
        Logger.e("toolbar", "initJson::" + s);
        // An empty stored string leaves taskRecordInfo unchanged, so nothing is parsed on first
        // use.
        if (!TextUtils.isEmpty(s)) {
            taskRecordInfo = JsonUtil.objectFromJson(s, UploadTaskInfoData.class);
        }
    }

    public UploadTaskInfoData getTaskClickCount() {
        if (taskRecordInfo != null) {
            return taskRecordInfo;
        }
        return null;
    }

    public void saveTaskClickCountData() {
        // Nothing is written while no record exists, so an earlier stored value survives.
        if (taskRecordInfo != null) {
            String s = JsonUtil.jsonFromObject(taskRecordInfo);
            Logger.e("toolbar", "save::" + s);
            SPUtils.putString(BaseApp.getContext(), TASK_CLICK_COUNTS, s);
        }
    }

    public void setInputMethodService(PinyinIME srv) {
        _methodService = srv;
    }

    public void setSkbContainer(SkbContainer skbContainer) {
        this.skbContainer = skbContainer;
    }

    public void setClickLisenter(ChoiceNotifier choiceNotifier) {
        mChoiceNotifier = choiceNotifier;


    }

    public void dismissEmojiPopupWindow() {

    }

    public void onShow() {
        showUpgradeGuide();
    }

    /**
     * Ignores the parent's specs and measures with EXACTLY specs: width is the screen width and
     * height is the candidate height plus top padding, e.g. 120 + 10 = 130 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Environment env = Environment.getInstance();
        int width = env.getScreenWidth();
        int height = env.getHeightForCandidates() + getPaddingTop();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Clears the keyboard-switch icon's selected state if it is set, because
     * setJianPanIconStatus(true) stores the inverse, false.
     */
    private void resetSwitchKeyboardStatus() {
        boolean selected = ivJianPanSwitch.isSelected();
        Logger.i("JackZhu", "switchkeyboard status is :" + selected);
        if (selected) {
            setJianPanIconStatus(true);
        }
    }

    /**
     * Every tap first resets the keyboard-switch icon, then branches on the tapped layout's id;
     * the notifier branches do nothing while no notifier is set.
     */
    @Override
    public void onClick(View v) {
        resetSwitchKeyboardStatus();
        int id = v.getId();
        if (id == R.id.clickSettingLayout) {
            if (mChoiceNotifier != null) {
                mChoiceNotifier.onKBSetting();
            }
        } else if (id == R.id.clickCloseLayout) {  //关闭键盘
            if (_methodService != null) {
                _methodService.dismissPopOrHidenSelf();
            }
        } else if (id == R.id.clickJianPanLayout) {// 键盘模式切换
            if (mChoiceNotifier != null) {
                mChoiceNotifier.onKBModeChange();
            }

        } else if (id == R.id.clickCollectEmotion) {
            // Records the click through CountUtil before the emotion action runs, even when that
            // action returns early.
            CountUtil.doClick(BaseApp.getContext(),70,617);
            onClickCollectEmotion();
        } else if (id == R.id.clickYuYinLayout) {
            _methodService.mSkbContainer.showVoicePanelWindow(true);
        } else if (id == R.id.clickFastReplyLayout) {
            if (mChoiceNotifier != null) {
                mChoiceNotifier.onClickFastReply();
            }
        }
    }



    public void showCpcLimitCash() {

    }

    public void setCashMenuStatus(int status) {

    }

    private void onClickCollectEmotion() {
        // Returns without notifying when KeyBoardContext reports that the keyboard must first
        // switch to another mode.
        if (KeyBoardContext.getInstance().isNeedToSwitchToOtherMode()) return;
        if (mChoiceNotifier != null) {
            mChoiceNotifier.onKBEmotion();
        }
    }

    /**
     * The icon takes the inverse of the argument: true leaves it unselected and false selects it.
     */
    public void setJianPanIconStatus(boolean isSelect) {
        boolean selected = !isSelect;
        ivJianPanSwitch.setSelected(selected);
    }

    /**
     * Selecting switches KeyBoardContext into the emotion recommendation mode and marks that mode
     * on; deselecting marks it off and also turns word emotion off. In both cases the icon's
     * selected state mirrors the argument.
     */
    public void setEmotionIconStatus(boolean isSelecte) {
        if (isSelecte) {
            KeyBoardContext.getInstance().setCurrentKeyBoardMode(KeyBoardContext.KEY_BOARD_EMOTION_RECO_MODE);
            KeyBoardContext.getInstance().updateRecoEmotionModeStatus(true);
        } else {
            KeyBoardContext.getInstance().updateRecoEmotionModeStatus(false);
            KeyBoardContext.getInstance().setWordEmotionOpen(false);
        }
        ivEmotion.setSelected(isSelecte);
    }

    public void setSettingStatus(boolean isSelecte) {
        ivKBSetting.setSelected(isSelecte);
    }

    public void setCollectEmotionStatus(boolean isSelected) {
        imgEmotionCollect.setSelected(isSelected);
    }


    /**
     * Example: with app configs [A with no package, B installed], mTaskInfo becomes B, and if none
     * is installed it falls back to taskInfo. A repeat of the recorded task id raises showCount by
     * one, while a different id replaces the record with a fresh one for that id.
     */
    public void setIconState(KeyboardTaskBean.TaskInfo taskInfo) {
        if (taskInfo != null) {
            if (taskInfo.getAppConfig() != null && taskInfo.getAppConfig().size() > 0) {
                // pick the first app config whose package is installed, otherwise fall back to the task itself
                mTaskInfo = null;
                for (KeyboardTaskBean.TaskInfo info : taskInfo.getAppConfig()) {
                    if (!TextUtils.isEmpty(info.getPackageName()) && AppUtils.isInstalledApk(getContext(), info.getPackageName())) {
                        mTaskInfo = info;
                        break;
                    }
                }
                if (mTaskInfo == null) {
                    mTaskInfo = taskInfo;
                }
            } else {
                mTaskInfo = taskInfo;
            }
            String taskId = mTaskInfo.getTaskId();
            if (taskRecordInfo != null && taskId.equals(taskRecordInfo.taskId)) {
                taskRecordInfo.showCount++;
            } else {
                taskRecordInfo = new UploadTaskInfoData(taskId, 1, 0);
            }
        } else {
            mTaskInfo = null;
        }
        // Runs whether or not a task was given; countEvent adds a task id only when mTaskInfo has
        // a non-empty one.
        countEvent(9, 360, true);
    }

    private void countEvent(int action, int page, boolean hasMask) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (mTaskInfo != null &&
                !TextUtils.isEmpty(mTaskInfo.getTaskId())) {
            map.put("taskID", mTaskInfo.getTaskId());
        }


    }


    /**
     * Shows the basic-user guide dialog over the keyboard container when the user is not in
     * complete user mode and the service is set, and returns whether it did.
     */
    private boolean isBasicUserMode() {
        // 普通用户模式时弹出引导框
        boolean isBasicUserMode = false;
        if (!UserModeUtils.isCompleteUserMode(BaseApp.getContext()) && _methodService != null) {
            isBasicUserMode = true;
            new BasicUserModeGuideDialog(_methodService, _methodService.mSkbContainer).show();
        }
        return isBasicUserMode;
    }

    public void setRedPackageVisible(int visible) {

    }

    public void setSearchIronState(boolean isSelecte) {

    }

    public void getPackageConfig(boolean isIncrease){
    }


}
