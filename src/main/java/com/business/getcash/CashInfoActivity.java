/*
 * Shows the details of one withdrawal record passed in the launching Intent under KEY_CASHHISTORY.
 * initViews binds the views and sets the title. initData then reads the serialized CashHistory,
 * and refreshCashInfoData fills a two-step progress display (request submitted, then finished).
 * The line colors, icons and texts of that display depend on the status code. After it come the
 * amount, coin count, method name and account name. Without a record the layout keeps its inflated
 * contents.
 */
package com.business.getcash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.R;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.model.cash.CashHistory;
import common.support.utils.CountUtil;
import common.support.utils.TimeUtils;

/**
 * brief 提现详情
 */
public class CashInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The starting screen must put a Serializable CashHistory under this key.
     */
    public static final String KEY_CASHHISTORY = "key_cashhistory";
    private CashHistory cashHistory;
    private ImageView statusIcon;//状态icon

    private View firstStatusLine;//分割线1

    private TextView submitStatusTv;//提交审核状态文案
    private TextView createTimeTv;//创建时间

    private View secondStatusLine;//分割线2

    private ImageView secondIcon;//交易完成标记
    private TextView secondStatusTv;//交易状态文案描述
    private TextView secondTimeTv;//交易完成时间


    private TextView cashMoneyTv;
    private TextView cashMoneyNumberTv;//提现金额
    private TextView glodTv;
    private TextView glodNumberTv;//提现消耗金币数量

    private TextView cashTypeTv;
    private TextView cashTypeNameTv;//提现方式名称
    private TextView cashAccountTv;
    private TextView cashAccountNameTv;//提现方式账号

    @Override
    protected int getContentView() {
        return R.layout.activity_cash_info;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        setStatusbarDarkMode();
        setTitleText("提现详情");

        statusIcon = findViewById(R.id.statusIcon);
        firstStatusLine = findViewById(R.id.firstStatusLine);
        submitStatusTv = findViewById(R.id.submitStatusTv);
        createTimeTv = findViewById(R.id.createTimeTv);

        secondStatusLine = findViewById(R.id.secondStatusLine);
        secondIcon = findViewById(R.id.secondIcon);
        secondStatusTv = findViewById(R.id.secondStatusTv);
        secondTimeTv = findViewById(R.id.secondTimeTv);

        cashMoneyTv = findViewById(R.id.cashMoneyTv);
        cashMoneyNumberTv = findViewById(R.id.cashMoneyNumberTv);
        glodTv = findViewById(R.id.glodTv);
        glodNumberTv = findViewById(R.id.glodNumberTv);

        cashTypeTv = findViewById(R.id.cashTypeTv);
        cashTypeNameTv = findViewById(R.id.cashTypeNameTv);
        cashAccountTv = findViewById(R.id.cashAccountTv);
        cashAccountNameTv = findViewById(R.id.cashAccountNameTv);
    }

    @Override
    protected void initData() {
        getIntentData();
        refreshCashInfoData();
    }

    private void getIntentData() {
        // A missing extra gives null, which refreshCashInfoData skips. An extra of another type
        // throws ClassCastException on this cast.
        cashHistory = (CashHistory) getIntent().getSerializableExtra(KEY_CASHHISTORY);
    }

    private void refreshCashInfoData() {
        if (cashHistory != null) {
            int cashStatus = cashHistory.getStatus();
            // Statuses -1, 1 and 2 fill the first step the same way and differ only in the second
            // step. An unknown status skips both steps but still fills the amount, coin, type and
            // account below.
            switch (cashStatus) {
                case -1://提现失败
                    submitStatusTv.setText("提现申请已提交");
                    submitStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    createTimeTv.setText(TimeUtils.getCurrentTime(cashHistory.getCreateTime()));

                    statusIcon.setImageResource(R.mipmap.ic_wancheng);

                    firstStatusLine.setBackgroundColor(getResources().getColor(R.color.bg_fbc048));

                    secondStatusLine.setBackgroundColor(getResources().getColor(R.color.bg_fbc048));
                    secondIcon.setImageResource(R.mipmap.ic_wancheng);
                    // The server description is appended after a space. A null description would
                    // show as "提现失败 null" through string concatenation.
                    secondStatusTv.setText("提现失败 " + cashHistory.getDescription());
                    secondStatusTv.setTextColor(getResources().getColor(R.color.c_BE2300));
                    secondTimeTv.setText(TimeUtils.getCurrentTime(cashHistory.getFinishTime()));

                    break;
                case 1://提现中
                    submitStatusTv.setText("提现申请已提交");
                    submitStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    createTimeTv.setText(TimeUtils.getCurrentTime(cashHistory.getCreateTime()));

                    statusIcon.setImageResource(R.mipmap.ic_wancheng);

                    firstStatusLine.setBackgroundColor(getResources().getColor(R.color.bg_fbc048));

                    // In progress keeps the second line grey, shows the unfinished icon and leaves
                    // secondTimeTv unset, since no finish time exists yet.
                    secondStatusLine.setBackgroundColor(getResources().getColor(R.color.bg_f4f4f4));
                    secondIcon.setImageResource(R.mipmap.ic_weiwangcheng);
                    secondStatusTv.setText("正在提现中");
                    secondStatusTv.setTextColor(getResources().getColor(R.color.txt_999999));

                    break;
                case 2://提现成功
                    submitStatusTv.setText("提现申请已提交");
                    submitStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    createTimeTv.setText(TimeUtils.getCurrentTime(cashHistory.getCreateTime()));

                    statusIcon.setImageResource(R.mipmap.ic_wancheng);

                    firstStatusLine.setBackgroundColor(getResources().getColor(R.color.bg_fbc048));

                    secondStatusLine.setBackgroundColor(getResources().getColor(R.color.bg_fbc048));
                    secondIcon.setImageResource(R.mipmap.ic_wancheng);
                    secondStatusTv.setText("提现成功");
                    secondTimeTv.setText(TimeUtils.getCurrentTime(cashHistory.getFinishTime()));
                    secondStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));

                    break;
            }
            cashMoneyNumberTv.setText("¥" + cashHistory.getAmount());
            // The coin count is shown raw here, while CashHistoryAdapter shows Math.abs of it. A
            // negative stored value therefore keeps its minus sign on this screen.
            glodNumberTv.setText("" + cashHistory.getCoin());

            int cashType = cashHistory.getType();
            // Uses the same type codes as CashHistoryAdapter. Other codes leave cashTypeNameTv as
            // inflated.
            switch (cashType) {
                case 1:
                    cashTypeNameTv.setText("支付宝");
                    break;
                case 2:
                    cashTypeNameTv.setText("微信");
                    break;
                case 3:
                    cashTypeNameTv.setText("QQ");
                    break;
            }
            // Every type, not just type 1, shows getAlipayUserName as the account line.
            cashAccountNameTv.setText(cashHistory.getAlipayUserName());
        }


    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls CountUtil.doCount with the app context on every creation, including recreation
        // after a configuration change.
        CountUtil.doCount(BaseApp.getContext(), 2, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent still returns the first Intent, so the record shown stays
        // the one read at creation.
        super.onNewIntent(intent);
    }
}
