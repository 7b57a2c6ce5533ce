/*
 * Bottom tab named "me" that returns a new MeFragment on each getFragment call. decorateBottomTab
 * sets the text and local icon and keeps the view, and setTabIcon forwards remote icon URLs to it
 * only after that call. Red-dot requests are ignored.
 */
package com.qualavel.client.home.me;

import androidx.fragment.app.Fragment;

import com.account.ui.fragment.MeFragment;
import com.qualavel.client.R;
import com.qualavel.client.home.tab.HomeTabView;
import com.qualavel.client.home.tab.IHomeTab;

public class MeTab implements IHomeTab {
    private HomeTabView homeTabView;

    @Override
    public String getName() {
        return "me";
    }

    @Override
    public Fragment getFragment() {
        return new MeFragment();
    }

    @Override
    public void decorateBottomTab(HomeTabView tabView) {
        this.homeTabView = tabView;
        tabView.setTabText("我");
        tabView.setTabIcon(R.drawable.sel_tab_me);
    }

    @Override
    public void setRedDotVisibility(int visibility) {

    }

    @Override
    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        if (homeTabView != null) {
            homeTabView.setTabIcon(iconUrlSelected, iconUrlNormal);
        }
    }
}
