/*
 * Homenews tab that also reports the name "me", so getName cannot tell it apart from MeTab. It
 * returns a new MeTrilaModeFragment on each call. decorateBottomTab labels it and keeps the view
 * for later setTabIcon calls.
 */
package com.qualavel.client.homenews;

import androidx.fragment.app.Fragment;

import com.account.ui.fragment.MeTrilaModeFragment;
import com.qualavel.client.R;

public class MeTrilaModeTab implements IHomeTab {
    private HomeTabView homeTabView;

    @Override
    public String getName() {
        return "me";
    }

    @Override
    public Fragment getFragment() {
        return new MeTrilaModeFragment();
    }

    @Override
    public void decorateBottomTab(HomeTabView tabView) {
        this.homeTabView = tabView;
        tabView.setTabText("我");
        tabView.setTabIcon(R.drawable.sel_tab_me_news);
    }

    @Override
    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        if (homeTabView != null) {
            homeTabView.setTabIcon(iconUrlSelected, iconUrlNormal);
        }
    }
}
