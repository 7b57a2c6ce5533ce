/*
 * Describes one bottom-navigation tab. decorateBottomTab labels the HomeTabView it is given, sets
 * its local icon and keeps a reference to it, and the later red-dot and icon calls forward to that
 * view. Until decorateBottomTab has run, those forwarding calls do nothing. getFragment returns
 * null, so this tab supplies no page.
 */
package com.qualavel.client.home.entertainment;

import androidx.fragment.app.Fragment;

import com.qualavel.client.R;
import com.qualavel.client.home.tab.HomeTabView;
import com.qualavel.client.home.tab.IHomeTab;

public class EntertainmentTab implements IHomeTab {
    public static final String NAME = "entertainment";

    private HomeTabView homeTabView;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void decorateBottomTab(HomeTabView tabView) {
        // Kept so that later red-dot and icon updates can reach this view.
        this.homeTabView = tabView;
        tabView.setTabText("福利");
        tabView.setTabIcon(R.drawable.sel_tab_entertainment);
    }

    @Override
    public void setRedDotVisibility(int visibility) {
        if (homeTabView != null) {
            homeTabView.setRedDotVisibility(visibility);
        }
    }

    @Override
    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        if (homeTabView != null) {
            homeTabView.setTabIcon(iconUrlSelected, iconUrlNormal);
        }
    }

    //提供个带本地icon的
    public void setRedDotVisibility(int visibility, int bubbleIcon, boolean isAnimation) {
        if (homeTabView != null) {
            homeTabView.setRedDotVisibility(visibility, bubbleIcon, isAnimation);
        }
    }
}
