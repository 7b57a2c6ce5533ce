/*
 * Binds coin-to-cash withdrawal amounts into rows showing the amount, its coin equivalent, and a
 * badge chosen by the item's type. Selection is driven by mSelectAmountId: bindView recomputes
 * each item's isSelected from it, so setData and updateItemStatus only store an id and let the
 * redraw show it. bindView first resets every optional view to hidden and enabled, then turns on
 * only what the item's type needs. This keeps recycled holders from carrying stale badges,
 * progress text or countdowns.
 */
package com.business.carry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.business.modle.carry.CoinCashWithDrawal;

import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.net.CoinHelper;
import common.support.utils.NumberTypefaceHelper;
import common.support.utils.TimeUtils;
import common.support.widget.countdownview.CountdownView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarryCoinAdapter extends MsBaseRecycleAdapter {

    /**
     * Type codes compared against CoinCashWithDrawal.type in bindView; an item whose type matches
     * none of them shows no badge.
     */
    public static final int NEWS_SPECIAL = 2;
    private static final int FIRST_AMOUNT = 9; //首次提现
    public static final int THREE_AMOUNT = 10;
    public final static int LIMIT_RED_AMOUNT = 11;    //限量抢购
    private Context mContext;
    private Typeface typeface;
    private int mSelectAmountId;
    private boolean isRefresh;

    public CarryCoinAdapter(Context context, int showViewCount) {
        super(context, showViewCount);
        mContext = context;
        typeface = NumberTypefaceHelper.getTypeface(context);
    }

    /**
     * The id is stored before the list goes to the base setData through a raw cast, so any bind
     * that reads it sees the new selection.
     */
    public void setData(List<CoinCashWithDrawal> withDrawAmounts, int selectAmountId) {
        isRefresh = true;
        mSelectAmountId = selectAmountId;
        setData((ArrayList) withDrawAmounts);
    }

    /**
     * selectAmountId must be a decimal integer string, otherwise parseInt throws
     * NumberFormatException before any flag is touched.
     */
    public void updateItemStatus(String selectAmountId, boolean isNotUpdateSelectId) {
        mSelectAmountId = Integer.parseInt(selectAmountId);

        // Either branch only sets flags; bindView later recomputes isSelected from
        // mSelectAmountId, so what the rows show follows the id stored above.
        if (isNotUpdateSelectId) {
            for (CoinCashWithDrawal withDrawAmount : (List<CoinCashWithDrawal>) getDatas()) {
                withDrawAmount.isSelected = false;
            }
        } else {
            for (CoinCashWithDrawal withDrawAmount : (List<CoinCashWithDrawal>) getDatas()) {
                if (withDrawAmount.id.equals(selectAmountId)) {
                    withDrawAmount.isSelected = true;
                } else {
                    withDrawAmount.isSelected = false;
                }
            }
        }


        isRefresh = false;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder setViewHolder(View convertView, int type) {
        return new AmountHolder(convertView);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder baseHolder, int position, Object object) {
        final CoinCashWithDrawal coinCashWithDrawal = (CoinCashWithDrawal) object;
        // Selection is overwritten here from the id comparison; for example, id "12" with
        // mSelectAmountId 12 selects the row.
        coinCashWithDrawal.isSelected = coinCashWithDrawal.id.equals(String.valueOf(mSelectAmountId));
        final AmountHolder holder = (AmountHolder) baseHolder;
        holder.tvAmount.setText(coinCashWithDrawal.amount + "元");

        // The ,### pattern groups thousands with the default locale's separator, so a conversion
        // result of 10000 prints as 10,000.
        final DecimalFormat format = new DecimalFormat(",###");
        // amount is a string that must parse as a double, otherwise NumberFormatException is
        // thrown during binding.
        final String coinCount = format.format(CoinHelper.moneyConvertToCoin(Double.parseDouble(coinCashWithDrawal.amount)));
        holder.tvAmountDescription.setText("抵" + coinCount + "金币");

        // Holders are recycled, so every optional view returns to hidden, badge-icon-free and
        // enabled before the type branches switch on only what they need.
        holder.ivAmountFlag.setVisibility(View.GONE);
        holder.tvFinishNumber.setVisibility(View.GONE);
        holder.countdownView.setVisibility(View.GONE);
        holder.conLLockNewsP.setVisibility(View.GONE);
        holder.ivAmountFlag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        holder.tvAmount.setEnabled(true);
        holder.tvAmountDescription.setEnabled(true);
        holder.withdrawalItem.setEnabled(true);

        holder.tvAmount.setSelected(coinCashWithDrawal.isSelected);
        holder.tvAmountDescription.setSelected(coinCashWithDrawal.isSelected);
        holder.withdrawalItem.setSelected(coinCashWithDrawal.isSelected);

        int type = coinCashWithDrawal.type;
        if (FIRST_AMOUNT == type) { //首次提现
            holder.conLLockNewsP.setVisibility(View.GONE);
            holder.ivAmountFlag.setVisibility(View.VISIBLE);
            holder.ivAmountFlag.setText("限首次");
        } else if (THREE_AMOUNT == type || NEWS_SPECIAL == type) {  //新人专享
            holder.ivAmountFlag.setVisibility(View.VISIBLE);
            holder.ivAmountFlag.setText("新人专享");

            if (NEWS_SPECIAL == type) {
                holder.conLLockNewsP.setVisibility(View.GONE);
                // videoStatus 1 puts a video icon to the left of the badge text.
                if (coinCashWithDrawal.videoStatus == 1) {
                    holder.ivAmountFlag.setText("新人专享");
                    holder.ivAmountFlag.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.ic_new_video_icon), null, null, null);
                }
                holder.tvFinishNumber.setVisibility(View.VISIBLE);
                // For example, costTimes 1 and limitTimes 3 give 1/3.
                holder.tvFinishNumber.setText(String.format("%s/%s", coinCashWithDrawal.costTimes, coinCashWithDrawal.limitTimes));
            } else {
                holder.tvFinishNumber.setVisibility(View.GONE);
                holder.conLLockNewsP.setVisibility(coinCashWithDrawal.threeDayStatus == 0 ? View.VISIBLE : View.GONE);
            }
        } else if (LIMIT_RED_AMOUNT == type) {   //限量抢购

            holder.ivAmountFlag.setVisibility(View.VISIBLE);
            holder.conLLockNewsP.setVisibility(View.GONE);
            holder.tvFinishNumber.setVisibility(View.GONE);
            holder.ivAmountFlag.setText("限量抢购");

            // In the countdown state the badge is hidden and the countdown shown instead. The
            // amount, description and item background are disabled so they take their disabled
            // look.
            if (coinCashWithDrawal.cashWithdrawStatus == 3/*3=倒计时*/) {
                holder.ivAmountFlag.setVisibility(View.GONE);
                holder.countdownView.setVisibility(View.VISIBLE);
                // The countdown restarts from TimeUtils.getCurrentDownTime on every bind of this
                // row.
                holder.countdownView.start(TimeUtils.getCurrentDownTime());
                holder.tvAmount.setEnabled(false);
                holder.tvAmountDescription.setEnabled(false);
                holder.withdrawalItem.setEnabled(false);
            }
        }
    }

    @Override
    public void bindEvent(RecyclerView.ViewHolder baseHolder, int position, Object object) {
    }


    /**
     * Looks up every view once when the holder is created; the number typeface is applied to the
     * amount only if the helper returned one.
     */
    public class AmountHolder extends BaseHolder {

        TextView tvAmount, tvAmountDescription, ivAmountFlag;
        TextView tvFinishNumber;
        CountdownView countdownView;
        View withdrawalItem, conLLockNewsP;

        public AmountHolder(View itemView) {
            super(itemView);
            withdrawalItem = itemView.findViewById(R.id.withdrawalItem);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvAmountDescription = (TextView) itemView.findViewById(R.id.tvAmountDescription);
            ivAmountFlag = (TextView) itemView.findViewById(R.id.ivAmountFlag);
            conLLockNewsP = itemView.findViewById(R.id.conLLockNewsP);
            tvFinishNumber = (TextView) itemView.findViewById(R.id.tv_finish_number);
            countdownView = (CountdownView) itemView.findViewById(R.id.iv_countdown_view);
            if (typeface != null)
                tvAmount.setTypeface(typeface);
        }
    }
}
