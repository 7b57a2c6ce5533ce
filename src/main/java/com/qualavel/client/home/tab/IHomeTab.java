/*
 * Contract that each bottom tab implements: a name, the page fragment, styling of its HomeTabView,
 * red-dot control and remote icon URLs.
 */
package com.qualavel.client.home.tab;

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

    //设置红点
    void setRedDotVisibility(int visibility);

    void setTabIcon(String iconUrlSelected, String iconUrlNormal);
}
