/*
 * Homenews tab named "me" that returns a new MeFragment on each getFragment call.
 * decorateBottomTab labels it 我 with the sel_tab_me_news icon and keeps the view, so setTabIcon
 * can later load remote icons. Before that call, setTabIcon does nothing.
 */
package com.qualavel.client.homenews;

import androidx.fragment.app.Fragment;

import com.account.ui.fragment.MeFragment;
import com.qualavel.client.R;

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
        tabView.setTabIcon(R.drawable.sel_tab_me_news);
    }

    @Override
    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        if (homeTabView != null) {
            homeTabView.setTabIcon(iconUrlSelected, iconUrlNormal);
        }
    }
}
