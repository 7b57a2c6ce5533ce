/*
 * Connects the album-collection fragment to the collect-page interface. createPage builds a fresh
 * fragment and keeps it for getFragment, which returns null before the first call.
 * decorateBottomTab labels a tab with the page name and shows its indicator only when selected.
 */
package com.fennetec.ui.album;

import androidx.fragment.app.Fragment;

public class AlbumCollectPage implements ICollectPageAction {

    private AlbumCollectFragment albumCollectFragment;
    private String name = "表情专辑";

    @Override
    public Fragment createPage() {
        // Each call replaces the kept fragment with a new one.
        albumCollectFragment = new AlbumCollectFragment();
        return albumCollectFragment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void decorateBottomTab(CollectTabView collectTabView, boolean selected) {
        collectTabView.setTabText(name);
        collectTabView.setSelected(selected);
        collectTabView.isShowIndicator(selected);

    }

    @Override
    public Fragment getFragment() {
        return albumCollectFragment;
    }
}
