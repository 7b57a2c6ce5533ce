/*
 * Declares a recently-used emotion adapter on MsBaseRecycleAdapter that keeps the context but
 * creates no holder, since setViewHolder returns null, and binds no views or events.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.support.base.adapter.MsBaseRecycleAdapter;

/***
 * 最近使用的表情适配器
 */
public class RecentlyUsedEmotionAdapter extends MsBaseRecycleAdapter {
       private Context _context;
    public RecentlyUsedEmotionAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this._context=context;

    }

    @Override
    public BaseHolder setViewHolder(View view, int viewType) {
        return null;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object item) {

    }

    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object item) {

    }
}
