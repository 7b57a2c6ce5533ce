package com.fennetec.widget.refresh.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that can end with a load-more footer ({@link #setCustomLoadMoreView}). Subclasses give their
 * items through {@link #getAdapterItemCount()}, {@link #onCreateViewHolder(ViewGroup, int, boolean)} and
 * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, boolean)}; positions there are item positions.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_TYPE_ITEM = -4;
    protected static final int VIEW_TYPE_FOOTER = -3;

    private View customLoadMoreView;
    private boolean footerShown = true;

    /** A holder for a view the adapter made itself (the footer). */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** The number of items, without the footer. */
    public abstract int getAdapterItemCount();

    /** The view type of the item at {@code position}. */
    public int getAdapterItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER && customLoadMoreView != null) {
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder((VH) holder, position, true);
        }
    }
}
