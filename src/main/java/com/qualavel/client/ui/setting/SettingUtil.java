package com.qualavel.client.ui.setting;

import android.text.TextUtils;

import common.support.base.BaseApp;
import common.support.model.InputSwitch;
import common.support.utils.SPUtils;

/** Builds the rows of the settings lists. */
public class SettingUtil {

    /**
     * A row: type 1 a section title, 2 an entry that opens something, 3 a switch, 4 a spacer. A switch
     * with a save key shows the value stored under it, defaultStatus until one is stored.
     * needSwitchStatus and permissionRow mark entries that show an on/off state beside the title.
     */
    public static InputSwitch getInputSwitch(int type, String title, String saveKey, boolean defaultStatus,
                                             boolean needSwitchStatus, boolean permissionRow) {
        InputSwitch item = new InputSwitch();
        item.setType(type);
        item.setTitle(title);
        item.setSaveKey(saveKey);
        item.setNeedSwitchStatus(needSwitchStatus || permissionRow);
        boolean status = defaultStatus;
        if (type == 3 && !TextUtils.isEmpty(saveKey)) {
            status = SPUtils.getBoolean(BaseApp.getContext(), saveKey, defaultStatus);
        }
        item.setSwitchStatus(status);
        return item;
    }

    /** The same row; its red dot is set by SettingInputAdapter.updateItemRedPoint. */
    public static InputSwitch getInputSwitch(int type, String title, String saveKey, boolean defaultStatus,
                                             boolean needSwitchStatus, boolean permissionRow, boolean redPoint) {
        return getInputSwitch(type, title, saveKey, defaultStatus, needSwitchStatus, permissionRow);
    }
}
