/*
 * Adapts QMIMEPureToolBarContainer to QmimeToolBarServiceInterface for the pure toolbar. The
 * container is inflated once from qmime_pure_toolbar_container and reused by later initToolBar
 * calls, which still rerun initControl and rebind the service and listener. Calls that would reach
 * the container are skipped while it is null. Many interface methods are empty or return null
 * here, so callers get no emotion view and no task record from this variant.
 */
package com.qualavel.client.pinyin.toolbar;

import android.view.View;
import android.widget.ImageView;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.ChoiceNotifier;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.data.UploadTaskInfoData;

import common.support.model.KeyboardTaskBean;

public class QmimePureToolBarServiceImp implements QmimeToolBarServiceInterface {

    QMIMEPureToolBarContainer qmimePureToolBarContainer;

    @Override
    public View initToolBar(PinyinIME pinyinIME, ChoiceNotifier choiceNotifier) {
        // Inflated with a null parent on the first call only; later calls return the same view
        // instance.
        if (qmimePureToolBarContainer == null) {
            qmimePureToolBarContainer = (QMIMEPureToolBarContainer) pinyinIME.getLayoutInflater().inflate(R.layout.qmime_pure_toolbar_container, null);
        }
        // initControl and the two setters run on every call, including for the reused view.
        qmimePureToolBarContainer.initControl();
        qmimePureToolBarContainer.setInputMethodService(pinyinIME);
        qmimePureToolBarContainer.setClickLisenter(choiceNotifier);
        return qmimePureToolBarContainer;
    }

    @Override
    public ImageView getIvEmotionView() {
        return null;
    }

    @Override
    public void initConfig() {
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.refreshExpressIcon();
        }
    }

    @Override
    public void setIconState(KeyboardTaskBean.TaskInfo taskInfo) {
    }

    @Override
    public void setSettingStatus(boolean isSelecte) {
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.setSettingStatus(isSelecte);
        }
    }

    @Override
    public void setJianPanIconStatus(boolean isSelecte) {
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.setJianPanIconStatus(isSelecte);
        }
    }

    @Override
    public void setEmotionIconStatus(boolean isSelecte) {

    }

    @Override
    public void setIvEmotionVisibility(int visible) {

    }

    @Override
    public void setCollectEmotionStatus(boolean isSelected) {

    }

    @Override
    public void setToolBarVisibility(int visible) {
        // Also refreshes the express icon, so a changed setting shows up whenever visibility is
        // set.
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.setVisibility(visible);
            qmimePureToolBarContainer.refreshExpressIcon();
        }
    }

    @Override
    public int getHeight() {
        // 0 before the toolbar exists; afterwards the view's laid-out height, which is also 0
        // before layout.
        return qmimePureToolBarContainer != null ? qmimePureToolBarContainer.getHeight() : 0;
    }

    @Override
    public void getPackageConfig(boolean isIncrease) {
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.getPackageConfig(isIncrease);
        }
    }

    /**
     * No click record is kept for this toolbar, so it returns null.
     */
    @Override
    public UploadTaskInfoData getTaskClickCount() {
        return null;
    }

    @Override
    public void setSearchIronState(boolean isSearchIcon) {

    }

    @Override
    public void dismissEmojiPopupWindow() {

    }

    @Override
    public void saveTaskClickCountData() {

    }

    @Override
    public boolean isToolBarVisibility() {
        // False before the toolbar exists.
        return qmimePureToolBarContainer != null && qmimePureToolBarContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRedPackageVisible(int vis) {
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.setRedPackageVisible(vis);
        }
    }

    @Override
    public void refreshExpressSwitch() {
        if (qmimePureToolBarContainer != null) {
            qmimePureToolBarContainer.refreshExpressIcon();

        }
    }

    @Override
    public void setCashMenuVisible(int visible) {

    }

    @Override
    public void onShow() {
    }
}
