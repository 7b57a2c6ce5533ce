/*
 * Binds payment channel tiles; each shows its icon, an optional label, and a background that marks
 * the selected tile in a style chosen by its channel type.
 */
package com.business.carry.adapter;

import android.view.View;
import android.widget.ImageView;

import com.business.R;
import com.business.modle.carry.CashChannelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 提现渠道
 */
public class CashChannelAdapter extends BaseQuickAdapter<CashChannelBean, BaseViewHolder> {

    public CashChannelAdapter(int layoutResId, List<CashChannelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashChannelBean item) {

        boolean isSelected = item.isSelected;
        // channelIcon is used directly as a drawable resource id.
        int ivPayChannelId = item.channelIcon;
        // Unselected tiles always get the neutral background. Selected ones get the wx frame when
        // cashChannelType is 2 and the qq frame for any other type.
        int bgSelectRes = isSelected ? item.cashChannelType == 2 ?
                R.drawable.shape_cash_grid_item_frame_wx_select_bg :
                R.drawable.shape_cash_grid_item_frame_qq_select_bg : R.drawable.shape_cash_grid_item_unselect_bg;

        ImageView ivPayChannel = helper.getView(R.id.ivPayChannel);
        ImageView ivPayLabel = helper.getView(R.id.ivPayLabel);


        ivPayChannel.setImageResource(ivPayChannelId);
        ivPayLabel.setVisibility(item.isShowLabel ? View.VISIBLE : View.GONE);
        helper.setBackgroundResource(R.id.bg, bgSelectRes);
    }
}
