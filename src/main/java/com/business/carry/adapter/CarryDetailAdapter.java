/*
 * Binds one day of a withdrawal plan's sub-gears, showing the day number, the amount, a lock icon
 * and a status label. The label is worked out against the balance and coupon count held in
 * CashCarryHelper's static fields.
 */
package com.business.carry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.R;
import com.business.carry.CashCarryHelper;
import com.business.modle.carry.CarrySubWithDraw;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CarryDetailAdapter extends BaseQuickAdapter<CarrySubWithDraw, BaseViewHolder> {

    public CarryDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarrySubWithDraw item) {
        RelativeLayout carryRelayout = helper.getView(R.id.carryRelayout);
        TextView tvCarryAmount = helper.getView(R.id.tvCarryAmount);
        TextView tvNeedCarry = helper.getView(R.id.tvNeedCarry);
        ImageView ivCashLock = helper.getView(R.id.ivCashLock);

        View spaceLeft = helper.getView(R.id.spaceLeft);

        TextView tvDays = helper.getView(R.id.tvDays);

        // Only the first item shows the left spacer, which gives the horizontal list a leading
        // gap.
        spaceLeft.setVisibility(getItemPosition(item) == 0 ? View.VISIBLE : View.GONE);
        ivCashLock.setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);
        carryRelayout.setEnabled(item.status != 1); //status 1=已提现
        tvDays.setEnabled(item.status != 1); //status 1=已提现

        tvDays.setText(String.format("第%s天", item.day));
        tvCarryAmount.setText(String.format("%s元", CashCarryHelper.getAmount(item.amount)));
        // Status 1 gives the withdrawn text. Status 0 first checks amount against cashBalance and
        // prompts to earn cash if it is higher. It then checks couponNum against userCouponNum, so
        // needing 3 with 2 held shows the 3-coupon text. Otherwise it shows the withdrawable text.
        // Any other status, including lock status 3, shows ???.
        tvNeedCarry.setText(item.status == 1 ? "已提现" : item.status == 0 ? (item.amount > CashCarryHelper.cashBalance ? "去赚现金"
                : item.couponNum > CashCarryHelper.userCouponNum ? String.format("需%s张提现券", item.couponNum) : "可提现")
                : "???");

    }
}
