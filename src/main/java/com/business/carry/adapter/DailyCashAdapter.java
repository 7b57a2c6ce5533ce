/*
 * Binds daily cash gears into the base class's shared view fields, showing the amount, the lock
 * state and a status label. The label's text and background depend on whether the gear has already
 * been withdrawn.
 */
package com.business.carry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.R;
import com.business.carry.CashCarryHelper;
import com.business.modle.carry.CashDaily;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class DailyCashAdapter extends BaseCashGearAdapter<CashDaily> {


    public DailyCashAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashDaily item) {

        cashBgRelayout = helper.getView(R.id.cashBgRelayout);
        tvCashAmount = helper.getView(R.id.tvCashAmount);
        ivCashLock = helper.getView(R.id.ivCashLock);
        tvCashLale = helper.getView(R.id.tvCashLale);

        cashBgRelayout.setSelected(item.isSelected);
        tvCashAmount.setSelected(item.isSelected);
        ivCashLock.setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);
        tvCashLale.setVisibility(item.status == 3 ? View.GONE : View.VISIBLE);



        String status;

        // The result only chooses between two labels for gears not yet withdrawn: 0 gives the
        // immediate-withdraw text, and any other value gives the plain withdrawable text.
        int ammount = CashCarryHelper.getDailyGearStatusLabel(item.amount, item.couponNum);
        if (item.status == 1) {  ///1 = 已提现
            status = "已提现";
            // A withdrawn gear gets the gray label background; every other status uses the normal
            // one, so recycled rows never keep the wrong colour.
            tvCashLale.setBackground(getContext().getResources().getDrawable(R.drawable.shape_cash_item_gray_label));
        } else {
            status = ammount == 0 ? "立即提现" : "可提现";
            tvCashLale.setBackground(getContext().getResources().getDrawable(R.drawable.shape_cash_item_label));
        }

        tvCashLale.setText(status);
        tvCashAmount.setText(String.format("%s元", CashCarryHelper.getAmount(item.amount)));
        // A withdrawn gear is also deselected in the data, so it stays unselected on later binds
        // even if it was marked before.
        if (item.status == 1) {  ///1 = 已提现
            item.isSelected = false;
            cashBgRelayout.setSelected(false);
        }

    }
}
