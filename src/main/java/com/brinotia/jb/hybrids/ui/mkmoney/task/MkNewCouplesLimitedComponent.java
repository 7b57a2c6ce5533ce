/*
 * Builds the new-user limited-time card from two status codes. setData turns each code into at
 * most one LimitActivityBean, cash entry first and pig entry second, hides the card when neither
 * qualifies, and gives the list to NewCouplesLimitedAdapter. A row tap branches on the bean's
 * activityType. The cash entry opens an H5 page, and the pig entry opens a login-requiring H5 page
 * only when its isBtnEnable flag is set, otherwise showing a toast. The click handler reads only
 * flags that setData stored in the beans.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinotia.jb.hybrids.H5UrlEnvironment;
import com.brinotia.jb.hybrids.R;

import common.support.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人限时活动
 */
public class MkNewCouplesLimitedComponent extends BaseTaskViewComponent {
    public MkNewCouplesLimitedComponent(Context context) {
        this(context, null);
    }

    public MkNewCouplesLimitedComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MkNewCouplesLimitedComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    @Override
    void initAdapter() {
        // Stored in the inherited baseTaskAdapter field, which both the click handler and setData
        // read.
        baseTaskAdapter = new NewCouplesLimitedAdapter();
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
                // The cast holds because, in this class, setData is the only place that fills the
                // adapter, and it adds only LimitActivityBean items.
                LimitActivityBean limitActivityBean = ((LimitActivityBean) baseTaskAdapter.getData().get(position));
                // An activityType other than the two constants falls through with no action.
                if (limitActivityBean.activityType == TaskConstant.LIMIT_ACTIVITY_CASH) {
                    H5UrlEnvironment.jumpPigGeneralH5(H5UrlEnvironment.getH5Environment() + "threeDaysReward/index.html", true, false);
                } else if (limitActivityBean.activityType == TaskConstant.LIMIT_ACTIVITY_ZHAOCAI_PIG) {
                    // setData sets isBtnEnable to true only for the pig show status (1), so the
                    // gray status (0) ends here in a toast.
                    if (limitActivityBean.isBtnEnable) {
                        H5UrlEnvironment.jumpPigNeedLoginH5(H5UrlEnvironment.getH5Environment() + "pigEarn/index.html", true, true);
                    } else {//按钮不可点
                        ToastUtils.showSafeToast(getContext(), "本期活动已结束，下周一刷新");
                    }
                }
            }
        });
    }

    private void initData() {
        tvTaskHeadTitle.setText("新人限时活动");
        ivTaskMdLabel.setImageResource(R.mipmap.ic_mkmoney_hot_label);
    }

    /**
     * A cash row is added only when cashActivityStatus equals the show status (1), while a pig row
     * is added for every zhaocaiActivityStatus except the hide status (2). Example: (1, 0) gives
     * two rows, the second with a disabled button and the completed label. (0, 2) gives none and
     * hides the card.
     */
    public void setData(int cashActivityStatus, int zhaocaiActivityStatus) {
        // A capacity of 2 matches the most rows the two checks below can add.
        List<LimitActivityBean> limitActivityBeans = new ArrayList<>(2);
        if (cashActivityStatus == TaskConstant.LIMIT_ACTIVITY_CASH_SHOW_STATUS) {
            LimitActivityBean limitActivityBean = new LimitActivityBean();
            limitActivityBean.activityStatus = cashActivityStatus;
            limitActivityBean.activityType = TaskConstant.LIMIT_ACTIVITY_CASH;
            limitActivityBean.btnName = "去解锁";
            limitActivityBean.labelName = "现金到账";
            limitActivityBean.taskName = "新人小额提现特权";
            limitActivityBean.taskDes = "24小时内提现0.3元";
            limitActivityBeans.add(limitActivityBean);
        }

        if (zhaocaiActivityStatus != TaskConstant.LIMIT_ACTIVITY_ZHAOCAI_PIG_HIDE_STATUS) {
            LimitActivityBean limitActivityBean = new LimitActivityBean();
            limitActivityBean.activityStatus = zhaocaiActivityStatus;
            limitActivityBean.activityType = TaskConstant.LIMIT_ACTIVITY_ZHAOCAI_PIG;
            limitActivityBean.labelName = "海量金币";
            limitActivityBean.taskName = "小猪招财天天乐";
            limitActivityBean.taskDes = "限时福利，稳赚不赔";
            // Status 1 enables the button, while status 0 or any other non-hidden value disables
            // it, and btnName follows this flag.
            limitActivityBean.isBtnEnable = zhaocaiActivityStatus == TaskConstant.LIMIT_ACTIVITY_ZHAOCAI_PIG_SHOW_STATUS ? true : false;
            limitActivityBean.btnName = limitActivityBean.isBtnEnable ? "领金币" : "已完成";
            limitActivityBeans.add(limitActivityBean);

        }
        // Visibility is decided before the data is set, and the adapter receives even an empty
        // list, which clears any old rows.
        setVisibility(limitActivityBeans.size() <= 0 ? GONE : VISIBLE);
        baseTaskAdapter.setNewData(limitActivityBeans);
    }
}
