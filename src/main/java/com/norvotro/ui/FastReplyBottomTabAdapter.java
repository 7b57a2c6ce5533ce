/*
 * Tracks one selected position, which starts at 0. changeSelected only stores it, so the highlight
 * moves only when rows are rebound, for example after the adapter is notified. convert marks a
 * tab's text view selected when that item's position equals it.
 */
package com.norvotro.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.java.fast_reply.R;
import com.norvotro.data.FastReplyPageData;

/** The palette's group tabs; the selected one is highlighted. */
public class FastReplyBottomTabAdapter extends BaseQuickAdapter<FastReplyPageData, BaseViewHolder> {

    private int selectedPos;

    public FastReplyBottomTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void changeSelected(int position) {
        selectedPos = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, FastReplyPageData item) {
        helper.setText(R.id.tv_content, item.getPhraseGroup());
        helper.getView(R.id.tv_content).setSelected(getItemPosition(item) == selectedPos);
    }
}
