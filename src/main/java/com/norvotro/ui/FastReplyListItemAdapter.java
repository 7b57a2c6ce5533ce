/*
 * Each row shows one phrase string in its tv_content view. The data list and click handling are
 * BaseQuickAdapter's, supplied by the caller.
 */
package com.norvotro.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.java.fast_reply.R;

/** The phrases of the selected group. */
public class FastReplyListItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FastReplyListItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
