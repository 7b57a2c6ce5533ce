/*
 * Shows the "more tasks" card as a vertical list of UserTask rows drawn by MoreTaskAdapter.
 * setData either hides the whole card for a null or empty list, or shows it and hands the list to
 * the adapter. Tapping a row passes that task to MKMoneyJmpHandle.taskJump. The header title is
 * set once in the constructor, after the base class constructor has run.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinotia.jb.hybrids.R;
import com.brinotia.jb.hybrids.ui.mkmoney.MKMoneyJmpHandle;

import common.support.model.UserTask;

import java.util.List;

/**
 * <p>
 * 更多任务
 */
public class MkMoreTaskComponent extends BaseTaskViewComponent {
    //更多任务-适配器
    private MoreTaskAdapter moreTaskAdapter;

    public MkMoreTaskComponent(Context context) {
        this(context, null);
    }

    public MkMoreTaskComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MkMoreTaskComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the inherited header view it writes to must exist by then.
        initData();
    }

    @Override
    void initAdapter() {
        // Kept in this class's own field rather than the inherited baseTaskAdapter, so setData
        // must go through this field.
        moreTaskAdapter = new MoreTaskAdapter(R.layout.mk_more_item_task);
        // Vertical scrolling is turned off and nested scrolling is disabled below, so the list
        // never scrolls by itself and instead moves with the container that holds the card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        taskRecyclerView.setLayoutManager(layoutManager);
        taskRecyclerView.setNestedScrollingEnabled(false);
        taskRecyclerView.setAdapter(moreTaskAdapter);
        moreTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserTask userTask = moreTaskAdapter.getItem(position);
                // A null task ends the click without a jump.
                if (userTask == null) return;
                //跳转任务
                MKMoneyJmpHandle.taskJump(getContext(), userTask, null);
            }
        });
    }

    private void initData() {
        tvTaskHeadTitle.setText("更多任务");
    }

    public void setData(List<UserTask> moreUserTasks) {
        // Null and empty lists are treated alike: the card is hidden and the adapter keeps its
        // previous rows, because setNewData is not reached.
        if (moreUserTasks == null || moreUserTasks.size() == 0) {
            //若无数据，不显示此布局
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        moreTaskAdapter.setNewData(moreUserTasks);
    }
}
