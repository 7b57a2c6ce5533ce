/*
 * Binds withdrawal gears in two layouts. Type 0 rows show one amount with its selection and lock
 * state. Type 1 rows show two HTML tip headers above a nested horizontal list of daily sub-gears.
 * convert picks the branch from the item's view type. A tap on a sub-gear is counted, filtered by
 * its status, and then forwarded to the listener given to the constructor. Shared figures such as
 * the user's coupon count are read from CashCarryHelper's static fields.
 */
package com.business.carry.adapter;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.business.carry.CashCarryHelper;
import com.business.carry.ICarrySubClickListener;
import com.business.modle.carry.CarrySubWithDraw;
import com.business.modle.carry.CarryWithDraw;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.support.base.BaseApp;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarryCashAmountAdapter extends BaseMultiItemQuickAdapter<CarryWithDraw, BaseViewHolder> {


    /**
     * May be null; clicks are then still counted and filtered but go nowhere.
     */
    private ICarrySubClickListener carrySubClickListener;

    public CarryCashAmountAdapter(List<CarryWithDraw> data,
                                  ICarrySubClickListener carrySubClickListener) {
        super(data);

        this.carrySubClickListener = carrySubClickListener;

        // The keys 0 and 1 are the same numbers convert switches on; a view type of any other
        // value gets no binding in convert.
        addItemType(0, R.layout.layout_item_cash_common);
        addItemType(1, R.layout.layout_carry_bind_amount);
    }

    @Override


    protected void convert(BaseViewHolder helper, CarryWithDraw item) {
        // The type is looked up through the item's position, so getItemPosition must find this
        // exact instance in the data list.
        int viewType = getItemViewType(getItemPosition(item));
        switch (viewType) {

            case 0:
                handleNormalItemView(helper, item);
                break;
            case 1:

                handleCarryDetailView(helper, item);
                break;

        }

    }

    //普通item
    private void handleNormalItemView(BaseViewHolder helper, CarryWithDraw item) {
        RelativeLayout cashBgRelayout = helper.getView(R.id.cashBgRelayout);
        TextView tvCashAmount = helper.getView(R.id.tvCashAmount);
        ImageView ivCashLock = helper.getView(R.id.ivCashLock);
        TextView tvCashLale = helper.getView(R.id.tvCashLale);

        tvCashAmount.setText(String.format("%s元", CashCarryHelper.getAmount(item.amount)));
        cashBgRelayout.setSelected(item.isSelected);
        tvCashAmount.setSelected(item.isSelected);
        // Status 3 swaps the text label for the lock icon; every other status shows the label.
        tvCashLale.setVisibility(item.status == 3 ? View.GONE : View.VISIBLE);
        ivCashLock.setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);
        tvCashLale.setText("提现");
    }

    //带有明细的档位
    private void handleCarryDetailView(BaseViewHolder helper, CarryWithDraw item) {

        RecyclerView carryRecyclerView = helper.getView(R.id.carryRecyclerView);
        TextView tvLeftTipTitle = helper.getView(R.id.tvLeftTipTitle);
        TextView tvRightTipTitle = helper.getView(R.id.tvRightTipTitle);
        // The values are placed into the HTML unescaped, and the font tags colour only the
        // numbers.
        String leftTipHtml = String.format("<a>%s日累计提现<font color=\"#FF809E\">%s</font>元</a>",
                item.totalDay, item.totalAmount);
        String rightTipHtml = String.format("<a>拥有提现券<font color=\"#FF809E\">%s</font>张</a>",
                CashCarryHelper.userCouponNum);
        // The fromHtml overload that takes flags exists from API 24 (N); older devices fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvLeftTipTitle.setText(Html.fromHtml(leftTipHtml, Html.FROM_HTML_MODE_LEGACY));//HTML
            tvRightTipTitle.setText(Html.fromHtml(rightTipHtml, Html.FROM_HTML_MODE_LEGACY));//HTML
        } else {
            tvLeftTipTitle.setText(Html.fromHtml(leftTipHtml));//HTML
            tvRightTipTitle.setText(Html.fromHtml(rightTipHtml));//HTML
        }

        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // never shows the previous item's sub-list.
        carryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        CarryDetailAdapter carryDetailAdapter = new CarryDetailAdapter(R.layout.layout_item_carry);
        carryRecyclerView.setAdapter(carryDetailAdapter);
        carryDetailAdapter.setNewData(item.list);
        double parentAmount = item.parentAmount;
        // The lambda captures this bind's child adapter, so position indexes into item.list of the
        // same row.
        carryDetailAdapter.setOnItemClickListener((adapter1, view, position) -> {

            Logger.i("jackZhuCarry----->", "position:" + position + ";提现券");
            CarrySubWithDraw subWithDraw = carryDetailAdapter.getItem(position);
            if (subWithDraw == null) return;


            Map<String, String> map = new HashMap<>();

            // The sub-gear amount is sent under the key type and its day under day.
            map.put("type", String.valueOf(subWithDraw.amount));
            map.put("day", String.valueOf(subWithDraw.day));


            // The click is counted before the status checks, so taps on locked or finished
            // sub-gears are recorded too.
            CountUtil.doClick(2, 1795, map);

            // Status 3 and status 1 stop with a toast; only other statuses reach onCarrySubClick,
            // which receives the id, amount and coupon count.
            if (subWithDraw.status == 3) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "需完成前一个档位提现进行解锁~");
                return;
            } else if (subWithDraw.status == 1) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "今日已完成提现,请明天再来~");
                return;
            }


            if (null != carrySubClickListener)
                carrySubClickListener.onCarrySubClick(subWithDraw.id, subWithDraw.amount, subWithDraw.couponNum);
        });
    }

}
