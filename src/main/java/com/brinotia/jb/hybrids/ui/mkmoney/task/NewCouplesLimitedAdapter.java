/*
 * Binds the LimitActivityBean rows built by MkNewCouplesLimitedComponent. After the base binding,
 * it fills the title, description, label and button from the bean, always shows the label, and
 * enables the button only when isBtnEnable is set.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * <p>
 * 新人限时活动适配器
 */
public class NewCouplesLimitedAdapter extends BaseTaskAdapter<LimitActivityBean> {


    @Override
    protected void convert(BaseViewHolder helper, LimitActivityBean item) {
        super.convert(helper, item);
        tvTaskTitle.setText(item.taskName);
        tvTaskDes.setText(item.taskDes);
        tvTaskLabel.setVisibility(View.VISIBLE);
        tvTaskLabel.setText(item.labelName);
        tvTaskBtn.setText(item.btnName);
        tvTaskBtn.setEnabled(item.isBtnEnable);

    }

}
