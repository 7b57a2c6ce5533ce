/*
 * Shows one per-click cash withdrawal offer as a card with remaining and total counts, an amount
 * in yuan and a status label. setData fills the card from a CoinCashWithDrawal or hides it. It
 * also writes the static flag UserUtils.hasCashWithdraw, so that flag always holds the outcome of
 * the latest setData call. Selection lives on the inner cpcCashLayout rather than on the widget
 * root, and a tap on that layout is forwarded to the registered ICarryCashItemClickListener.
 * loadView runs from the constructor, so the child views exist before any setter is called.
 */
package com.business.carry.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.R;
import com.business.modle.carry.CoinCashWithDrawal;

import common.support.utils.UserUtils;

public class DailyCPCCashWidget extends RelativeLayout {

    private RelativeLayout cpcCashLayout;
    private TextView cpcCashCount;//次数
    private TextView cpcCashAmount;//现金额度
    private TextView cpcCashStatus;//状态
    private TextView cpcCashCommit;

    private CoinCashWithDrawal cpcCashWithdrawal;

    private ICarryCashItemClickListener clickListener;

    public  DailyCPCCashWidget(Context context) {
        this(context, null);
    }

    public DailyCPCCashWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyCPCCashWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(context);
    }

    /**
     * Overrides View's own selection and reads it from cpcCashLayout, so the widget root's
     * selected state is never consulted or changed by these two methods.
     */
    public boolean isSelected() {
        return cpcCashLayout.isSelected();
    }

    public void setSelected(boolean isSelected) {
        cpcCashLayout.setSelected(isSelected);
        // When the stored data has cashWithdrawStatus 3, the layout is forced back to unselected
        // right after being set. This only takes effect if setData ran before this call.
        if (cpcCashWithdrawal!=null && cpcCashWithdrawal.cashWithdrawStatus==3) {
            cpcCashLayout.setSelected(false);
        }
    }

    public void setData(CoinCashWithDrawal cpcCashConfig) {
        cpcCashWithdrawal = cpcCashConfig;
         if (cpcCashConfig!=null && cpcCashConfig.totalNum>0 && cpcCashLayout!=null) {
            setVisibility(VISIBLE);

            // A null or empty amount falls back to the fixed text of 0.3 yuan.
            if(TextUtils.isEmpty(cpcCashConfig.amount)){
                cpcCashAmount.setText("0.3元");
            }else{
                cpcCashAmount.setText(cpcCashConfig.amount+"元");
            }
            // Shows the remaining count over the total. For example, totalNum 5 and finishNum 2
            // give "3/5" and set the flag true; finishNum 5 gives "0/5", sets it false and
            // switches the status text to the already-withdrawn label.
            cpcCashCount.setText(String.format("%d/%d", cpcCashConfig.totalNum - cpcCashConfig.finishNum, cpcCashConfig.totalNum));
            UserUtils.hasCashWithdraw = (cpcCashConfig.totalNum - cpcCashConfig.finishNum) > 0;
            cpcCashStatus.setText(UserUtils.hasCashWithdraw ? "无门槛" : "已提现");
        } else {
             // Null data or a totalNum of 0 or less hides the card and resets the static flag.
             UserUtils.hasCashWithdraw = false;
             setVisibility(GONE);
        }
    }

    public void setCarryCashClickListener(ICarryCashItemClickListener l) {
        clickListener = l;
    }

    public CoinCashWithDrawal getData() {
        return cpcCashWithdrawal;
    }

    protected void loadView(Context context) {
        inflate(context, R.layout.daily_cpc_cash_layout, this);
        cpcCashLayout = (RelativeLayout) findViewById(R.id.cpc_cash_layout);
       cpcCashCount = (TextView) findViewById(R.id.cpc_cash_withdraw_count);
       cpcCashAmount = (TextView) findViewById(R.id.cpc_cash_amount);
       cpcCashStatus = (TextView) findViewById(R.id.cpc_cash_status);
       cpcCashCommit = (TextView) findViewById(R.id.cpc_cash_commit_button);

        cpcCashLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCarryCashItemClick();
                }
            }
        });
    }
}
