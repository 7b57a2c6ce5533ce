/*
 * Bottom tab labeled 赚钱, whose page is a new MakeMoneyWebFragment on each getFragment call.
 * decorateBottomTab sets the text and local icon and keeps the view, so setTabIcon can later swap
 * in remote icons. Red-dot requests are ignored.
 */
package com.qualavel.client.home.makemoney;

import androidx.fragment.app.Fragment;

import com.brinotia.jb.hybrids.ui.MakeMoneyWebFragment;
import com.qualavel.client.R;
import com.qualavel.client.home.tab.HomeTabView;
import com.qualavel.client.home.tab.IHomeTab;

public class MakeMoneyTab implements IHomeTab {
    public static final String NAME = "makeMoney";

    private HomeTabView homeTabView;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Fragment getFragment() {
        return new MakeMoneyWebFragment();
    }

    @Override
    public void decorateBottomTab(HomeTabView tabView) {
        this.homeTabView = tabView;
        tabView.setTabText("赚钱");
        tabView.setTabIcon(R.drawable.sel_tab_make_money);
    }

    /**
     * Left empty, so red-dot requests never reach this tab's view.
     */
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
