package common.support.share.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.support.R;
import common.support.share.data.ShareUiItem;

/**
 * Share channels of the share sheet: one icon and name per channel. With showName false only the
 * icons are shown.
 */
public class ShareMultiPicAdapter extends BaseQuickAdapter<ShareUiItem, BaseViewHolder> {

    private final boolean showName;

    public ShareMultiPicAdapter(boolean showName) {
        super(R.layout.item_share_multi_pic);
        this.showName = showName;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareUiItem item) {
        holder.setImageResource(R.id.shareItemIcon, item.getImg());
        holder.setText(R.id.shareItemName, item.getContent());
        holder.setGone(R.id.shareItemName, !showName);
    }
}
