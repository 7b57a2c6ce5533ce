/*
 * Compound view that shows a subject line, a flag icon and a fixed three-column grid of withdrawal
 * amounts. Every constructor runs initView, which inflates the layout and creates one
 * WithDrawalAmountAdapter that the public methods then delegate to. Callers pass data through
 * setAmountData, register click and status callbacks, and read items back by id or index. After
 * changing selection they call updateAmountItemStatus or notifyData so the adapter rebinds.
 */
package com.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.business.withdrawals.WithDrawalAmountAdapter;

import common.support.model.config.WithDrawAmounts;
import common.support.utils.DisplayUtil;
import common.support.widget.decoration.GridSpacingItemDecoration;

import java.util.List;

public class WithDrawalWidget extends FrameLayout {

    /**
     * Shared by the grid layout manager and the spacing decoration so both use the same column
     * count.
     */
    private static final int COLUMN = 3;
    private View        mRootView;
    private TextView    tvSubject;
    private ImageView   ivFlag;
    private RecyclerView withdrawalAmountRecyView;
    private WithDrawalAmountAdapter amountAdapter;

    public WithDrawalWidget(@NonNull Context context) {
        super(context);
        initView();
    }

    public WithDrawalWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WithDrawalWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this widget as root attaches the layout as its children, so mRootView is the
     * widget itself and the lookups search its new subtree.
     */
    private void initView() {
        mRootView = inflate(getContext(), R.layout.layout_withdrawal_widget, this);
        tvSubject = mRootView.findViewById(R.id.tvSubject);
        ivFlag = mRootView.findViewById(R.id.ivFlag);
        withdrawalAmountRecyView = mRootView.findViewById(R.id.withdrawalAmountRecyView);
        // With vertical scrolling disabled, the grid lays out all of its rows inside the parent's
        // scrolling, e.g. seven amounts give three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        withdrawalAmountRecyView.setLayoutManager(layoutManager);
        // Spacing of 9dp, converted to pixels, is applied between cells of the three columns.
        withdrawalAmountRecyView.addItemDecoration(new GridSpacingItemDecoration(COLUMN, DisplayUtil.dip2px(9.0F), false));

        // The adapter is created here once, so the delegating setters below work at any time after
        // construction.
        amountAdapter = new WithDrawalAmountAdapter(getContext(), R.layout.item_withdrawal_amount);
        withdrawalAmountRecyView.setAdapter(amountAdapter);
    }

    public void setAmountItemClick(WithDrawalAmountAdapter.IAmountClickItem clickItem) {
        amountAdapter.setAmountClickItem(clickItem);
    }

    /**
     * 设置当前推荐金额状态
     *
     * @param iAmountStatus
     */
    public void setAmountStatus(WithDrawalAmountAdapter.IAmountStatus iAmountStatus) {
        amountAdapter.setAmountStatus(iAmountStatus);
    }

    public RecyclerView getWithdrawalAmountRecyView() {
        return withdrawalAmountRecyView;
    }

    /**
     * 设置提现金额数据
     *
     * @param subject
     * @param amountId
     * @param showAmounts
     */
    public void setAmountData(String subject, int amountId, int composite_type, List<WithDrawAmounts> showAmounts, int mTurntableType) {
        tvSubject.setText(subject);
        // composite_type 2 maps to status 0 and hides the flag; any other value, e.g. 1, maps to 1
        // and shows it.
        final int composite_status = (composite_type == 2 ? 0 : 1);
        ivFlag.setVisibility(composite_status == 1 ? VISIBLE : GONE);
        // The adapter receives composite_type before amountId, in a different order from this
        // method's parameters.
        amountAdapter.addData(showAmounts, composite_type, amountId, mTurntableType);
    }

    /**
     * 获取已选择数据
     */
    public WithDrawAmounts getSelectData(String amountId) {
        // A linear search over the adapter's list returns the first item whose id equals amountId,
        // or null when the list is empty or nothing matches.
        if (amountAdapter != null) {

            List<WithDrawAmounts> cashAmountList = amountAdapter.getDatas();
            if (cashAmountList != null && cashAmountList.size() > 0) {
                for (WithDrawAmounts amount : cashAmountList) {
                    if (amount.id.equals(amountId)) {
                        return amount;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Returns screen coordinates of the item's view; a position that is not laid out yields a null
     * holder, whose exception is caught, leaving {0, 0}.
     */
    public int[] getItemOnScreenLocation(int groupPosition) {
        int[] location = new int[2];
        try {
            WithDrawalAmountAdapter.AmountHolder holder = (WithDrawalAmountAdapter.AmountHolder) withdrawalAmountRecyView.findViewHolderForAdapterPosition(groupPosition);
            holder.itemView.getLocationOnScreen(location);
        } catch (Exception e) {
        }
        return location;
    }

    /**
     * 根据索引获取数据
     */
    public WithDrawAmounts getDataByIndex(int index) {
        if (amountAdapter != null) {

            List<WithDrawAmounts> cashAmountList = amountAdapter.getDatas();
            if (cashAmountList != null && cashAmountList.size() > 0) {
                if (index < cashAmountList.size()) {
                    return cashAmountList.get(index);
                }
            }
        }
        return null;
    }

    /**
     * 更新item选中状态
     *
     * @param cashId
     */
    public void updateAmountItemStatus(String cashId, boolean bSamePerd) {
        // The adapter applies the new selection for cashId; bSamePerd is passed through unchanged.
        amountAdapter.updateItemStatus(cashId, bSamePerd);
    }

    /**
     * 更新UI
     */
    public void notifyData() {
        // Rebinds every visible cell, for use after changing adapter data or status outside
        // setAmountData.
        amountAdapter.notifyDataSetChanged();
    }
}
