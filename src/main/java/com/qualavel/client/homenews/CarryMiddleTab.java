/*
 * Bottom tab labeled 提现券 for the homenews tab bar, backed by a new CarryMiddleFragment on each
 * getFragment call. decorateBottomTab sets the text and local icon and keeps the view. setTabIcon
 * forwards remote URLs only after that call.
 */
package com.qualavel.client.homenews;

import androidx.fragment.app.Fragment;

import com.brinotia.jb.hybrids.ui.carry.CarryMiddleFragment;
import com.qualavel.client.R;

public class CarryMiddleTab implements IHomeTab {
    public static final String NAME = "carrymiddle";

    private HomeTabView homeTabView;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Fragment getFragment() {
        return new CarryMiddleFragment();
    }

    @Override
    public void decorateBottomTab(HomeTabView tabView) {
        this.homeTabView = tabView;
        tabView.setTabText("提现券");
        tabView.setTabIcon(R.drawable.sel_tab_carry);
    }

    @Override
    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        if (homeTabView != null) {
            homeTabView.setTabIcon(iconUrlSelected, iconUrlNormal);
        }
    }
}
