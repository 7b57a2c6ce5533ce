/*
 * Shows the user's balance as an animated total, plus lines for cash, coins with their money value
 * and withdrawal vouchers. It also holds a link that opens the withdrawal history. setDataInfo
 * fills all of these at once, while updateCarryInfo changes only the voucher line.
 */
package com.business.carry.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.R;

import common.support.base.BaseApp;
import common.support.net.CoinHelper;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.DigitalUtils;
import common.support.utils.NumberTypefaceHelper;
import common.support.widget.ticker.TickerView;

public class CashInfoWidget extends RelativeLayout
{
    private TickerView cashGlod;
    private TextView cashText,coinText,carryText,cashHistory;

    public CashInfoWidget( Context context ) {
        this( context , null );
    }

    public CashInfoWidget( Context context , AttributeSet attrs ) {
        this( context , attrs , 0 );
    }

    public CashInfoWidget( Context context , AttributeSet attrs , int defStyleAttr ) {
        super( context , attrs , defStyleAttr );
        loadView( context );
    }

    protected void loadView( Context context ){
        inflate(context,R.layout.cash_info,this);

        Typeface typeface = NumberTypefaceHelper.getTypeface(getContext());
        cashGlod = findViewById(R.id.cashGlod);
        cashText = findViewById(R.id.cash_text);
        coinText = findViewById(R.id.coin_text);
        carryText = findViewById(R.id.carry_text);
        cashHistory = findViewById(R.id.withDrawHistoryTv);
        // The ticker scrolls downward and uses the number typeface only when the helper returns
        // one.
        cashGlod.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
        if(typeface!=null) cashGlod.setTypeface(typeface);
        cashHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterManager.gotoCashListActivity(getContext());
                // Besides opening the history screen, the link records a click event.
                CountUtil.doClick(BaseApp.getContext(),2,18);
            }
        });

    }


    public void setDataInfo(long gold,float cash,int cashless,boolean hasCashlessGet)
    {
        // Nothing is updated if the ticker view was not found in the layout. The voucher line is
        // shown only when hasCashlessGet is true.
        if(cashGlod!=null) {
            carryText.setVisibility(hasCashlessGet? VISIBLE : GONE);
            // The ticker total is the cash plus the coins converted to money, so both are shown as
            // one figure.
            float realmoney = (float) CoinHelper.coinConvertToMoney(gold);
            String text = String.valueOf(DigitalUtils.getAddDigital2(cash,realmoney));

            cashGlod.setText(text,true);
            // %s prints the float as Java renders it: cash 1.5 shows as 现金：1.5元, and 2 shows as
            // 现金：2.0元.
            cashText.setText(String.format("现金：%s元",cash));
            coinText.setText(String.format("金币：%s个(约%s元)",gold,realmoney));
            carryText.setText(String.format("提现券：%s枚",cashless));
        }
    }

    public void updateCarryInfo(int cashless){
        carryText.setText(String.format("提现券：%s枚",cashless));
    }
}
