/*
 * Shows the advanced task section: a titled, non-scrolling list of UserTask rows bound by
 * MkAdvanceTaskAdapter. setData passes the video countdown to the adapter and keeps a copy here,
 * so a click on the counting-down video row shows a toast. Clicks on every other row go to
 * MKMoneyJmpHandle.taskJump.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinotia.jb.hybrids.ui.mkmoney.MKMoneyJmpHandle;

import common.support.model.UserTask;
import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MkAdvanceTaskComponent extends BaseTaskViewComponent {
    /**
     * Kept in step with the adapter by setData; its initializer runs after initAdapter, which is
     * harmless because the click listener only reads it later.
     */
    private int videoCountDownTime = 0;

    public MkAdvanceTaskComponent(Context context) {
        this(context, null);
    }

    public MkAdvanceTaskComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MkAdvanceTaskComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        tvTaskHeadTitle.setText("进阶任务");
    }

    @Override
    void initAdapter() {
        baseTaskAdapter = new MkAdvanceTaskAdapter();
        // Turning off vertical scrolling and nested scrolling makes the list lay out every row, so
        // an enclosing scroll container handles all scrolling.
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        taskRecyclerView.setNestedScrollingEnabled(false);
        taskRecyclerView.setAdapter(baseTaskAdapter);
        baseTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final UserTask userTask = (UserTask) baseTaskAdapter.getItem(position);
                if (userTask == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("taskID", userTask.id);
                // Uses the same condition as the adapter's countdown branch, so the toast appears
                // exactly on rows that show a countdown.
                if ("G8_WATCH_VIDEO".equals(userTask.code) && videoCountDownTime != 0) {
                    ToastUtils.showSafeToast(getContext(), "时间未到");
                } else {
                    MKMoneyJmpHandle.taskJump(getContext(), userTask, null);
                }
            }
        });
    }

    /**
     * A null or empty list hides the section and leaves the earlier countdown and adapter data in
     * place.
     */
    public void setData(int videoCountDownTime, List<UserTask> advanceTasks) {
        if (advanceTasks == null || advanceTasks.size() == 0) {
            setVisibility(View.GONE);
        } else {
            this.videoCountDownTime = videoCountDownTime;
            setVisibility(View.VISIBLE);
            if (baseTaskAdapter instanceof MkAdvanceTaskAdapter) {
                ((MkAdvanceTaskAdapter) baseTaskAdapter).setVideoCountDownTime(videoCountDownTime);
            }
            // Replacing the data rebinds the rows, so each video row restarts its countdown from
            // the new value.
            baseTaskAdapter.setNewData(advanceTasks);
        }
    }
}
