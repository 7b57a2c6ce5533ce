package com.account.factory;

import android.view.View;

import com.account.modle.SettingMenuData;

import java.util.List;

/** What the "me" screen takes from its component: the settings menu and the settings button state. */
public interface IMeComponent {
    List<SettingMenuData> buildSettingMenu();

    void setSettingBtnStatus(View view);
}
