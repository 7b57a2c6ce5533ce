/*
 * Renders a grid of square feedback image cells, where each item is either an uploaded picture or
 * the add-image slot. The width passed to the constructor sets every cell's size in both
 * directions and the size of its image request. The delete button is registered for child clicks,
 * so the owning screen handles removal.
 */
package com.business.about;

import android.view.ViewGroup;

import com.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.support.model.feedback.FeedbackImgItem;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.UIUtils;

public class  FeedbackListAdapter extends BaseQuickAdapter<FeedbackImgItem, BaseViewHolder> {

    private float width;
    private int padding = UIUtils.dipToPx(8);
    public FeedbackListAdapter(float width) {
        super(R.layout.listitem_feedback);
        this.width = width;
        // Child-click registration sends taps on the delete button to the adapter's item-child
        // click listener rather than to the item click.
        this.addChildClickViewIds(R.id.doDelete);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FeedbackImgItem pItem) {
        if (pItem == null) return;
        {
            int realWidth = (int) width;
            int realHeight = (int) width;
            helper.getView(R.id.rootContent).setLayoutParams(new ViewGroup.LayoutParams(realWidth, realHeight));
            if (pItem.isAdd()) {
                helper.setVisible(R.id.img, false);
                helper.setGone(R.id.doDelete, true);
                helper.setGone(R.id.add, false);
            } else {
                helper.setVisible(R.id.img, true);
                helper.setGone(R.id.doDelete, false);
                helper.setGone(R.id.add, true);
                ((NetImageView) helper.getView(R.id.img)).display(pItem.getUrl(),(int)this.width,(int)this.width);
            }
        }
    }


}
