/*
 * Base adapter for single-layout cash gear lists that holds four shared view fields a subclass can
 * assign while it binds each row.
 */
package com.business.carry.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseCashGearAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * DailyCashAdapter reassigns these on every convert, so they point at the row bound most
     * recently.
     */
    protected RelativeLayout cashBgRelayout;
    protected TextView tvCashAmount;
    protected ImageView ivCashLock;
    protected TextView tvCashLale;


    public BaseCashGearAdapter(int layoutResId) {
        super(layoutResId);
    }
}
