/*
 * Contract for homenews tabs: a name, the page fragment, HomeTabView styling and remote icon URLs,
 * with no red-dot method.
 */
package com.qualavel.client.homenews;

import androidx.fragment.app.Fragment;

public interface IHomeTab {
    /**
     * 定制底部TAB视图，改变图标、TAB名称、Bubble等
     * @param tabView
     */
    void decorateBottomTab(HomeTabView tabView);

    /**
     * 提供TAB对应的Fragment
     * @return
     */
    Fragment getFragment();

    String getName();

    void setTabIcon(String iconUrlSelected, String iconUrlNormal);
}
