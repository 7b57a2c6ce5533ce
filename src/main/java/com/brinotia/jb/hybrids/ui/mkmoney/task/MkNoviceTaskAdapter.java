/*
 * Binds UserTask rows for the novice-task card on top of the views that the base adapter's convert
 * prepares. Most rows take their button text and background from the task's status. The
 * input-method task code instead has its status recomputed from the system keyboard settings on
 * every bind. That status is written back into the item, so the component's click handler sees it.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;

import common.support.base.BaseApp;
import common.support.model.UserTask;
import common.support.utils.BasePermissionUtils;

/**
 * <p>
 * 新手任务适配器
 */
public class MkNoviceTaskAdapter extends BaseTaskAdapter<UserTask> {

    @Override
    protected void convert(BaseViewHolder helper, UserTask item) {
        super.convert(helper, item);
        tvTaskTitle.setText(item.name);
        tvTaskDes.setText(item.description);
        // Overwrites the item's status with the done-not-collected status (2) when the keyboard is
        // enabled and default, and with the not-done status (1) otherwise, whatever value it held
        // before.
        if ("N19_SET_TW".equals(item.code)) {//新手任务：启用输入法
            boolean isSettingKb = isSettingKb();
            item.status = isSettingKb ? TaskConstant.TASK_DONE_UNGETCOIN_STATUS : TaskConstant.TASK_UNDO_STATUS;
            tvTaskBtn.setText(isSettingKb ? "去领取" : "去启用");
            tvTaskBtn.setBackground(isSettingKb ? getContext().getResources().getDrawable(R.drawable.shape_mk_ns_task_btn_bg) : getContext().getResources().getDrawable(R.drawable.select_mk_task_btn));
        } else {
            tvTaskBtn.setText(item.status == TaskConstant.TASK_DONE_UNGETCOIN_STATUS ? "去领取" : item.buttonName);//status:1未完成,2已完成未领取,3已完成已领取
            tvTaskBtn.setBackground(item.status == TaskConstant.TASK_DONE_UNGETCOIN_STATUS ? getContext().getResources().getDrawable(R.drawable.shape_mk_ns_task_btn_bg) : getContext().getResources().getDrawable(R.drawable.select_mk_task_btn));
        }
        // When extShow is null the tip text becomes "+null", but in that case its layout is
        // hidden.
        coinAddLagLayout.setVisibility(TextUtils.isEmpty(item.extShow) ? View.GONE : View.VISIBLE);//附加描述 extShow字段不为空，则显示，反之隐藏
        tvTaskAddCoinTip.setText(String.format("+%s", item.extShow));//新增附加说明描述
    }

    /**
     * 输入法是否已启用并设为默认
     **/
    private boolean isSettingKb() {

        // Both checks must pass, so a keyboard that is only in the enabled list still counts as
        // not set.
        return BasePermissionUtils.checkInList(BaseApp.getContext()) && BasePermissionUtils.checkIsDefault(BaseApp.getContext());
    }
}
