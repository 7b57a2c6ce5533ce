/*
 * Bottom tab labeled 打字 with a local icon. getFragment returns null, so the tab supplies no page.
 * It keeps the view from decorateBottomTab so setTabIcon can later load remote icons, and it
 * ignores red-dot requests.
 */
package com.qualavel.client.home.typing;

import androidx.fragment.app.Fragment;

import com.qualavel.client.R;
import com.qualavel.client.home.tab.HomeTabView;
import com.qualavel.client.home.tab.IHomeTab;

public class TypingTab implements IHomeTab {
    public static final String NAME = "";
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
        // Without this assignment, setTabIcon would have no view to update.
        this.homeTabView = tabView;
        tabView.setTabText("打字");
        tabView.setTabIcon(R.drawable.sel_tab_input);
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
