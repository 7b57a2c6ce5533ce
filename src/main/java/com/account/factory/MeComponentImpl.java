/*
 * Builds the settings menu for the "me" page and forces the settings button visible. Each call
 * returns a fresh list: one entry gated by remote config, followed by two fixed entries.
 */
package com.account.factory;

import android.view.View;

import com.account.modle.SettingMenuData;

import common.support.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class MeComponentImpl implements IMeComponent {
    @Override
    public List<SettingMenuData> buildSettingMenu() {
        List<SettingMenuData> settingMenuData = new ArrayList<>();
        // 垃圾分类开关控制
        SettingMenuData classSwitch = new SettingMenuData();
        // The config is read twice. "1".equals(...) is also false when the garbage field is null,
        // so a missing config or flag drops the entry and the list holds 2 items instead of 3.
        boolean garbageClassifySwitch = ConfigUtils.getConfig() != null && "1".equals(ConfigUtils.getConfig().garbage);
        if (garbageClassifySwitch) {
            classSwitch.setMenuText("垃圾分类");
            settingMenuData.add(classSwitch);
        }

        // 帮助与反馈
        SettingMenuData help = new SettingMenuData();
        help.setMenuText("帮助与反馈");
        settingMenuData.add(help);
        // 关于我们
        SettingMenuData about = new SettingMenuData();
        about.setMenuText("关于我们");
        settingMenuData.add(about);
        return settingMenuData;
    }

    @Override
    public void setSettingBtnStatus(View view) {
        // Unconditional: the button is shown whatever the config says.
        view.setVisibility(View.VISIBLE);
    }
}
