/*
 * Shows the novice-task card as a list of UserTask rows bound by MkNoviceTaskAdapter. setData
 * hides the card for a null or empty list, and otherwise shows it and replaces the rows. Tapping
 * the input-method task while its status is still not done opens the input-method settings screen.
 * Every other tap goes to MKMoneyJmpHandle.taskJump. The adapter rewrites that task's status while
 * binding, so the branch taken depends on the keyboard state at the last bind.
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

import common.biz.ServiceManager;
import common.biz.service.FastAppComService;
import common.support.model.UserTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 新手任务--UI
 */
public class MkNoviceTaskComponent extends BaseTaskViewComponent {

    public MkNoviceTaskComponent(Context context) {
        this(context, null);
    }

    public MkNoviceTaskComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MkNoviceTaskComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the inherited header views it writes to must exist by then.
        initData();
    }

    private void initData() {
        tvTaskHeadTitle.setText("新手任务");
        ivTaskMdLabel.setImageResource(R.mipmap.ic_mkmoney_new_label);
    }

    @Override
    void initAdapter() {
        baseTaskAdapter = new MkNoviceTaskAdapter();
        // Row scrolling and nested scrolling are off, so the list moves with its parent container.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        taskRecyclerView.setLayoutManager(layoutManager);
        taskRecyclerView.setNestedScrollingEnabled(false);
        taskRecyclerView.setAdapter(baseTaskAdapter);
        baseTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {

                    UserTask task = (UserTask) baseTaskAdapter.getItem(position);
                    if (task == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("taskID", task.id);
                    params.put("btn", task.status);

                    // This status is the one MkNoviceTaskAdapter wrote at bind time. Once the
                    // keyboard is enabled and default it is 2, and the tap falls through to the
                    // normal task jump below.
                    if ("N19_SET_TW".equals(task.code) && task.status == TaskConstant.TASK_UNDO_STATUS) {
                        ServiceManager.getService(FastAppComService.class).jumpToInputSetting(getContext(), false);
                        return;
                    }
                    //跳转任务
                    MKMoneyJmpHandle.taskJump(getContext(), task, null);
                } catch (Exception e) {
                }
            }
        });
    }

    public void setData(List<UserTask> newUserTasks) {
        // An empty list hides the card without clearing the adapter, so old rows stay until the
        // next non-empty call.
        if (newUserTasks == null || newUserTasks.size() == 0) {
            //TODO 若无数据，不显示此布局
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        baseTaskAdapter.setNewData(newUserTasks);
    }
}
