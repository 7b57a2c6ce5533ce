/*
 * Binds each UserTask in the more-tasks list to the row layout passed in by the caller. It loads
 * the small image into a NetImageView and fills two text views with the description and the
 * attendance count. It extends BaseQuickAdapter directly rather than the shared task adapter base.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;

import common.support.model.UserTask;
import common.support.thrid.img.widget.NetImageView;

/**
 * <p>
 * 更多任务适配器
 */
public class MoreTaskAdapter extends BaseQuickAdapter<UserTask, BaseViewHolder> {


    public MoreTaskAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTask item) {
        NetImageView ivMoreTaskBg = helper.getView(R.id.ivMoreTaskBg);
        TextView tvTaskDes = helper.getView(R.id.tvTaskDes);
        TextView tvMoreCount = helper.getView(R.id.tvMoreCount);
        ivMoreTaskBg.display(item.smallImage);
        tvTaskDes.setText(item.description);
        // String.valueOf makes setText receive text, not an int that TextView would read as a
        // string resource id.
        tvMoreCount.setText(String.valueOf(item.attendCount));
    }
}
