/*
 * Describes the system-message tab: its fixed label, a new CusSystemMsgFragment on each createPage
 * call, and how the tab view shows selection.
 */
package com.account.ui.msgbox;

import androidx.fragment.app.Fragment;

public class CusSystemMsgPage implements IMsgPageAction {

    private CusSystemMsgFragment cusSystemMsgFragment;
    private String name = "系统消息";

    @Override
    public Fragment createPage() {
        cusSystemMsgFragment = new CusSystemMsgFragment();
        return cusSystemMsgFragment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void decorateBottomTab(MessageTabView view, boolean selected) {
        view.setTabText(name);
        view.setSelected(selected);
        view.isShowIndicator(selected);
    }

    @Override
    public Fragment getFragment() {
        // Returns null until createPage has run, and after that the fragment it most recently
        // built.
        return cusSystemMsgFragment;
    }
}
