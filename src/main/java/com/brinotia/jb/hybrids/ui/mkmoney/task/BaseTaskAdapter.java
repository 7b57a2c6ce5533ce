/*
 * A generic list adapter for task rows that looks up the row's views on every bind and stores them
 * in protected fields. Subclasses call super.convert first and then fill those fields for the same
 * item. The fields only hold the row being bound, so they are valid during convert and not
 * afterwards.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;

import common.support.widget.countdownview.CountdownView;

public class BaseTaskAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected TextView tvTaskTitle;
    protected TextView tvTaskLabel;
    protected RelativeLayout coinAddLagLayout;
    protected TextView tvTaskAddCoinTip;
    protected LinearLayout taskCountLayout;
    protected TextView tvTaskDailyUsedCount;
    protected TextView tvTaskDailyTotalCount;
    protected TextView tvTaskDes;
    protected TextView tvTaskBtn;
    protected CountdownView mkVideoDownView;

    /**
     * Uses the shared task row layout, which must contain every id that convert looks up.
     */
    public BaseTaskAdapter() {
        this(R.layout.mk_item_task_common);
    }

    public BaseTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only caches views; the text, visibility and button state are left to the subclass convert
     * that calls this.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        tvTaskTitle = helper.getView(R.id.tvTaskTitle);
        tvTaskLabel = helper.getView(R.id.tvTaskLabel);
        taskCountLayout = helper.getView(R.id.taskCountLayout);
        tvTaskDailyUsedCount = helper.getView(R.id.tvTaskDailyUsedCount);
        tvTaskDailyTotalCount = helper.getView(R.id.tvTaskDailyTotalCount);
        coinAddLagLayout = helper.getView(R.id.coinAddLagLayout);
        tvTaskAddCoinTip = helper.getView(R.id.tvTaskAddCoinTip);
        tvTaskDes = helper.getView(R.id.tvTaskDes);
        tvTaskBtn = helper.getView(R.id.tvTaskBtn);
        mkVideoDownView = helper.getView(R.id.mkVideoDownView);
    }
}
