package com.fennetec.widget.refresh.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's item adapter ({@link common.support.base.adapter.BaseRecyclerAdapter}) that can also end with a
 * load-more footer ({@link #setCustomLoadMoreView}), as the lists inside an {@code XRefreshView} do. Positions
 * given to the subclass are item positions.
 */
public abstract class BaseRecyclerAdapter extends common.support.base.adapter.BaseRecyclerAdapter {

    protected static final int VIEW_TYPE_FOOTER = -3;

    private View customLoadMoreView;
    private boolean footerShown = true;

    public void setCustomLoadMoreView(View footerView) {
        this.customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    /** Shows or hides the footer (a list that cannot load more has none). */
    public void showFooter(boolean show) {
        if (footerShown != show) {
            footerShown = show;
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return customLoadMoreView != null && footerShown;
    }

    public boolean isFooter(int position) {
        return hasFooter() && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER && customLoadMoreView != null) {
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }
}
