/*
 * Adapts QMIMEToolBarContainer to QmimeToolBarServiceInterface for the full toolbar. Each
 * initToolBar call builds a new container through CandidateViewManager, initializes it, binds the
 * service and ChoiceNotifier, and replaces any previous one. Every other method forwards to that
 * container, and until initToolBar has run it does nothing or returns null, 0 or false. Through
 * it, callers reach the task click record, the emotion icon and the upgrade guide that onShow
 * triggers.
 */
package com.qualavel.client.pinyin.toolbar;

import android.view.View;
import android.widget.ImageView;

import com.qualavel.client.pinyin.CandidateViewManager;
import com.qualavel.client.pinyin.ChoiceNotifier;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.data.UploadTaskInfoData;

import common.support.model.KeyboardTaskBean;

public class QmimeToolBarServiceImp implements QmimeToolBarServiceInterface {

    QMIMEToolBarContainer qmimeToolBarContainer;
     @Override
    public View initToolBar(PinyinIME pinyinIME, ChoiceNotifier choiceNotifier) {
        // Unlike the pure variant, a fresh view is created on every call and the field points at
        // it, so earlier views are no longer updated by this service.
        qmimeToolBarContainer = (QMIMEToolBarContainer) CandidateViewManager.getInstance().createCandidateView(pinyinIME.getLayoutInflater(), CandidateViewManager.CANDIDATE_TOOLBAR_VIEW);
        // initControl runs before the setters, so the child views and the stored task record are
        // ready before any tap or forwarded call.
        qmimeToolBarContainer.initControl();
        qmimeToolBarContainer.setInputMethodService(pinyinIME);
        qmimeToolBarContainer.setClickLisenter(choiceNotifier);
        return qmimeToolBarContainer;
    }

    @Override
    public ImageView getIvEmotionView() {
        // Hands out the container's public emotion icon, or null before initToolBar.
        return  qmimeToolBarContainer!=null?qmimeToolBarContainer.ivEmotion:null;
    }

    @Override
    public void initConfig() {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.showCpcLimitCash();
        }
    }

    @Override
    public void setIconState(KeyboardTaskBean.TaskInfo taskInfo) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setIconState(taskInfo);
        }
    }

    @Override
    public void setSettingStatus(boolean isSelecte) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setSettingStatus(isSelecte);
        }
    }

    @Override
    public void setJianPanIconStatus(boolean isSelecte) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setJianPanIconStatus(isSelecte);
        }
    }

    @Override
    public void setEmotionIconStatus(boolean isSelecte) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setEmotionIconStatus(isSelecte);
        }
    }

    @Override
    public void setIvEmotionVisibility(int visible) {
        if (qmimeToolBarContainer != null) {
            // Changes only the emotion icon, which initControl has already looked up.
            qmimeToolBarContainer.ivEmotion.setVisibility(visible);
        }
    }

    @Override
    public void setToolBarVisibility(int visible) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setVisibility(visible);
        }
    }

    @Override
    public void setCollectEmotionStatus(boolean isSelected) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setCollectEmotionStatus(isSelected);
        }
    }

    @Override
    public int getHeight() {
        return qmimeToolBarContainer != null? qmimeToolBarContainer.getHeight():0;
    }

    @Override
    public void getPackageConfig(boolean isIncrease) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.getPackageConfig(isIncrease);
        }
    }

    @Override
    public UploadTaskInfoData getTaskClickCount() {
        // Returns the container's in-memory record, which stays null until it is restored from
        // storage or setIconState creates it.
        return qmimeToolBarContainer != null?qmimeToolBarContainer.getTaskClickCount():null;
    }

    @Override
    public void setSearchIronState(boolean isSearchIcon) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setSearchIronState(isSearchIcon);
        }
    }

    @Override
    public void dismissEmojiPopupWindow() {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.dismissEmojiPopupWindow();
        }
    }

    @Override
    public void saveTaskClickCountData() {
        if (qmimeToolBarContainer != null) {
            // Writes the record to preferences; nothing is written while the container has none.
            qmimeToolBarContainer.saveTaskClickCountData();
        }
    }

    @Override
    public boolean isToolBarVisibility() {
        return qmimeToolBarContainer != null && qmimeToolBarContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRedPackageVisible(int vis) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setRedPackageVisible(vis);
        }
    }

    @Override
    public void refreshExpressSwitch() {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.refreshExpressIcon();

        }
    }

    @Override
    public void setCashMenuVisible(int visible) {
        if (qmimeToolBarContainer != null) {
            qmimeToolBarContainer.setCashMenuStatus(visible);
        }
    }

    @Override
    public void onShow() {
        if (qmimeToolBarContainer != null) {
            // Shows the upgrade popup when the container finds the current editor in an IM app.
            qmimeToolBarContainer.onShow();

        }
    }
}
