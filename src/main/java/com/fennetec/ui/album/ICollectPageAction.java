/*
 * Describes one page of the collection pager: it creates and returns its fragment, supplies a
 * name, and styles its CollectTabView as selected or not.
 */
package com.fennetec.ui.album;

import androidx.fragment.app.Fragment;

public interface ICollectPageAction {
    Fragment createPage();
    String getName();
    Fragment getFragment();
    void decorateBottomTab(CollectTabView tabView, boolean isSelect);
}
