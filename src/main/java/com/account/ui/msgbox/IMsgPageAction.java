/*
 * Defines one message-box tab: it builds its fragment, gives its name, styles its tab view, and
 * returns the fragment it built.
 */
package com.account.ui.msgbox;

import androidx.fragment.app.Fragment;

public interface IMsgPageAction {

    /**
     * 创建页面fragment
     */
    Fragment createPage();

    /**
     * 获取页面名称
     */
    String getName();

    /**
     * 选中状态改变时更新tab的文字、选中态和指示器
     */
    void decorateBottomTab(MessageTabView tabItem, boolean selected);

    /**
     * 获取fragment
     */
    Fragment getFragment();
}
