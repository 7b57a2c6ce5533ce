package com.fennetec.ui.keyboard;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid whose vertical scrolling can be switched off (the strip is locked while it shows
 * a single collapsed row).
 */
public class CusStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean canScrollVertically = true;

    public CusStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically && super.canScrollVertically();
    }
}
