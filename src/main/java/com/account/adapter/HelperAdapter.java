/*
 * Binds each HelperData item's title into an adapter_helper row. BaseQuickAdapter creates the rows
 * and calls convert once per item.
 */
package com.account.adapter;

import com.account.R;
import com.account.modle.HelperData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HelperAdapter extends BaseQuickAdapter<HelperData, BaseViewHolder> {
    public HelperAdapter() {
        super(R.layout.adapter_helper);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelperData helperData) {
        holder.setText(R.id.helper_title, helperData.title);
    }
}
