/*
 * Describes the interactive-messages tab: it creates the InteractiveMsgFragment, gives the tab
 * label and styles a MessageTabView for the selected state. getFragment returns null until
 * createPage runs, and after that the most recently created fragment.
 */
package com.account.ui.msgbox;

import androidx.fragment.app.Fragment;

public class InteractiveMsgPage implements IMsgPageAction {
    private String name = "互动消息";
    private InteractiveMsgFragment interactiveMsgFragment;
    @Override
    public Fragment createPage() {
        interactiveMsgFragment=new InteractiveMsgFragment();
        return interactiveMsgFragment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void decorateBottomTab(MessageTabView view, boolean isSelect) {
        view.setTabText(name);
        view.setSelected(isSelect);
        view.isShowIndicator(isSelect);
    }

    @Override
    public Fragment getFragment() {
        return interactiveMsgFragment;
    }
}
