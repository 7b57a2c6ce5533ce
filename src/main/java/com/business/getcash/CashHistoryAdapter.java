/*
 * RecyclerView adapter that renders withdrawal history rows. Each row shows the formatted creation
 * time, a method label chosen by type code (1, 2 or 3), and a status text, color and icon chosen
 * by status code (-1, 1 or 2). It also shows the amount with a ¥ prefix and the coin count as an
 * absolute value. setCashHistories swaps in a new list and redraws every row. Row taps go to the
 * optional ItemViewListener with the position and the record.
 */
package com.business.getcash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.R;

import common.support.model.cash.CashHistory;
import common.support.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CashHistoryAdapter extends RecyclerView.Adapter<CashHistoryAdapter.HistoryViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before any data arrives. setCashHistories
     * stores the caller's list object itself.
     */
    private List<CashHistory> cashHistories;
    private ItemViewListener itemViewListener;

    public CashHistoryAdapter(Context context) {
        this.context = context;
        cashHistories = new ArrayList<>();
    }

    public void setItemViewListener(ItemViewListener itemViewListener) {
        this.itemViewListener = itemViewListener;
    }

    public void setCashHistories(List<CashHistory> cashHistories) {
        this.cashHistories = cashHistories;
        // notifyDataSetChanged rebinds every visible row with no item diffing.
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cash_history_item, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder viewHolder, final int position) {
        // The position and record are captured at bind time, so a click reports the values from
        // this row's latest bind.
        final CashHistory cashHistory = cashHistories.get(position);
        viewHolder.timeTv.setText(TimeUtils.getCurrentTime(cashHistory.getCreateTime()));
        int cashType = cashHistory.getType();
        // Type codes other than 1 to 3 leave nameTv unchanged.
        switch (cashType) {
            case 1://alipay
                viewHolder.nameTv.setText("支付宝提现");
                break;
            case 2://we chat
                viewHolder.nameTv.setText("微信提现");
                break;
            case 3://qq chat
                viewHolder.nameTv.setText("QQ提现");
                break;
        }
        int cashStatus = cashHistory.getStatus();
        // Failure (-1) and success (2) show an icon, while in progress (1) hides it. Any other
        // code leaves text, color and icon unchanged.
        switch (cashStatus) {
            case -1://fail
                viewHolder.statusTv.setText("提现失败");
                viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.txt_333333));
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setImageResource(R.mipmap.ic_cash_failed);
                break;
            case 1://In progress
                viewHolder.statusTv.setText("提现中");
                viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.bg_default));
                viewHolder.statusImage.setVisibility(View.GONE);
                break;
            case 2://success
                viewHolder.statusTv.setText("提现成功");
                viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.txt_333333));
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setImageResource(R.mipmap.ic_cash_success);
                break;
        }
        viewHolder.rmbMoneyTv.setText("¥" + cashHistory.getAmount());
        viewHolder.glodNameTv.setText("消耗金币");
        // Shows the magnitude only, so a stored -3000 appears as "3000" under the "消耗金币" label.
        // The "" + turns it into a String, so setText never reads a number as a resource id.
        viewHolder.glodMoneyTv.setText("" + Math.abs(cashHistory.getCoin()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and a tap with none set does nothing.
                if (itemViewListener != null) {
                    itemViewListener.onItemClick(position, cashHistory);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cashHistories.size();
    }

    public interface ItemViewListener {
        void onItemClick(int position, CashHistory cashHistory);
    }

    /**
     * Looks up each row's views once per inflated item. Rebinding reuses them.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;
        private TextView statusTv;
        private TextView nameTv;
        private TextView rmbMoneyTv;
        private TextView glodNameTv;
        private TextView glodMoneyTv;
        private ImageView statusImage;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.timeTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            rmbMoneyTv = itemView.findViewById(R.id.rmbMoneyTv);
            glodNameTv = itemView.findViewById(R.id.glodNameTv);
            glodMoneyTv = itemView.findViewById(R.id.glodMoneyTv);
            statusImage = itemView.findViewById(R.id.statusImage);

        }
    }
}
