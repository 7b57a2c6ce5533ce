/*
 * Declares the toolbar operations shared by QmimeToolBarServiceImp and QmimePureToolBarServiceImp,
 * so a caller can hold either one.
 */
package com.qualavel.client.pinyin.toolbar;

import android.view.View;
import android.widget.ImageView;

import com.qualavel.client.pinyin.ChoiceNotifier;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.data.UploadTaskInfoData;

import common.support.model.KeyboardTaskBean;

public interface QmimeToolBarServiceInterface {


    /**
     * Builds or reuses the toolbar view, wires it to the service and notifier, and returns it;
     * both implementations need this call before the others take effect.
     */
    View  initToolBar(PinyinIME pinyinIME , ChoiceNotifier choiceNotifier);
    ImageView getIvEmotionView();


    void initConfig();

    void setIconState(KeyboardTaskBean.TaskInfo taskInfo);

    void setSettingStatus(boolean isSelecte);

    void setJianPanIconStatus(boolean isSelecte);

    void setEmotionIconStatus(boolean isSelecte);

    void setIvEmotionVisibility(int visible);

    void setToolBarVisibility(int visible);

    void setCollectEmotionStatus(boolean isSelected);

    /**
     * Height of the toolbar view, which is 0 in both implementations while no view exists.
     */
    int getHeight();

    void getPackageConfig(boolean isIncrease);

    UploadTaskInfoData getTaskClickCount();



    void setSearchIronState(boolean isSearchIcon);

    void dismissEmojiPopupWindow();

    void saveTaskClickCountData();

    boolean isToolBarVisibility();

    void setRedPackageVisible(int vis);

    void refreshExpressSwitch();

    void setCashMenuVisible(int visible);

    void onShow();
}
