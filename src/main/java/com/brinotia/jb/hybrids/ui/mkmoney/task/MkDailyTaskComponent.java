/*
 * Shows the daily task section: a titled, non-scrolling list of Info rows bound by
 * MkDailyTaskAdapter. Clicks follow the row's status and coin task code, and honor the countdown
 * state held in the adapter. Typing and emoji tasks first check the input method settings and then
 * show InputTaskDialog or open the input settings; other tasks go to MKMoneyJmpHandle.taskJump.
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
import common.support.model.Info;
import common.support.model.UserTask;
import common.support.utils.BasePermissionUtils;
import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MkDailyTaskComponent extends BaseTaskViewComponent {


    public MkDailyTaskComponent(Context context) {
        this(context, null);
    }

    public MkDailyTaskComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MkDailyTaskComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        tvTaskHeadTitle.setText("日常任务");
    }

    @Override
    void initAdapter() {
        baseTaskAdapter = new MkDailyTaskAdapter();
        // Like the advanced list, scrolling is left to the enclosing container.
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
                // Any exception while handling a click, including the adapter cast, is caught and
                // ignored, so such a click does nothing.
                try {
                    final Info info = (Info) baseTaskAdapter.getItem(position);
                    // Rows without a coin task have nothing to start, so clicks on them are
                    // ignored.
                    if (info == null || info.getCoinTask() == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("taskID", info.getTaskId());
                    params.put("btn", info.getStatus());
                    // Collected rows ignore clicks, matching their disabled button.
                    if (TaskConstant.TASK_DONE_GETCOIN_STATUS == info.getStatus()) {
                        return;
                    }
                    final UserTask coinTask = info.getCoinTask();
                    // Matches the adapter's countdown condition, so a counting video row only
                    // shows a toast; the adapter clears its countdown when it ends.
                    if ("G8_WATCH_VIDEO".equals(coinTask.code) && ((MkDailyTaskAdapter) baseTaskAdapter).videoCountDownTime != 0 && TaskConstant.TASK_UNDO_STATUS == info.getStatus()) {
                        ToastUtils.showSafeToast(getContext(), "时间未到");
                    } else {
                        // Undone "G10_TYPE_WORD" and "SEND_BIAOQING" tasks go through the input
                        // check; when done, they jump like other tasks.
                        if (("G10_TYPE_WORD".equals(coinTask.code) || "SEND_BIAOQING".equals(coinTask.code)) && TaskConstant.TASK_UNDO_STATUS == info.getStatus()) {
                            checkInputSettingStatus(coinTask.code);
                        } else {
                            MKMoneyJmpHandle.taskJump(getContext(), coinTask, info);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Unlike the advanced component, no countdown copy is kept here; clicks read the adapter's
     * field, which the adapter itself resets when the countdown ends.
     */
    public void setData(int videoCountDownTime, List<Info> dailyInfo) {
        if (dailyInfo == null || dailyInfo.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (baseTaskAdapter instanceof MkDailyTaskAdapter) {
                ((MkDailyTaskAdapter) baseTaskAdapter).setVideoCountDownTime(videoCountDownTime);
            }
            baseTaskAdapter.setNewData(dailyInfo);
        }
    }

    /**
     * Shows the dialog only when both BasePermissionUtils checks return true; otherwise it opens
     * the input settings through FastAppComService, and any exception is ignored.
     */
    private void checkInputSettingStatus(String inputTasKCode) {
        try {
            final boolean installSrvInput = BasePermissionUtils.checkInList(getContext());
            final boolean setDefaultInput = BasePermissionUtils.checkIsDefault(getContext());
            final boolean validInputStatus = installSrvInput && setDefaultInput;
            if (validInputStatus) {
                showInputDialog(inputTasKCode);
            } else {
                ServiceManager.getService(FastAppComService.class).jumpToInputSetting(getContext(), false);
            }
        } catch (Exception e) {
        }
    }

    private void showInputDialog(String inputTasKCode) {
        // "G10_TYPE_WORD" picks the keyboard image; any other code, here only "SEND_BIAOQING",
        // picks the emoji image.
        int imgId = "G10_TYPE_WORD".equals(inputTasKCode) ? R.mipmap.ic_mk_money_kb_tk : R.mipmap.ic_mk_money_emoj_tk;
        // This component is the anchor view whose window token the dialog attaches to, so it must
        // be attached to a window when clicked.
        new InputTaskDialog.Builder(getContext()).setImgResId(imgId).build(MkDailyTaskComponent.this).show();
    }
}
