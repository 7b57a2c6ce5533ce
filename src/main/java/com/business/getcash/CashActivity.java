/*
 * Runs the withdrawal screen, where the user picks a payout channel (Alipay, WeChat or QQ, held in
 * type as 1, 2 or 3) and an amount, then submits a cash-out request. A CashPresenter does the
 * network work and reports back through the ICashView callbacks such as onSuccessWithDrawalInfo,
 * cashSuccess and onBindSuccess, which redraw the small-amount, regular and activity lists and the
 * cash-withdraw entry. Selection lives in shared fields (selectCashId, selectWithDrawAmount,
 * cashModule, cashWithDrawSelected), which every click handler and list refresh reads and
 * rewrites. CashCPCHelper runs the ad tasks that unlock some amounts and reports through
 * cashCpcListener, which can trigger the withdrawal itself. Account binding chains token fetch, an
 * Alipay auth task or WeChat/QQ auth, then presenter.requestBind.
 */
package com.business.getcash;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.business.R;
import com.business.carry.widget.CashInfoWidget;
import com.business.modle.AliResponse;
import com.business.ui.PopWindowsAppUtils;
import com.business.widget.WithDrawalWidget;
import com.business.withdrawals.CashPresenter;
import com.business.withdrawals.ICashView;
import com.business.withdrawals.OnRefreshWithDrawalDataEvent;
import com.business.withdrawals.WithDrawalAmountAdapter;
import com.jk.lgxs.LoginXShare;
import com.lzy.okgo.model.HttpParams;

import common.AppConfigModuleResponse;
import common.ConfigAppUtils;
import common.biz.ServiceManager;
import common.biz.home.HomeEvents;
import common.biz.service.FastAppComService;
import common.support.ProxyTransit;
import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.constant.ConstantLib;
import common.support.event.CpcLimitRedCountDown;
import common.support.model.ActivitiesStatus;
import common.support.model.BaseResponse;
import common.support.model.BindsInfo;
import common.support.model.LoginAccountItem;
import common.support.model.UserTask;
import common.support.model.cash.CashChange;
import common.support.model.config.ParameterConfig;
import common.support.model.config.WithDrawAmounts;
import common.support.model.cpc.ApkListData;
import common.support.model.cpc.CPCAppList;
import common.support.model.cpc.CPCData;
import common.support.model.event.CashEvent;
import common.support.model.event.DoubleCardUsedEvent;
import common.support.model.response.BindAccountResponse;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.NetUtils;
import common.support.route.ARouterManager;
import common.support.tools.DialogUtil;
import common.support.utils.AnimationUtils;
import common.support.utils.AppUtils;
import common.support.utils.BindUtil;
import common.support.utils.ConfigUtils;
import common.support.utils.CountDownHelper;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.DownloadUtil;
import common.support.utils.Logger;
import common.support.utils.NumberTypefaceHelper;
import common.support.utils.ResUtil;
import common.support.utils.SPUtils;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;
import common.support.widget.RelativePopupWindow;
import common.support.widget.dialog.PublicDialogUtils;
import common.support.widget.loading.LoadingDialog;
import common.support.widget.scroll.ParallaxScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity reached by router path; it is its own click listener, the amount widgets' item and
 * status callback, and the presenter's view, so most flows enter through the overridden interface
 * methods below.
 */
@Route(path = "/business/cash")
public class CashActivity extends BaseActivity implements View.OnClickListener,
        WithDrawalAmountAdapter.IAmountClickItem, WithDrawalAmountAdapter.IAmountStatus, ICashView {
    public static final String NEWS_P_RED = "newPred";
    private CashInfoWidget cashInfoWidget;
    private ImageView aliPayment;
    private ImageView wxPayment;
    private RelativeLayout qqPaymentLayout;
    private ImageView qqPayment;
    private FrameLayout aliPaymentLayout;
    /**
     * Alipay user id taken from a successful auth result; reset to an empty string when auth or
     * token fetch fails, and sent along with every regular getCash call.
     */
    private String aliUserId;
    private FrameLayout wxPaymentLayout;
    private RelativeLayout layoutPaymentTip;
    private TextView payAccountTv;
    private RelativeLayout layoutPaymentBindedTip;
    private View hdConstraintLayout;
    private RelativeLayout activiteItemStatus0;
    private LinearLayout activiteItemLL1;
    private TextView activiteCashMoney1;
    private TextView activiteCashNumber1;
    private LinearLayout activiteItemStatus2;
    private TextView activiteCashMoney2;
    private TextView activiteCashNumber2;
    private RelativeLayout smallStatus0;
    private TextView smallCash;
    private LinearLayout smallStatus1;
    private TextView smallCashMoney1;
    private TextView smallCashNumber1;
    private RelativeLayout smallStatus2;
    private TextView smallCashMoney2;
    private TextView smallCashNumber2;
    private LinearLayout cashLayout;
    private ImageView blockIconIv;
    private ParallaxScrollView cashExpandableScrollView;

    private WithDrawalWidget smallWithDrawal;
    private WithDrawalWidget changGuiWithDrawal;

    private View cashWithdrawLayout;
    private TextView cashWithdrawTitle;
    private TextView cashWithdrawButton;
    private TextView cashWithdrawNumber;
    private TextView cashWithdrawDesc;
    private TextView tobeWithdrawNumber;
    /**
     * 提现按钮
     */
    private TextView cashSubmit;
    private TextView tvPaymentTip;
    private int type = 2; // 1-支付宝 2-微信 3-QQ

    // 提现方式选择
    private View payment;
    private View payWeiXinOrderment;
    private View zfbInviteView;
    private FrameLayout aliPaymentLayoutbat;
    private ImageView aliPaymentbat;
    private FrameLayout wxPaymentLayoutbat;
    private ImageView wxPaymentbat;
    private RelativeLayout qqPaymentLayoutbat;
    private ImageView qqPaymentbat;

    /**
     * Id of the chosen amount as a string; showSmallWithDrawAmount and showNormalWithDrawAmount
     * feed it to Integer.parseInt, so a non-numeric id would throw there, while an empty one falls
     * back to 0.
     */
    private String selectCashId;
    private List<WithDrawAmounts> withDrawAmounts;//提现数据集合
    List<WithDrawAmounts> normalWithDrawAmount;//全部数据
    List<WithDrawAmounts> smallWithDrawAmount;//小额提现数据
    List<WithDrawAmounts> qqWithDrawAmount;//支持QQ提现数据
    /**
     * Legacy single-item holders built by initWithDraw, initHdData and initOtherHdData; cashChange
     * is the item sent for checking by checkTwoActivities and is cleared to null when that check
     * fails.
     */
    private CashChange smallCashChange;
    private CashChange activiteCashChange;//活动兑现数据
    private CashChange cashChange;//不是活动的钱数
    AnimatorSet animatorSet;//引导手指动画

    private boolean canCashNow = true;
    private CashPresenter cashPresenter;
    LoadingDialog loadingDialog;
    private UserTask userTask;
    private int eTkType;
    // 提现页金额列表渲染类型 1-小额提现样式，2-常规提现样式
    private int cashModule;
    // 提现金额点击类型
    private int amountType;
    // 当前选中的提现金额数据
    private WithDrawAmounts selectWithDrawAmount;
    private CPCAppList cpcAppList;
    /**
     * Guards registerCpcReceiver so the CashCPCHelper receiver is registered once per activity;
     * unregisterCpcReceiver resets it.
     */
    private boolean cpcBroadcastRegistered;
    /**
     * Value of the "from" intent extra; "15" makes the first list render fire cashWithdrawClick by
     * itself, and "9" or "10" shows an activity-ended toast when no cash-withdraw config arrives.
     */
    private String from = "";
    // 是否自动点击提现
    private boolean autoClickCash = false;
    private View guideView;
    /**
     * Config of the cash-withdraw entry from the latest withdrawal info; null until
     * onSuccessWithDrawalInfo runs, and several paths check for null before they read it.
     */
    private WithDrawAmounts cashWithdrawConfig;
    /**
     * True while the cash-withdraw entry, not a list item, is the current choice; cashCommit then
     * routes to cashWithdrawClick instead of the regular withdrawal.
     */
    private boolean cashWithDrawSelected = false;
    private FrameLayout catAdLayout;
    private ImageView catAdClose;
    private ImageView catAdIcon;
    /**
     * Makes sure the activity-ended toast appears at most once per onCreate, even though
     * withdrawal info is fetched again on resume and after each cash-out.
     */
    private boolean oldUserTipShowed;
    private boolean smallWithdrawCheck;//是否需要提现审核
    private String smallWithdrawCheckMsg;//提现审核提示
    /**
     * Set by onRestart and by the refresh event; onResume refetches withdrawal info only while it
     * is true and then clears it.
     */
    private boolean isForceRefresh;

    public String newsPWebUrl;
    private boolean isShowNesRedGuide;


    @Override
    protected int getContentView() {
        // Layout inflated by the base activity; the ids looked up in initViews must exist in it.
        return R.layout.activity_getcash;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {
        // The right title button shows the rule dialog and logs a click.
        showRuleDialog();
        CountUtil.doClick(BaseApp.getContext(), 2, 134);
    }

    @Override
    protected void initData() {
        // Creates the presenter lazily; initViews and reLoadDataInfo also reach this check, so
        // repeated calls keep a single presenter instance.
        if (cashPresenter == null) {
            cashPresenter = new CashPresenter(this);
        }
    }

    ////////////////////////////////////// view begin /////////////////////////////////////
    @Override
    protected void initViews() {
        // Loads the number typeface up front; its result is not kept here.
        NumberTypefaceHelper.getTypeface(this);
        setStatusbarDarkMode();
        setTitleText("我要提现");
        setRightText("提现说明");

        loadingDialog = new LoadingDialog(this);
        cashInfoWidget = findViewById(R.id.cashInfo);
        layoutPaymentTip = findViewById(R.id.layoutPaymentTip);
        cashSubmit = findViewById(R.id.cashSubmit);

        cashExpandableScrollView = findViewById(R.id.cashExpandableScrollView);

        smallWithDrawal = findViewById(R.id.smallWithDrawal);
        changGuiWithDrawal = findViewById(R.id.changGuiWithDrawal);
        // Both amount widgets report picks to onCashSelectItem, passing their own module number (1
        // small, 2 regular) so the handler knows which list the pick came from.
        smallWithDrawal.setAmountItemClick(this::onCashSelectItem);
        changGuiWithDrawal.setAmountItemClick(this::onCashSelectItem);
        // Only the small-amount widget reports status changes, which drive the shaking block icon
        // in onAmountStatus.
        smallWithDrawal.setAmountStatus(this::onAmountStatus);

        //支付账号
        payAccountTv = findViewById(R.id.payAccountTv);
        layoutPaymentBindedTip = findViewById(R.id.layoutPaymentBindedTip);

        hdConstraintLayout = findViewById(R.id.hdConstraintLayout);
        activiteItemStatus0 = findViewById(R.id.activiteItemStatus0);
        activiteItemLL1 = findViewById(R.id.activiteItemLL1);
        activiteCashMoney1 = findViewById(R.id.activiteCashMoney1);
        activiteCashNumber1 = findViewById(R.id.activiteCashNumber1);
        activiteItemStatus2 = findViewById(R.id.activiteItemStatus2);
        activiteCashMoney2 = findViewById(R.id.activiteCashMoney2);
        activiteCashNumber2 = findViewById(R.id.activiteCashNumber2);
        smallStatus0 = findViewById(R.id.smallStatus0);
        smallCash = findViewById(R.id.smallCash);
        smallStatus1 = findViewById(R.id.smallStatus1);
        smallCashMoney1 = findViewById(R.id.smallCashMoney1);
        smallCashNumber1 = findViewById(R.id.smallCashNumber1);
        smallStatus2 = findViewById(R.id.smallStatus2);
        smallCashMoney2 = findViewById(R.id.smallCashMoney2);
        smallCashNumber2 = findViewById(R.id.smallCashNumber2);
        cashLayout = findViewById(R.id.cashLayout);

        blockIconIv = findViewById(R.id.blockIconIv);

        payment = findViewById(R.id.payment);
        payWeiXinOrderment = findViewById(R.id.payWeiXinOrderment);

        tvPaymentTip = findViewById(R.id.tvPaymentTip);

        aliPaymentLayout = findViewById(R.id.aliPaymentLayout);
        aliPaymentLayoutbat = findViewById(R.id.aliPaymentLayoutbat);
        aliPayment = findViewById(R.id.aliPayment);
        aliPaymentbat = findViewById(R.id.aliPaymentbat);
        wxPaymentLayout = findViewById(R.id.wxPaymentLayout);
        wxPaymentLayoutbat = findViewById(R.id.wxPaymentLayoutbat);
        wxPayment = findViewById(R.id.wxPayment);
        wxPaymentbat = findViewById(R.id.wxPaymentbat);
        qqPaymentLayout = findViewById(R.id.qqPaymentLayout);
        qqPaymentLayoutbat = findViewById(R.id.qqPaymentLayoutbat);
        qqPayment = findViewById(R.id.qqPayment);
        qqPaymentbat = findViewById(R.id.qqPaymentbat);

        aliPaymentLayout.setOnClickListener(this);
        wxPaymentLayout.setOnClickListener(this);
        qqPaymentLayout.setOnClickListener(this);
        aliPaymentLayoutbat.setOnClickListener(this);
        wxPaymentLayoutbat.setOnClickListener(this);
        qqPaymentLayoutbat.setOnClickListener(this);

        // The cash-withdraw entry views sit inside the regular-amount widget, so they are looked
        // up on that widget, not on the activity.
        cashWithdrawLayout = changGuiWithDrawal.findViewById(R.id.cash_withdraw);
        cashWithdrawTitle = changGuiWithDrawal.findViewById(R.id.cash_withdraw_title);
        cashWithdrawDesc = changGuiWithDrawal.findViewById(R.id.cash_withdraw_desc);
        cashWithdrawButton = changGuiWithDrawal.findViewById(R.id.cash_commit_button);
        cashWithdrawNumber = changGuiWithDrawal.findViewById(R.id.cash_number);
        tobeWithdrawNumber = changGuiWithDrawal.findViewById(R.id.tobe_withdraw);
        zfbInviteView = findViewById(R.id.zfbInviteView);

        // Second lazy creation guard; setCashSubmitBtnAble and the CPC listener below work only
        // after the presenter exists.
        if (cashPresenter == null) {
            cashPresenter = new CashPresenter(this);
        }
        // The submit button starts enabled; checkTwoActivities can disable it later when a check
        // fails.
        setCashSubmitBtnAble();

        cpcBroadcastRegistered = false;
        // Flag is reset first so registerCpcReceiver really registers on this activity instance.
        registerCpcReceiver();

        cashWithdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashWithdrawClick();
            }
        });

        zfbInviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterManager.gotoSystemWebActivity(BaseApp.getContext(),
                        "",
                        false, "");
                CountUtil.doClick(8, 1805);
            }
        });
        // Routes ad-task completions to cashCpcListener, which decides between cash withdrawal,
        // unlocking an amount or fetching an amount.
        CashCPCHelper.getInstance().setCashCpcListener(cashCpcListener);
        // 配置是否显示上方猫窝广告入口
        getAppModuleConfig();

        catAdLayout = findViewById(R.id.cash_cat_ad);
        catAdClose = findViewById(R.id.cashCatAdClose);
        catAdIcon = findViewById(R.id.cashCatAdIcon);
        catAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the ad hides the container and removes its child views.
                catAdLayout.setVisibility(View.GONE);
                catAdLayout.removeAllViews();
                CountUtil.doClose(8, 1807);
            }
        });
    }

    /**
     * Enabling restores the active style and reattaches this activity as the click listener.
     */
    public void setCashSubmitBtnAble() {
        cashSubmit.setBackgroundResource(R.drawable.shape_able_btn_bg_fast);
        cashSubmit.setTextColor(getResources().getColor(R.color.white));
        cashSubmit.setOnClickListener(this);
    }

    /**
     * Disabling also removes the click listener, so taps on the button do nothing until
     * setCashSubmitBtnAble runs again.
     */
    public void setCashSubmitBtnUnable() {
        cashSubmit.setBackgroundResource(R.drawable.shape_cash_unable_bg);
        cashSubmit.setTextColor(getResources().getColor(R.color.txt_999999));
        cashSubmit.setOnClickListener(null);
    }

    /**
     * Logs a bind click: where is 0 from the unbound-account tip and 1 from the pay dialog's
     * failure branch; type is the payout channel 1 to 3.
     */
    private void bindClickCount(int where, int type) {
        Map<String, String> clickTakePhotoMap = new HashMap<>();
        clickTakePhotoMap.put("where", where + "");
        clickTakePhotoMap.put("type", type + "");
        CountUtil.doClick(2, 135, clickTakePhotoMap);
    }

    /**
     * Runs the Alipay SDK auth call off the main thread and handles its result on the main thread;
     * started by onGetPayTokenSuccess with the token as the only argument.
     */
    private class AuthAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<String, String> doInBackground(String... payInfo) {
            // 完成授权
            PayTask authAlipayTask = new PayTask(CashActivity.this);
            // payV2 blocks until the Alipay flow ends, which is why it runs in doInBackground.
            return authAlipayTask.payV2(payInfo[0], true);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // Dismisses the loading dialog shown when the bind tip was tapped; the isShowing check
            // covers paths that never showed it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Logger.i("authAsycTask: " + result.toString());
            // 判断resultStatus 为“9000”且result_code
            // 为“200”则代表授权成功
            AuthResult authResult = new AuthResult(result, true);

            // 成功获取授权状态
            if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                // 获取alipay_user_id
                aliUserId = authResult.getUserId();
                // 获取授权码
                String authCode = authResult.getAuthCode();
                Logger.i("aliUserId: " + aliUserId);
                if (cashPresenter != null) {
                    // Sends the auth code with the current channel as a string, e.g. "1" for
                    // Alipay; the result comes back through onBindSuccess or onBindFail.
                    cashPresenter.requestBind(authCode, String.valueOf(type));
                }

            } else {
                aliUserId = "";
                // 授权失败
                ToastUtils.showCustomToast(CashActivity.this, getString(R.string.get_cash_fail));
            }
        }

    }

    ////////////////////////////////////// view end /////////////////////////////////////
    private void initAliControl(int _type) {
        // Looks up the bound account for the channel; null means unbound, so the tip row becomes a
        // bind button instead of showing the account.
        BindsInfo payBindInfo = cashPresenter.getPayBindInfo(_type);
        if (payBindInfo == null) {
            Logger.i("jackZhu----->", "initAliControl is null");
            tvPaymentTip.setText("您还未绑定支付宝帐号～");
            // Tapping starts the Alipay chain: loading dialog, onPaymentBind for a token, then
            // AuthAsyncTask and requestBind.
            layoutPaymentTip.setOnClickListener(view -> {
                loadingDialog.show();
                onPaymentBind();
                bindClickCount(0, 1);
            });
            layoutPaymentTip.setVisibility(View.VISIBLE);
            layoutPaymentBindedTip.setVisibility(View.GONE);
        } else {
            Logger.i("jackZhu----->", "initAliControl is ok");
            layoutPaymentTip.setVisibility(View.GONE);
            layoutPaymentBindedTip.setVisibility(View.VISIBLE);
            // Without a nickname a generic bound message is shown instead of the account name.
            if (TextUtils.isEmpty(payBindInfo.nickName)) {
                payAccountTv.setText("支付宝帐号已绑定");
            } else {
                payAccountTv.setText("提现支付宝帐号：" + payBindInfo.nickName);
            }
        }
        // Highlights Alipay in both payment rows (the plain one and the "bat" one), since
        // handlePayWayWidget shows only one row but both must stay in sync.
        aliPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_alipay_select_bg);
        aliPayment.setImageResource(R.mipmap.ic_h_zfb);
        aliPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_alipay_select_bg);
        aliPaymentbat.setImageResource(R.mipmap.ic_h_zfb);
        wxPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        wxPayment.setImageResource(R.mipmap.ic_h_wx);
        wxPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        wxPaymentbat.setImageResource(R.mipmap.ic_h_wx);
        qqPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        qqPayment.setImageResource(R.mipmap.ic_h_qq);
        qqPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        qqPaymentbat.setImageResource(R.mipmap.ic_h_qq);
        // type changes only after the views are set; later calls such as showNormalData read this
        // value.
        type = 1;
    }


    private void initWxControl(int _type) {
        // Same layout as initAliControl, but binding goes through WeChat auth instead of an Alipay
        // token.
        BindsInfo payBindInfo = cashPresenter.getPayBindInfo(_type);
        if (payBindInfo == null) {
            tvPaymentTip.setText("您还未绑定微信帐号～");
            layoutPaymentTip.setOnClickListener(view -> {
                // Stops with a toast when the WeChat package is not installed, before any bind
                // state is changed.
                if (!AppUtils.isInstalledApk(this, "com.tencent.mm")) {
                    ToastUtils.showCustomToast(this, "微信未安装");
                    return;
                }
                // These flags are set before auth starts; the auth code reaches onAuth here or,
                // through onNewIntent, the activity.
                ProxyTransit.setIsFromWXShare(false);
                ProxyTransit.setIsFromCash(true);
                BindUtil.bindForCash(2, CashActivity.this, new BindUtil.OnAuthCertification() {
                    @Override
                    public void onAuth(String authCode) {
                        if (!TextUtils.isEmpty(authCode) && cashPresenter != null) {
                            // The callback reads the field type when it fires, not the value when
                            // the tap happened.
                            cashPresenter.requestBind(authCode, String.valueOf(type));
                        }
                    }
                });
                bindClickCount(0, 2);
            });
            layoutPaymentTip.setVisibility(View.VISIBLE);
            layoutPaymentBindedTip.setVisibility(View.GONE);
        } else {
            layoutPaymentTip.setVisibility(View.GONE);
            layoutPaymentBindedTip.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(payBindInfo.nickName)) {
                payAccountTv.setText("微信帐号已绑定");
            } else {
                payAccountTv.setText("提现微信帐号：" + payBindInfo.nickName);
            }
        }
        aliPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        aliPayment.setImageResource(R.mipmap.ic_h_zfb);
        aliPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        aliPaymentbat.setImageResource(R.mipmap.ic_h_zfb);
        wxPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_wx_select_bg);
        wxPayment.setImageResource(R.mipmap.ic_h_wx);
        wxPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_wx_select_bg);
        wxPaymentbat.setImageResource(R.mipmap.ic_h_wx);
        qqPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        qqPayment.setImageResource(R.mipmap.ic_h_qq);
        qqPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        qqPaymentbat.setImageResource(R.mipmap.ic_h_qq);
        type = 2;
    }

    private void initQqControl(int _type) {
        // QQ variant; binding is delegated fully to the presenter's qqBind.
        BindsInfo payBindInfo = cashPresenter.getPayBindInfo(_type);
        if (payBindInfo == null) {
            tvPaymentTip.setText("您还未绑定QQ帐号～");
            layoutPaymentTip.setOnClickListener(view -> {
                cashPresenter.qqBind();
                bindClickCount(0, 3);
            });
            layoutPaymentTip.setVisibility(View.VISIBLE);
            layoutPaymentBindedTip.setVisibility(View.GONE);
        } else {
            layoutPaymentTip.setVisibility(View.GONE);
            layoutPaymentBindedTip.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(payBindInfo.nickName)) {
                payAccountTv.setText("QQ帐号已绑定");
            } else {
                payAccountTv.setText("提现QQ帐号：" + payBindInfo.nickName);
            }
        }
        aliPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        aliPayment.setImageResource(R.mipmap.ic_h_zfb);
        aliPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        aliPaymentbat.setImageResource(R.mipmap.ic_h_zfb);
        wxPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        wxPayment.setImageResource(R.mipmap.ic_h_wx);
        wxPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        wxPaymentbat.setImageResource(R.mipmap.ic_h_wx);
        qqPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_qq_select_bg);
        qqPayment.setImageResource(R.mipmap.ic_h_qq);
        qqPaymentLayoutbat.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_qq_select_bg);
        qqPaymentbat.setImageResource(R.mipmap.ic_h_qq);
        type = 3;
    }

    /**
     * 是否绑定
     *
     * @param type 绑定类型
     * @return
     */
    private boolean isBind(int type) {
        List<BindsInfo> userBinds = UserUtils.getUserBinds();
        boolean isBind = false;
        if (userBinds != null) {
            for (int i = 0; i < userBinds.size(); i++) {
                if (userBinds.get(i).getType() == type) {
                    isBind = true;
                    break;
                }
            }
            return isBind;
        }
        return isBind;
    }

    /**
     * 点击支付方式
     *
     * @param _type
     */
    public void selectItem(int _type, boolean isClick) {

        // Channels other than 1 to 3 change no views and leave type untouched, yet the list is
        // still redrawn below.
        switch (_type) {
            case 1:
                initAliControl(_type);
                break;
            case 2:
                initWxControl(_type);
                break;
            case 3:
                initQqControl(_type);
                break;
        }
        // Redraws the regular list for the new channel: QQ shows only QQ-capable amounts, so the
        // current pick may be cleared.
        showNormalData(isClick);
    }

    private void handlePayWayWidget() {
        // The config switch picks the layout: on shows the Alipay row and invite view and defaults
        // to Alipay (1); off shows the WeChat row and defaults to WeChat (2).
        boolean withDrawAlipayInviteSwitch = ConfigAppUtils.getWithDrawAlipayInviteSwitch();
        zfbInviteView.setVisibility(withDrawAlipayInviteSwitch ? View.VISIBLE : View.INVISIBLE);

        payment.setVisibility(withDrawAlipayInviteSwitch ? View.VISIBLE : View.INVISIBLE);
        payWeiXinOrderment.setVisibility(!withDrawAlipayInviteSwitch ? View.VISIBLE : View.INVISIBLE);
        int payWay = withDrawAlipayInviteSwitch ? 1 : 2;
        type = payWay;
        // isClick is false here, so showNormalWithDrawAmount may reselect the cash-withdraw entry
        // as the default.
        selectItem(payWay, false);
    }

    private void getAppModuleConfig() {
        CQRequestTool.getAppModuleConfig(BaseApp.getContext(), AppConfigModuleResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                // Asks only for configs with the WITHDRAW prefix; the empty boolean array adds no
                // options to the put.
                params.put("prefixList", "WITHDRAW", new boolean[0]);
                return params;
            }

            @Override
            public void onSuccess(Object _response) {
                AppConfigModuleResponse appConfigModuleResponse = (AppConfigModuleResponse) _response;
                // Config must be stored before handlePayWayWidget reads the invite switch from it.
                ConfigAppUtils.fillConfigMap(appConfigModuleResponse.data);
                handlePayWayWidget();
                // 猫窝信息流广告
                if (ConfigAppUtils.getWithDrawAdInteractSwitch()) {
                    showCatAd();
                }
            }

            @Override
            public void onFail(int status, String msg, Object e) {
                // On failure the switch is read from whatever config is already cached, so a
                // payout channel is still chosen.
                handlePayWayWidget();
            }
        });
    }

    /**
     * 初始化页面数据
     *
     * @param eTkType
     */
    @Deprecated
    private void initWithDraw(int eTkType) {
        // Old list builder: turns each config amount into a CashChange and sorts it by type into
        // the activity slot (2), small slot (3) or regular list (others).
        ParameterConfig config = ConfigUtils.getConfig();
        List<WithDrawAmounts> configList;
        if (config != null) {
            // For eTkType 5 the locally held withDrawAmounts list is used instead of the config
            // list, and activity or small slots are not filled from it.
            if (eTkType == 5 && (withDrawAmounts != null)) {
                configList = withDrawAmounts;
            } else {
                configList = config.withdrawAmounts;
            }

            if ((configList != null) && (configList.size() > 0)) {
                List<CashChange> dataBeans = new ArrayList<>();
                CashChange dateBean;
                for (int i = 0; i < configList.size(); i++) {
                    WithDrawAmounts amounts = configList.get(i);
                    dateBean = new CashChange();
                    dateBean.setId(amounts.id);
                    dateBean.setCash(Double.parseDouble(amounts.amount));
                    dateBean.setSelected(false);
                    // Coin equivalent is grouped by thousands, e.g. 12345 coins shows as "12,345";
                    // parseDouble above throws on a null or non-numeric amount.
                    dateBean.setChangeNumber(new DecimalFormat(",###").format(CoinHelper.moneyConvertToCoin(dateBean.getCash())));
                    dateBean.setType(amounts.type);
                    // Keeps a prior selection by id: the fresh object replaces cashChange and is
                    // marked selected.
                    if (cashChange != null && dateBean.id.equals(cashChange.id)) {
                        selectCashId = dateBean.id;
                        cashChange = dateBean;
                        dateBean.setSelected(true);
                    }
                    if (amounts.type == 2) {
                        if (eTkType != 5) {
                            activiteCashChange = dateBean;
                        }
                    } else if (amounts.type == 3) {
                        if (eTkType != 5) {
                            smallCashChange = dateBean;
                        }
                    } else {
                        dataBeans.add(dateBean);
                    }
                }
                setActiviteData(activiteCashChange);
                // selectCashId is always moved to the first regular item, while cashChange
                // defaults to it only when nothing was kept.
                if (dataBeans.size() > 0) {
                    selectCashId = dataBeans.get(0).id;
                    if (cashChange == null) {
                        cashChange = dataBeans.get(0);
                        dataBeans.get(0).setSelected(true);
                    }
                }
                setSmallData(smallCashChange);
                cashExpandableScrollView.smoothScrollTo(0, 0);
                setAllActiviteStatus();

                if (cpcAppList != null) {
                    // Shows the block icon only if the CPC app's task file was recorded as opened,
                    // keyed by the task name taken from its URL.
                    Boolean isOpen = (Boolean) SPUtils.get(CashActivity.this, "task_app_open_file_" + DownloadUtil.getTaskSerName(cpcAppList.getUrl()), false);
                    if (isOpen) {
                        blockIconIv.setVisibility(View.VISIBLE);
                    } else {
                        blockIconIv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置每日活动的状态
     */
    @Deprecated
    private void setAllActiviteStatus() {
        // Hides the activity container when both activity flags are on with no download task
        // pending, or when neither activity nor small item exists.
        ParameterConfig config = ConfigUtils.getConfig();
        ActivitiesStatus activitiesStatus = UserUtils.getActivitiesObject();
        if (config != null) {
            boolean isShow1 = false;
            boolean isShow2 = false;
            if (config.thirtyCentStatus == 1) {
                if (BaseApp.getContext().getDownAppUserTaskForSmallAct() == null) {
                    isShow1 = true;
                }
            }
            if (config.twoStatus == 1) {
                if (BaseApp.getContext().getDownAppUserTaskForTwoAct() == null) {
                    isShow2 = true;
                }
            }
            if (isShow1 && isShow2) {
                hdConstraintLayout.setVisibility(View.GONE);
            } else if (activiteCashChange == null && smallCashChange == null) {
                hdConstraintLayout.setVisibility(View.GONE);
            }
            // With no two-activity download task and a known status other than 4, all three
            // activity item views are hidden.
            if (BaseApp.getContext().getDownAppUserTaskForTwoAct() == null) {
                if (activitiesStatus != null) {
                    if (activitiesStatus.getTwoStatus() != 4) {
                        activiteItemStatus0.setVisibility(View.INVISIBLE);
                        activiteItemLL1.setVisibility(View.GONE);
                        activiteItemStatus2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置每日活动金额数据
     *
     * @param activiteCashChange
     */
    @Deprecated
    private void setActiviteData(CashChange activiteCashChange) {
        // Picks one of three activity views by the user's two-status: 1 shows the entry that opens
        // a task page, 2 shows a selectable item that is auto-selected and checked, 4 and any
        // other value show the alternate item.
        if (activiteCashChange != null) {
            hdConstraintLayout.setVisibility(View.VISIBLE);
            ActivitiesStatus activitiesStatus = UserUtils.getActivitiesObject();
            if (activitiesStatus != null) {
                if (activitiesStatus.getTwoStatus() == 1) {
                    activiteItemStatus0.setVisibility(View.VISIBLE);
                    activiteItemLL1.setVisibility(View.GONE);
                    activiteItemStatus2.setVisibility(View.GONE);
                    activiteItemStatus0.setOnClickListener(this);
                } else if (activitiesStatus.getTwoStatus() == 2) {
                    activiteItemStatus0.setVisibility(View.GONE);
                    activiteItemLL1.setVisibility(View.VISIBLE);
                    activiteItemStatus2.setVisibility(View.GONE);
                    activiteItemLL1.setOnClickListener(this);
                    // The amount is shown with default double formatting, e.g. 2.0 shows as
                    // "2.0元".
                    activiteCashMoney1.setText((activiteCashChange.getCash() + "") + "元");
                    activiteCashNumber1.setText("抵" + activiteCashChange.getChangeNumber() + "金币");
                    selectCashId = activiteCashChange.id;
                    cashChange = activiteCashChange;
                    // Status 2 selects the activity amount at once and checks it with the server,
                    // which may disable submit.
                    checkTwoActivities();
                } else if (activitiesStatus.getTwoStatus() == 4) {
                    activiteItemStatus0.setVisibility(View.GONE);
                    activiteItemLL1.setVisibility(View.GONE);
                    activiteItemStatus2.setVisibility(View.VISIBLE);
                    activiteItemStatus2.setOnClickListener(this);
                    activiteCashMoney2.setText((activiteCashChange.getCash() + "") + "元");
                    activiteCashNumber2.setText("抵" + activiteCashChange.getChangeNumber() + "金币");
                    // Status 4 forces the unselected style; the other branch keeps whatever style
                    // was last set.
                    activiteItemStatus2.setBackgroundResource(R.drawable.shape_cash_spicel_grid_item_unselect_bg);
                    activiteCashMoney2.setTextColor(getResources().getColor(R.color.txt_444444));
                    activiteCashNumber2.setTextColor(getResources().getColor(R.color.txt_999999));

                } else {
                    activiteItemStatus0.setVisibility(View.GONE);
                    activiteItemLL1.setVisibility(View.GONE);
                    activiteItemStatus2.setVisibility(View.VISIBLE);
                    activiteItemStatus2.setOnClickListener(this);
                    activiteCashMoney2.setText((activiteCashChange.getCash() + "") + "元");
                    activiteCashNumber2.setText("抵" + activiteCashChange.getChangeNumber() + "金币");

                }
            } else {
                activiteItemStatus0.setVisibility(View.GONE);
                activiteItemLL1.setVisibility(View.GONE);
                activiteItemStatus2.setVisibility(View.GONE);
            }
        } else {
            activiteItemStatus0.setVisibility(View.GONE);
            activiteItemLL1.setVisibility(View.GONE);
            activiteItemStatus2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置小额提现金额数据
     *
     * @param smallCashChange
     */
    @Deprecated
    private void setSmallData(CashChange smallCashChange) {
        // Small-amount variant: skipped when the thirty-cent flag is on with no download task,
        // otherwise chosen by the thirty-cent status like setActiviteData.
        ParameterConfig config = ConfigUtils.getConfig();
        boolean isShow1 = false;
        if (config != null) {
            if (config.thirtyCentStatus == 1) {
                if (BaseApp.getContext().getDownAppUserTaskForSmallAct() == null) {
                    isShow1 = true;
                }
            }
            if (smallCashChange != null && !isShow1) {
                hdConstraintLayout.setVisibility(View.VISIBLE);
                ActivitiesStatus activitiesStatus = UserUtils.getActivitiesObject();
                if (activitiesStatus != null) {
                    if (activitiesStatus.getThirtyCentStatus() == 1) {
                        smallStatus0.setVisibility(View.VISIBLE);
                        smallCash.setText((smallCashChange.getCash() + "") + "元");
                        smallStatus1.setVisibility(View.GONE);
                        smallStatus2.setVisibility(View.GONE);
                        // The row is GONE while an entry or item is shown, but INVISIBLE in the
                        // fallback branches, so there it still keeps its space.
                        cashLayout.setVisibility(View.GONE);
                        smallStatus0.setOnClickListener(this);
                    } else if (activitiesStatus.getThirtyCentStatus() == 2) {
                        smallStatus0.setVisibility(View.GONE);
                        smallStatus1.setVisibility(View.VISIBLE);
                        smallStatus2.setVisibility(View.GONE);
                        cashLayout.setVisibility(View.GONE);
                        smallStatus1.setOnClickListener(this);
                        smallCashMoney1.setText((smallCashChange.getCash() + "") + "元");
                        smallCashNumber1.setText("抵" + smallCashChange.getChangeNumber() + "金币");
                        selectCashId = smallCashChange.id;
                        cashChange = smallCashChange;
                        // Status 2 auto-selects the small amount and sends it for server checking.
                        checkTwoActivities();
                    } else {
                        smallStatus0.setVisibility(View.GONE);
                        smallStatus1.setVisibility(View.GONE);
                        smallStatus2.setVisibility(View.GONE);
                        // In this branch no small view is made visible, though the alternate view
                        // still gets its text and listener.
                        cashLayout.setVisibility(View.INVISIBLE);
                        smallStatus2.setOnClickListener(this);
                        smallCashMoney2.setText((smallCashChange.getCash() + "") + "元");
                        smallCashNumber2.setText("抵" + smallCashChange.getChangeNumber() + "金币");
                    }
                } else {
                    smallStatus0.setVisibility(View.GONE);
                    smallStatus1.setVisibility(View.GONE);
                    smallStatus2.setVisibility(View.GONE);
                    cashLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                smallStatus0.setVisibility(View.GONE);
                smallStatus1.setVisibility(View.GONE);
                smallStatus2.setVisibility(View.GONE);
                cashLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Maps the channel to itself for logging and gives -1 for any value outside 1 to 3.
     */
    private int getLogType() {
        if (type == 1) {
            return type;
        } else if (type == 2) {
            return type;
        } else if (type == 3) {
            return type;
        } else {
            return -1;
        }
    }

    /**
     * Works out the amount shown in the pay dialog and, once the dialog reports, either submits or
     * starts binding for the channel picked in it.
     */
    private void obtainCash(boolean cashWithdraw) {
        double amount;
        if (cashWithdraw) {
            // The cash-withdraw config may have no amount yet; 0.3 is shown in that case,
            // otherwise its amount string is parsed.
            if (TextUtils.isEmpty(cashWithdrawConfig.amount)) {
                amount = 0.3;
            } else {
                amount = Double.parseDouble(cashWithdrawConfig.amount);
            }
        } else {
            // Regular path needs selectWithDrawAmount set with a numeric amount; cashCommit checks
            // for null first.
            amount = Double.parseDouble(selectWithDrawAmount.amount);
        }
        // The lambda's type is the channel chosen in the dialog and shadows the field; success
        // false means that channel is unbound, so the bind flow starts instead.
        DialogUtil.payDialog(this, (type, success) -> {
            if (success) {
                CountUtil.doClick(2, 706);
                if (cashWithdraw) {
                    // The cash-withdraw entry refuses QQ and asks for WeChat or Alipay instead.
                    if (type == 3) {
                        ToastUtils.showSafeToast(BaseApp.getContext(), "使用微信或支付宝提现");
                        return;
                    }
                    cashPresenter.oneHundredCashWithdraw(type, cashWithdrawConfig.adCode);
                } else {
                    // QQ is refused for amounts flagged as not available for QQ today.
                    if (selectWithDrawAmount != null && !selectWithDrawAmount.available4QQ
                            && type == 3) {
                        ToastUtils.showSafeToast(BaseApp.getContext(), "今日QQ提现已抢光，可尝试其他提现方式~");
                        return;
                    }
                    cashPresenter.getCash(type + "", selectCashId, aliUserId);
                }
            } else {
                // Unbound fallbacks mirror the tip-row handlers: Alipay token fetch, presenter QQ
                // bind, or WeChat auth after an install check.
                if (type == 1) {
                    onPaymentBind();
                } else if (type == 3) {
                    cashPresenter.qqBind();
                } else {
                    if (!AppUtils.isInstalledApk(this, "com.tencent.mm")) {
                        ToastUtils.showCustomToast(this, "微信未安装");
                        return;
                    }
                    ProxyTransit.setIsFromWXShare(false);
                    ProxyTransit.setIsFromCash(true);
                    BindUtil.bindForCash(2, this, new BindUtil.OnAuthCertification() {
                        @Override
                        public void onAuth(String authCode) {
                            if (!TextUtils.isEmpty(authCode) && cashPresenter != null) {
                                cashPresenter.requestBind(authCode, String.valueOf(type));
                            }
                        }
                    });
                }
                bindClickCount(1, type);
            }
        }, type, amount);
    }

    /**
     * Submit handler. Checks run in order: cash-withdraw entry, phone-state permission, a chosen
     * amount, type 10 unlock, small-amount apk readiness, then balance against amount.
     */
    private void cashCommit() {
        CountUtil.doClick(2, 515);

        // When the cash-withdraw entry is selected it takes over fully and no regular checks run.
        if (cashWithDrawSelected && cashWithdrawConfig != null) {
            cashWithdrawClick();
            return;
        }

        // checkPermission returns true after showing the permission dialog, and submit stops
        // there.
        if (checkPermission(1)) {
            return;
        }

        if (selectWithDrawAmount == null) {
            ToastUtils.showToast(this, "请选择提现金额");
            return;
        }

        // A type 10 amount with threeDayStatus 0 is treated as not chosen.
        if (10 == selectWithDrawAmount.type && selectWithDrawAmount.threeDayStatus == 0) {
            ToastUtils.showToast(this, "请选择提现金额");
            return;
        }

        // Only small-list picks (module 1) are blocked while their apk status is -1.
        if (cashModule == 1 && selectWithDrawAmount.apkStatus == -1) {
            ToastUtils.showToast(this, "请等待开启后再提现吧");
            return;
        }


        LoginAccountItem accountObject = UserUtils.getAccountObject();
        if (accountObject != null) {
            // Balance is a coin string turned into money, e.g. if the coin total converts to 1.5
            // and the amount is "1", the request goes on; an empty amount counts as 0.
            long currMoney = Integer.valueOf(accountObject.getBalance());
            double currCash = CoinHelper.coinConvertToMoney(currMoney);
            double needCoin = Double.parseDouble(TextUtils.isEmpty(selectWithDrawAmount.amount) ? "0" : selectWithDrawAmount.amount);
            if (currCash >= needCoin) {
                // Type 11 amounts depend on the ad task: status 2 submits, 0 opens the ad, 1 asks
                // the user to wait, and any other status does nothing.
                if (11 == selectWithDrawAmount.type) {
                    if (selectWithDrawAmount.cpcApkStatus == 2) {
                        obtainCash(false);
                    } else if (selectWithDrawAmount.cpcApkStatus == 0) {
                        gotoCpcAd(selectWithDrawAmount, false);
                    } else if (selectWithDrawAmount.cpcApkStatus == 1) {
                        ToastUtils.showToast(this, "请稍后再来");
                    }
                } else {
                    obtainCash(false);
                }
            } else {
                // Even without enough balance, a type 11 amount whose ad is not started opens the
                // ad, since finishing it unlocks the amount.
                if (11 == selectWithDrawAmount.type
                        && selectWithDrawAmount.cpcApkStatus == 0) {
                    gotoCpcAd(selectWithDrawAmount, false);
                } else {
                    showNoGoldDialog();
                }
            }
        }
    }

    ////////////////////////////////////// implement begin /////////////////////////////////////
    @Override
    public void onClick(View v) {
        // The base class handles its own views first; then the clicked view is matched against the
        // fields below.
        super.onClick(v);
        if (v == cashSubmit) {
            cashCommit();
        } else if (v == activiteItemStatus0) {
            CountUtil.doClick(2, 127);
            // Reuses one UserTask object, overwriting its fields before opening the local task
            // page for this activity step.
            if (userTask == null) {
                userTask = new UserTask();
            }
            userTask.form = "2";
            userTask.code = "D_NEW_RECOMMEND_APP_TWO";
            userTask.url = "https://static.app.example/wap/prod/game/index.html#/withdrawal_step2";
            userTask.name = "App推荐";
            userTask.id = 89;
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(this, userTask);
        } else if (v == activiteItemLL1) {
            // The activity item views select the activity amount and recheck it;
            // activiteCashChange must be non-null when these views are clickable.
            selectCashId = activiteCashChange.id;
            cashChange = activiteCashChange;
            checkTwoActivities();
        } else if (v == activiteItemStatus2) {
            selectCashId = activiteCashChange.id;
            cashChange = activiteCashChange;
            checkTwoActivities();
        } else if (v == smallStatus0) {
            CountUtil.doClick(2, 253);
            if (userTask == null) {
                userTask = new UserTask();
            }
            userTask.form = "2";
            userTask.code = "D_NEW_RECOMMEND_APP";
            userTask.url = "https://static.app.example/wap/prod/game/index.html#/withdrawal_step1";
            userTask.name = "App推荐";
            userTask.id = 79;
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(this, userTask);
        } else if (v == smallStatus1) {
            selectCashId = smallCashChange.id;
            cashChange = smallCashChange;
            checkTwoActivities();
        } else if (v == smallStatus2) {
            selectCashId = smallCashChange.id;
            cashChange = smallCashChange;
            checkTwoActivities();
        } else if (v == aliPaymentLayout || v == aliPaymentLayoutbat) {
            selectItem(1, true);
        } else if (v == wxPaymentLayout || v == wxPaymentLayoutbat) {
            selectItem(2, true);
        } else if (v == qqPaymentLayout || v == qqPaymentLayoutbat) {
            selectItem(3, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the third-party login/share SDK before normal handling so its auth
        // callbacks complete.
        LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查是否能提现
     */
    private void checkTwoActivities() {

        // Server check for the chosen activity or small amount; the reply restyles the items and
        // turns the submit button on or off.
        CQRequestTool.checkTwoActivities(this, BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {

            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                // When no id is selected, a fixed fallback id is sent.
                params.put("withdrawId", TextUtils.isEmpty(selectCashId) ? "8" : selectCashId);
                return params;
            }

            @Override
            public void onSuccess(Object o) {
                BindAccountResponse bindAccountResponse = (BindAccountResponse) o;
                // Responses are ignored when cashChange was cleared meanwhile, e.g. by an earlier
                // failed check.
                if (bindAccountResponse != null && cashChange != null) {
                    // Type 3 (small) success highlights the small item and resets the activity
                    // item to unselected.
                    if (cashChange.getType() == 3) {
                        if (bindAccountResponse.getCode() == NetUtils.CODE_SUCCESS) {
                            setCashSubmitBtnAble();
                            smallStatus1.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_default_select_bg);
                            smallCashMoney1.setTextColor(getResources().getColor(R.color.bg_FE8D00));
                            smallCashNumber1.setTextColor(getResources().getColor(R.color.bg_FE8D00));
                            activiteItemStatus2.setBackgroundResource(R.drawable.shape_cash_spicel_grid_item_unselect_bg);
                            activiteCashMoney2.setTextColor(getResources().getColor(R.color.txt_444444));
                            activiteCashNumber2.setTextColor(getResources().getColor(R.color.txt_999999));
                        } else {
                            // A failure with detail data resets both items, clears cashChange and
                            // disables submit, then shows a dialog with the message and
                            // sub-message.
                            if (bindAccountResponse.getData() != null) {
                                smallStatus1.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
                                smallCashMoney1.setTextColor(getResources().getColor(R.color.txt_444444));
                                smallCashNumber1.setTextColor(getResources().getColor(R.color.txt_999999));
                                activiteItemStatus2.setBackgroundResource(R.drawable.shape_cash_spicel_grid_item_unselect_bg);
                                activiteCashMoney2.setTextColor(getResources().getColor(R.color.txt_444444));
                                activiteCashNumber2.setTextColor(getResources().getColor(R.color.txt_999999));
                                cashChange = null;
                                setCashSubmitBtnUnable();
                                if (!isFinishing()) {
                                    DialogUtil.showPermissionJumpToSetTip(CashActivity.this, R.mipmap.ic_wrong, bindAccountResponse.getMessage(),
                                            bindAccountResponse.getData().getSubMsg(),
                                            "确定", null);
                                }
                            } else {
                                ToastUtils.showCustomToast(CashActivity.this, bindAccountResponse.getMessage());
                            }
                        }
                    } else if (cashChange.getType() == 2) {
                        // Type 2 (activity) logs 1 when the check passes and 0 otherwise; it
                        // highlights the activity item on success.
                        int twoStatus = 0;
                        if (bindAccountResponse.getCode() == NetUtils.CODE_SUCCESS) {
                            twoStatus = 1;
                            setCashSubmitBtnAble();
                            smallStatus1.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
                            smallCashMoney1.setTextColor(getResources().getColor(R.color.txt_444444));
                            smallCashNumber1.setTextColor(getResources().getColor(R.color.txt_999999));
                            activiteItemStatus2.setBackgroundResource(R.drawable.shape_cash_spicel_grid_item_frame_select_bg);
                            activiteCashMoney2.setTextColor(getResources().getColor(R.color.bg_FE8D00));
                            activiteCashNumber2.setTextColor(getResources().getColor(R.color.bg_FE8D00));
                        } else {
                            if (bindAccountResponse.getData() != null) {
                                smallStatus1.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
                                smallCashMoney1.setTextColor(getResources().getColor(R.color.txt_444444));
                                smallCashNumber1.setTextColor(getResources().getColor(R.color.txt_999999));
                                activiteItemStatus2.setBackgroundResource(R.drawable.shape_cash_spicel_grid_item_unselect_bg);
                                activiteCashMoney2.setTextColor(getResources().getColor(R.color.txt_444444));
                                activiteCashNumber2.setTextColor(getResources().getColor(R.color.txt_999999));
                                cashChange = null;
                                setCashSubmitBtnUnable();
                                if (!isFinishing()) {
                                    DialogUtil.showPermissionJumpToSetTip(CashActivity.this, R.mipmap.ic_wrong, bindAccountResponse.getMessage(),
                                            bindAccountResponse.getData().getSubMsg(),
                                            "确定", null);
                                }
                            } else {
                                ToastUtils.showCustomToast(CashActivity.this, bindAccountResponse.getMessage());
                            }
                        }
                        Map<String, String> clickCheckActivity127Map = new HashMap<>();
                        clickCheckActivity127Map.put("twoStatus", twoStatus + "");
                        CountUtil.doClick(BaseApp.getContext(), 2, 127, clickCheckActivity127Map);
                    }
                }
            }

            @Override
            public void onFail(int status, String msg, Object e) {
                // On network failure the payload, if any, is a BindAccountResponse; with detail
                // data a dialog is shown, otherwise a toast with the message.
                BindAccountResponse bindAccountResponse = (BindAccountResponse) e;
                if (bindAccountResponse != null && bindAccountResponse.getData() != null) {
                    if (!isFinishing()) {
                        DialogUtil.showPermissionJumpToSetTip(CashActivity.this, R.mipmap.ic_wrong, bindAccountResponse.getMessage(),
                                bindAccountResponse.getData().getSubMsg(),
                                "确定", null);
                    }
                } else {
                    ToastUtils.showCustomToast(CashActivity.this, msg);
                }
                Map<String, String> clickCheckActivity127Map = new HashMap<>();
                // The failure path always logs status "1".
                clickCheckActivity127Map.put("twoStatus", "1");
                CountUtil.doClick(BaseApp.getContext(), 2, 127, clickCheckActivity127Map);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // cashPresenter is used below, so it must already exist when super.onCreate returns.
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            autoClickCash = ("15").equals(from);
        }
        oldUserTipShowed = false;
        Map<String, String> map = new HashMap<>();
        map.put("FromPage", from);
        // Registers for the refresh, countdown and double-card events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Starts the first withdrawal info load; results arrive in onSuccessWithDrawalInfo or
        // onFaildWithDrawalInfo.
        cashPresenter.getWithDrawalInfo();
    }

    @Override
    protected void onRestart() {
        // Returning from another screen marks the data stale so onResume reloads it.
        isForceRefresh = true;
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the stale check, whether or not data is refetched.
        cashPresenter.addConfirmCoinForActive();
        if (isForceRefresh) {
            Logger.i("DownAppDialog-cpa", "onResume isForceRefresh");
            cashPresenter.getWithDrawalInfo();
            isForceRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running countdown while the screen is not visible.
        CountDownHelper.releaseCountDown();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the presenter is unbound so no event handler reaches a detached
        // presenter; the second check guards against a double unregister.
        EventBus.getDefault().unregister(this); //解绑
        if (cashPresenter != null) {
            cashPresenter.unBind();
        }
        unregisterCpcReceiver();
        CountDownHelper.releaseCountDown();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        return true;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    public void onPaymentBind() {
        // Starts the Alipay bind chain; the token comes back in onGetPayTokenSuccess or
        // onGetPayTokenFail.
        cashPresenter.getPayToken();
    }

    public void showRuleDialog() {
        // Modal rule dialog that outside touches cannot close; only its acknowledge button
        // dismisses it.
        NiceDialog.init().setLayoutId(R.layout.layout_withdraw_info).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                TextView tvRuleDescripe = holder.getView(R.id.tvRuleDescripe);
                holder.setOnClickListener(R.id.tvIKnow, view -> dialog.dismiss());
            }
        }).setDimAmount(0.8f)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    @Override
    public void initGoldInfo(double cashBalance, double cashCoins, long goldCoins) {
        // Balances under 0.3 hide the cash-withdraw entry; e.g. 0.25 hides it, while 1.2 shows
        // "￥1.2" and the entry appears only if the config has a nonzero total count.
        if (cashBalance < 0.3) {
            //隐藏100必提入口
            cashWithdrawLayout.setVisibility(View.GONE);
        } else {
            //显示100必提入口
            cashWithdrawNumber.setText("￥" + cashBalance);
            if (cashWithdrawConfig != null && cashWithdrawConfig.totalNum > 0) {
                cashWithdrawLayout.setVisibility(View.VISIBLE);
            }
        }
        if (cashInfoWidget != null) {
            // The widget gets the coin count and the cash balance narrowed to float.
            cashInfoWidget.setDataInfo(goldCoins, (float) cashBalance, 0, false);
        }
    }

    @Override
    public void reLoadDataInfo(LoginAccountItem _loginAccountItem) {
        // Balance is a coin string parsed as long and converted to money for initGoldInfo; a
        // non-numeric balance would throw here.
        if (_loginAccountItem != null) {
            long goldCoins = Long.parseLong(_loginAccountItem.getBalance());
            double cashCoins = CoinHelper.coinConvertToMoney(goldCoins);
            initGoldInfo(_loginAccountItem.getCashBalance(), cashCoins, goldCoins);
        }
        initData();
    }

    /**
     * Copies apkStatus and currentApk from the fresh list into the held selection by id, so later
     * checks in cashCommit see current states; any exception is swallowed.
     */
    private void updateLocalSelectWithDrawAmount(List<WithDrawAmounts> withDrawAmounts) {
        try {
            if (selectWithDrawAmount != null && withDrawAmounts != null && withDrawAmounts.size() > 0) {
                for (WithDrawAmounts amounts : withDrawAmounts) {
                    if (amounts.id.equals(selectWithDrawAmount.id)) {
                        selectWithDrawAmount.apkStatus = amounts.apkStatus;
                        selectWithDrawAmount.currentApk = amounts.currentApk;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccessWithDrawalInfo(CPCData cpcData) {
        // Main render for new withdrawal info: cash-withdraw entry, QQ visibility, the three
        // lists, and the default selection.
        cashWithdrawConfig = cpcData.getCashWithdrawConfig();
        if (cashWithdrawConfig != null && cashWithdrawConfig.totalNum > 0) {
            //显示100必提入口
            cashWithdrawLayout.setVisibility(View.VISIBLE);
            // Title shows remaining over total, e.g. totalNum 5 and finishNum 2 give "现金提现(3/5)".
            cashWithdrawTitle.setText(String.format("现金提现(%d/%d)",
                    cashWithdrawConfig.totalNum - cashWithdrawConfig.finishNum,
                    cashWithdrawConfig.totalNum));
            cashWithdrawDesc.setText(cashWithdrawConfig.copyWriting);
            if (!TextUtils.isEmpty(cashWithdrawConfig.amount)) {
                tobeWithdrawNumber.setVisibility(View.VISIBLE);
                tobeWithdrawNumber.setText(String.format("%s元未提现", cashWithdrawConfig.amount));
            } else {
                tobeWithdrawNumber.setVisibility(View.INVISIBLE);
            }
            String actionText = "";
            // Button text by status: 1 go to withdraw, 2 either withdrawable or bind depending on
            // the current channel's bind, 3 done; other statuses leave it empty.
            if (cashWithdrawConfig.cashWithdrawStatus == 1) {
                actionText = "去提现";
            } else if (cashWithdrawConfig.cashWithdrawStatus == 2) {
                if (isBind(type)) {
                    actionText = "可提现";
                } else {
                    actionText = "去绑定";
                }
            } else if (cashWithdrawConfig.cashWithdrawStatus == 3) {
                actionText = "已完成";
            }
            cashWithdrawButton.setText(actionText);
            // Shares with other screens whether any cash-withdraw count is left.
            UserUtils.hasCashWithdraw = (cashWithdrawConfig.totalNum - cashWithdrawConfig.finishNum) > 0;
        } else {
            UserUtils.hasCashWithdraw = false;
            cashWithdrawLayout.setVisibility(View.GONE);
            if (!oldUserTipShowed) {
                oldUserTipShowed = true;
                if ("9".equals(from) || "10".equals(from)) {
                    ToastUtils.showSafeToast(BaseApp.getContext(), "该活动已结束");
                }
            }
        }
        if (cpcData.isQqWithdrawShown()) {
            qqPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            qqPaymentLayout.setVisibility(View.GONE);
        }

        normalWithDrawAmount = cpcData.getNormalWithdrawAmountList();
        smallWithDrawAmount = cpcData.getSmallWithdrawAmountList();
        List<WithDrawAmounts> activtyWithDrawAmount = cpcData.getActivityWithdrawAmountList();
        smallWithdrawCheck = cpcData.isSmallWithdrawCheck();
        smallWithdrawCheckMsg = cpcData.getSmallWithdrawCheckMsg();
        // Refreshes the held pick's apk state from the list it came from, according to cashModule.
        if (cashModule == 1) {
            updateLocalSelectWithDrawAmount(smallWithDrawAmount);
        } else if (cashModule == 2) {
            updateLocalSelectWithDrawAmount(normalWithDrawAmount);
        }


        // Layout depends on user type: E-type users with a small list see it without the regular
        // list being drawn here; other users get regular and activity sections.
        boolean isETypeUser = cashPresenter.isETypeUser(cpcData.getTkType());
        boolean isShowActivity = activtyWithDrawAmount != null && activtyWithDrawAmount.size() > 0;
        boolean isShowSmall = smallWithDrawAmount != null && smallWithDrawAmount.size() > 0;
        boolean isShowNormal = normalWithDrawAmount != null && normalWithDrawAmount.size() > 0;
        hdConstraintLayout.setVisibility(isShowActivity ? View.VISIBLE : View.GONE);
        smallWithDrawal.setVisibility(isShowSmall ? View.VISIBLE : View.GONE);
        changGuiWithDrawal.setVisibility(isShowNormal ? View.VISIBLE : View.GONE);

        // The QQ list is rebuilt only when QQ is shown and regular amounts exist; otherwise the
        // previous QQ list is kept.
        if (normalWithDrawAmount != null && normalWithDrawAmount.size() > 0
                && cpcData.isQqWithdrawShown()) {
            qqWithDrawAmount = new ArrayList<>();
            for (WithDrawAmounts amounts : normalWithDrawAmount) {
                if (amounts.fitByQQ) {
                    qqWithDrawAmount.add(amounts);
                }
            }
        }

        // The small list is drawn first so it can claim the default selection before
        // showNormalData.
        if (isShowSmall) {
            showSmallWithDrawAmount();
        }
        if (isETypeUser) {
            if (!isShowSmall) {
                showNormalData(false);
                // Returns before scrolling to top when an E-type user has no small list.
                return;
            }
        } else {
            if (isShowNormal) {
                showNormalData(false);
            }
            if (!isShowActivity) {
                return;
            }
            setAllActiviteStatus();
        }
        cashExpandableScrollView.smoothScrollTo(0, 0);
    }

    // 显示常规数据
    private void showNormalData(boolean isClick) {
        // With QQ chosen but no QQ list yet, and likewise for other channels with no regular list,
        // nothing is redrawn, though the old-selection fix-up and auto-click still run.
        if (type == 3 && qqWithDrawAmount != null) {
            showNormalWithDrawAmount(qqWithDrawAmount, isClick);
        } else if (type != 3 && normalWithDrawAmount != null) {
            showNormalWithDrawAmount(normalWithDrawAmount, isClick);
        }
        // 本地缓存旧的数据选择，兼容一下
        updateOldWithDrawAmount();
        // The auto-click from "from" == "15" fires once, after the first redraw, then is turned
        // off.
        if (autoClickCash) {
            cashWithdrawClick();
            autoClickCash = false;
        }
    }

    // 限时红包手指引导
    private void handleCpcLimitGuide() {
        // Shows the finger hint only when the regular widget is visible and its first item is a
        // type 11 amount whose ad task has not started.
        if (changGuiWithDrawal == null || changGuiWithDrawal.getVisibility() != View.VISIBLE) {
            return;
        }
        WithDrawAmounts data = changGuiWithDrawal.getDataByIndex(0);
        if (data == null || data.type != 11 || data.cpcApkStatus != 0) {
            return;
        }
        // Posted 500 ms later; a stored flag, checked at that time, suppresses the hint once it
        // has been recorded as shown.
        changGuiWithDrawal.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SPUtils.getBoolean(BaseApp.getContext(), "key_limit_red_cash_guide_show", false)) {
                    return;
                }
                int[] location = changGuiWithDrawal.getItemOnScreenLocation(0);
                RelativePopupWindow popupWindow = PopWindowsAppUtils.showCpcLimitPopWindow(CashActivity.this, location);
                View fingerView = popupWindow.getContentView().findViewById(R.id.fingerView);
                // Dismissing the popup ends the animation so it does not keep running.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        releaseAnim();
                    }
                });
                playAnimGuideFinger(fingerView);
            }
        }, 500);
    }

    private void playAnimGuideFinger(View fingerView) {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        try {
            // Cancels a running set before new animators are added.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        } catch (Exception e) {
        }
        int offsetDp = 15;
        // Each axis moves 0, then -15 dp, then back to 0 over 1000 ms, reversing forever, so the
        // finger bobs diagonally up-left.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fingerView, "translationX",
                0, -DisplayUtil.dp2px(offsetDp), 0);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(fingerView, "translationY",
                0, -DisplayUtil.dp2px(offsetDp), 0);
        animatorY.setDuration(1000);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        // Both animators are played together so the two axes stay in step.
        animatorSet.play(animator).with(animatorY);
        animatorSet.start();
    }

    private void releaseAnim() {
        try {
            if (animatorSet != null) {
                // The set is dropped after ending, so the next guide builds a fresh AnimatorSet.
                animatorSet.end();
                animatorSet = null;
            }
        } catch (Exception e) {
        }
    }

    private void initHdData(List<WithDrawAmounts> activtyWithDrawAmount) {
        CashChange dateBean;
        // Builds a CashChange per item but keeps only the last one, e.g. with three activity
        // amounts the third is shown; an empty list leaves the old value.
        for (WithDrawAmounts amounts : activtyWithDrawAmount) {
            dateBean = new CashChange();
            dateBean.setId(amounts.id);
            dateBean.setCash(Double.parseDouble(amounts.amount));
            dateBean.setSelected(false);
            dateBean.setChangeNumber(new DecimalFormat(",###").format(CoinHelper.moneyConvertToCoin(dateBean.getCash())));
            dateBean.setType(amounts.type);
            activiteCashChange = dateBean;
        }
        setActiviteData(activiteCashChange);
    }

    private void initOtherHdData(List<WithDrawAmounts> smallWithDrawAmount) {
        CashChange dateBean;
        // Same last-item rule for the small list; each amount must parse as a double.
        for (WithDrawAmounts amounts : smallWithDrawAmount) {
            dateBean = new CashChange();
            dateBean.setId(amounts.id);
            dateBean.setCash(Double.parseDouble(amounts.amount));
            dateBean.setSelected(false);
            dateBean.setChangeNumber(new DecimalFormat(",###").format(CoinHelper.moneyConvertToCoin(dateBean.getCash())));
            dateBean.setType(amounts.type);
            smallCashChange = dateBean;
        }
        setSmallData(smallCashChange);
    }

    @Override
    public void onFaildWithDrawalInfo(int faildCode, String failMsg, Object data) {
        // Load failure shows only the server message and leaves the current views as they are.
        ToastUtils.showCustomToast(this, failMsg);
    }

    public void sendMakeMoneyEventBus() {
        EventBus.getDefault().post(new CashEvent());
    }

    @Override
    public void cashSuccess() {
        if (!isFinishing()) {
            // On success, shows the submitted dialog, clears the block icon and reloads the
            // withdrawal info; its button also refreshes login info.
            DialogUtil.showPermissionJumpToSetTip(CashActivity.this, R.mipmap.ic_chenggong, "提现申请已提交",
                    "预计1～3个工作日审批到账\n可到提现记录查看状态",
                    "知道了", () -> cashPresenter.refreshLoginInfo());
            blockIconIv.clearAnimation();
            blockIconIv.setVisibility(View.GONE);
            cashPresenter.getWithDrawalInfo();
        }
    }

    @Override
    public void showApkDownLoadDialog(ApkListData apkListData) {
    }

    @Override
    public void cashFail(int status, String msg, Object e) {
        // The payload is read as a BaseResponse; code 405 opens the insufficient-balance dialog,
        // any other failure a toast.
        BaseResponse baseResponse = (BaseResponse) e;
        if (baseResponse != null && baseResponse.getCode() == 405) {
            showNoGoldDialog();
        } else {
            ToastUtils.showCustomToast(this, msg);
        }
        disProDialog();
    }

    @Override
    public void onGetPayTokenSuccess(AliResponse aliResponse) {
        if (aliResponse != null) {
            String token = aliResponse.getData();
            // The token string is the only argument, read in doInBackground as payInfo[0].
            new AuthAsyncTask().execute(new String[]{token});
        } else {
            // A null response ends the chain here, so the loading dialog shown at bind start is
            // closed too.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils.showCustomToast(this, "授权失败!");
        }
    }

    @Override
    public void onGetPayTokenFail(int status, String msg, Object e) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        aliUserId = "";
        ToastUtils.showCustomToast(this, "授权失败 " + msg);
    }

    @Override
    public void onBindSuccess(BindAccountResponse bindAccountResponse) {
        // Callbacks that arrive after the activity starts finishing are dropped so no dialog opens
        // on a closing window.
        if (isFinishing()) {
            return;
        }
        if (bindAccountResponse != null && bindAccountResponse.getData() != null) {
            DialogUtil.showPermissionJumpToSetTip(this, R.mipmap.ic_chenggong, bindAccountResponse.getMessage(),
                    bindAccountResponse.getData().getSubMsg(), "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            // After a bind succeeds and the dialog is acknowledged, account and
                            // withdrawal data are reloaded so the bind tip and button text update.
                            try {
                                cashPresenter.refreshLoginInfo();
                                cashPresenter.getWithDrawalInfo();
                            } catch (Exception e) {

                            }
                        }
                    });
            Map<String, String> clickTransferMap = new HashMap<>();

            clickTransferMap.put("type", getLogType() + "");
        }
    }

    @Override
    public void onBindFail(int faildCode, String failMsg, Object data) {
        if (isFinishing()) {
            return;
        }
        // With no payload the message or a default text is toasted; a payload of any type other
        // than BindAccountResponse gets no feedback.
        if (data == null) {
            ToastUtils.showCustomToast(BaseApp.getContext(), TextUtils.isEmpty(failMsg) ? "绑定失败" : failMsg);
            return;
        }
        if (data instanceof BindAccountResponse) {
            BindAccountResponse response = (BindAccountResponse) data;
            if (response.getData() != null) {
                DialogUtil.showPermissionJumpToSetTip(this, R.mipmap.ic_wrong, response.getMessage(), response.getData().getSubMsg(), "确定", null);

                Map<String, String> clickTransferMap = new HashMap<>();
                clickTransferMap.put("type", getLogType() + "");
            } else {
                ToastUtils.showCustomToast(BaseApp.getContext(), TextUtils.isEmpty(failMsg) ? "绑定失败" : failMsg);
            }
        }
    }


    @Override
    public void getCashAmount(final double cashAmount) {
        // Only positive amounts are used: the amount is written into the cash-withdraw config as a
        // string, e.g. 0.5 becomes "0.5", and its ad task starts.
        if (cashAmount > 0) {
            if (cashPresenter != null) {
                cashPresenter.getWithDrawalInfo();
                cashPresenter.initGoldInfo();
            }
            cashWithdrawConfig.amount = String.valueOf(cashAmount);
            gotoCpcAd(cashWithdrawConfig, false);
        }
    }

    @Override
    public void onCashSelectItem(WithDrawAmounts item, int cashModule) {
        // A list pick always deselects the cash-withdraw entry first.
        cashWithDrawUnSelected();
        selectCashId = item.id;
        selectWithDrawAmount = item;
        this.cashModule = cashModule;
        amountType = item.type;

        // A type 11 amount with an unstarted ad opens the ad right away, and the selection styling
        // below is skipped.
        if (11 == item.type && item.cpcApkStatus == 0) {
            gotoCpcAd(selectWithDrawAmount, false);
            return;
        }
        setCashSubmitBtnAble();

        smallStatus1.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
        smallCashMoney1.setTextColor(getResources().getColor(R.color.txt_444444));
        smallCashNumber1.setTextColor(getResources().getColor(R.color.txt_999999));
        activiteItemStatus2.setBackgroundResource(R.drawable.shape_cash_spicel_grid_item_unselect_bg);
        activiteCashMoney2.setTextColor(getResources().getColor(R.color.txt_444444));
        activiteCashNumber2.setTextColor(getResources().getColor(R.color.txt_999999));
        // The widget the pick came from gets false and the other gets true, so both lists are told
        // of the new selected id.
        if (cashModule == 1) {
            smallWithDrawal.updateAmountItemStatus(selectCashId, false);
            changGuiWithDrawal.updateAmountItemStatus(selectCashId, true);
        } else {
            changGuiWithDrawal.updateAmountItemStatus(selectCashId, false);
            smallWithDrawal.updateAmountItemStatus(selectCashId, true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("btn", item.amount);
        CountUtil.doClick(2, 1479, params);
    }

    @Override
    public void onAmountStatus(int status) {
        // Status 3 shows the block icon and shakes it; any other status hides it and stops the
        // animation.
        if (status == 3) {
            // 已加载再不能重新加载，避免动画闪烁
            if (blockIconIv.getVisibility() == View.VISIBLE) {
                return;
            }
            blockIconIv.setVisibility(View.VISIBLE);
            AnimationUtils.startOnlyShakeByViewAnim(blockIconIv);
        } else {
            blockIconIv.setVisibility(View.GONE);
            blockIconIv.clearAnimation();
        }
    }

    @Subscribe
    public void onDoubleCardUsed(DoubleCardUsedEvent event) {
        try {
            if (cashPresenter != null) {
                // Using a double card changes the balance, so login info is refreshed; exceptions
                // are swallowed.
                cashPresenter.refreshLoginInfo();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, then reads an auth code from it for binding with the current
        // channel.
        setIntent(intent);
        String authCode = intent.getStringExtra("authCode");
        if (!TextUtils.isEmpty(authCode) && cashPresenter != null) {
            cashPresenter.requestBind(authCode, String.valueOf(type));
        }
    }

    /******刷新金币金额*****/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OnRefreshWithDrawalDataEvent event) {
        if (cashPresenter != null) {
            Logger.i("DownAppDialog-cpa", "onRefreshEvent");
            // Only marks the data stale; the reload happens on the next onResume.
            isForceRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cpcLimitCountDown(CpcLimitRedCountDown event) {
        if (cashPresenter != null) {
            //倒计时结束，刷新数据
            cashPresenter.getWithDrawalInfo();
        }
    }

    /**
     * 是否还有其他进行中的小额提现任务
     *
     * @return
     */
    private boolean isHaveGoingTask() {
        // True when another small-amount task, not the selected one, has an apk status other than
        // -1 or 0; selectWithDrawAmount must be non-null when the list is not empty.
        if (smallWithDrawAmount != null && smallWithDrawAmount.size() > 0) {
            for (WithDrawAmounts amounts : smallWithDrawAmount) {
                if (!amounts.id.equals(selectWithDrawAmount.id)) {
                    // 未完成的提现任务
                    if (amounts.apkStatus != -1 && amounts.apkStatus != 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stored as a field so the dialog's click listeners read the value set when the dialog was
     * opened.
     */
    boolean hasCashWithdraw = false;

    private void showNoGoldDialog() {
        hasCashWithdraw = false;
        // Cash-withdraw count remains when finishNum is below totalNum, e.g. 2 of 5.
        if (cashWithdrawConfig != null && cashWithdrawConfig.finishNum < cashWithdrawConfig.totalNum) {
            // 还有现金提现次数
            hasCashWithdraw = true;
        }
        PopWindowsAppUtils.showNoGlodChange(this, hasCashWithdraw,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With count left, this listener goes to the main screen's earn tab and
                        // closes this screen; without it, it does nothing.
                        if (hasCashWithdraw) {
                            ARouter.getInstance().build("/main/index1")
                                    .withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation();
                            HomeEvents.TabSwitchEvent.send("makeMoney", true);
                            finish();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With count left, this listener starts the cash-withdraw flow; otherwise
                        // it goes to the earn tab and finishes.
                        if (hasCashWithdraw) {
                            cashWithdrawClick();
                        } else {
                            ARouter.getInstance().build("/main/index1")
                                    .withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation();
                            HomeEvents.TabSwitchEvent.send("makeMoney", true);
                            finish();
                        }
                    }
                });
    }

    private void showSmallWithDrawAmount() {
        // 第一次无选中 则默认选中小额提现第一个
        if (TextUtils.isEmpty(selectCashId) && selectWithDrawAmount == null) {
            cashModule = 1;
            selectWithDrawAmount = smallWithDrawAmount.get(0);
            selectCashId = selectWithDrawAmount.id;
            amountType = selectWithDrawAmount.type;
        }
        smallWithDrawal.setAmountData("小额提现特权", !TextUtils.isEmpty(selectCashId) ? Integer.parseInt(selectCashId) : 0,
                1, smallWithDrawAmount,type);
    }

    private void showNormalWithDrawAmount(List<WithDrawAmounts> cashWithDrawAmount, boolean isClick) {

        // A regular pick missing from the new list (e.g. after switching to QQ) is cleared so a
        // valid default can be chosen below.
        if (cashModule == 2 && selectWithDrawAmount != null && !cashWithDrawAmount.contains(selectWithDrawAmount)) {
            selectCashId = "";
            selectWithDrawAmount = null;
            changGuiWithDrawal.updateAmountItemStatus("0", false);
        }

        // 第一次无选中 则默认选中常规提现第一个
        if (TextUtils.isEmpty(selectCashId) && selectWithDrawAmount == null &&
                cashWithDrawAmount.size() > 0) {
            cashModule = 2;
            selectWithDrawAmount = cashWithDrawAmount.get(0);
            selectCashId = selectWithDrawAmount.id;
            amountType = selectWithDrawAmount.type;
        }

        // 切换支付方式
        if (isClick && !cashWithDrawSelected) {
            //不做处理
        } else {
            // 历史100元选中
            cashWithDrawSelected();
        }
        changGuiWithDrawal.setAmountData("常规提现",
                !TextUtils.isEmpty(selectCashId) ? Integer.parseInt(selectCashId) : 0,
                2,
                cashWithDrawAmount,type);
    }


    // 默认选中百元必提
    private void cashWithDrawSelected() {

        // Status 3 means no count left, so the entry is deselected and the list pick stays.
        if (cashWithdrawConfig != null && cashWithdrawConfig.cashWithdrawStatus != 3) {
            //显示必提入口
            selectWithDrawAmount = cashWithdrawConfig;
            selectCashId = selectWithDrawAmount.id;
            amountType = selectWithDrawAmount.type;
            cashWithDrawSelected = true;
            cashWithdrawLayout.setSelected(true);
            // Clears the regular list highlight so the entry is the only visible choice.
            changGuiWithDrawal.updateAmountItemStatus("0", false);
        } else {
            cashWithDrawSelected = false;
            cashWithdrawLayout.setSelected(false);
        }
    }

    private void cashWithDrawUnSelected() {
        cashWithDrawSelected = false;
        cashWithdrawLayout.setSelected(false);
    }

    // 百元必提点击
    private void cashWithdrawClick() {
        // Ignores taps repeated within one second.
        if (TimeUtils.isFastClick_1s()) {
            return;
        }

        if (checkPermission(0)) {
            return;
        }

        if (cashWithdrawConfig != null) {
            if (cashWithdrawConfig.cashWithdrawStatus == 3) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "当前已无更多次数");
                cashWithdrawClickCount(false, true);
            } else if (cashWithdrawConfig.cashWithdrawStatus == 2) {
                obtainCash(true);
                cashWithDrawSelected();
                cashWithdrawClickCount(false, true);
            } else if (cashWithdrawConfig.cashWithdrawStatus == 1) {
                if (TextUtils.isEmpty(cashWithdrawConfig.amount)) {
                    gotoCpcAd(cashWithdrawConfig, true);
                } else {
                    gotoCpcAd(cashWithdrawConfig, false);
                }
                cashWithDrawSelected();
            }
        }
    }

    // 必提按钮点击
    private void cashWithdrawClickCount(boolean sdkLoad, boolean isComplete) {
        // Logs the finished count, whether the step completed, and whether the ad was preloaded
        // (0) or not (1).
        if (cashWithdrawConfig != null) {
            Map<String, String> clickDownloadMap = new HashMap<>();
            clickDownloadMap.put("ClickTime", cashWithdrawConfig.finishNum + "");
            clickDownloadMap.put("ClickState", isComplete ? "1" : "0");
            clickDownloadMap.put("ClickBef", sdkLoad ? "0" : "1");// 0-预加载触发，1-非预加载
            CountUtil.doClick(2, 1699, clickDownloadMap);
        }
    }

    private void updateOldWithDrawAmount() {
        // 如果已经选中提现金额，改变了数据，则重新定位到原来的数据position
        cashExpandableScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectWithDrawAmount != null) {
                    if (changGuiWithDrawal != null && cashModule == 2) {
                        selectWithDrawAmount = changGuiWithDrawal.getSelectData(selectWithDrawAmount.id);
                    }
                }
            }
        }, 50);
    }

    private boolean checkPermission(int where) {
        if (SPUtils.getBoolean(CashActivity.this, "", false)) {
        } else {
            // Without phone-state permission, shows the explanation dialog and logs where it came
            // from; returning true stops the caller's flow.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                showImePermissionDialog();
                Map<String, String> clickTransferMap = new HashMap<>();
                clickTransferMap.put("where", where + "");
                CountUtil.doShow(8, 1727, clickTransferMap);
                return true;
            }
        }
        return false;
    }

    private void showImePermissionDialog() {

        String message = ResUtil.getString(CashActivity.this, R.string.notice_ime_permission);
        String btnLeftTxt = ResUtil.getString(CashActivity.this, R.string.btn_cancel);
        String btnRightTxt = ResUtil.getString(CashActivity.this, R.string.btn_ok);

        PublicDialogUtils.getInstance().showTwoButtonAlertDialog("权限须知", message, CashActivity.this, btnLeftTxt, btnRightTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicDialogUtils.getInstance().dismissDialog();
                CountUtil.doClick(8, 1729);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicDialogUtils.getInstance().dismissDialog();
                // Runtime permission requests exist only on Android M and later; older versions
                // skip the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = new String[]{android.Manifest.permission.READ_PHONE_STATE};
                    requestPermissions(perms, 1024);

                }

                CountUtil.doClick(8, 1728);
            }
        });
        SPUtils.putBoolean(CashActivity.this, "", true);
    }

    private void gotoCpcAd(WithDrawAmounts withDrawAmounts, boolean isSDKLoad) {
        // Starts the ad task for an amount with its ad code, amount and reward coins; completion
        // comes back in cashCpcListener.
        if (withDrawAmounts == null) {
            return;
        }
        CashCPCHelper.getInstance().gotoCpcAd(CashActivity.this, withDrawAmounts.adCode,
                withDrawAmounts.amount, withDrawAmounts.cashWithdrawInspireCoin, isSDKLoad);
        cashWithdrawClickCount(isSDKLoad, false);
    }

    private void registerCpcReceiver() {
        if (!cpcBroadcastRegistered) {
            CashCPCHelper.getInstance().registerCpcReceiver(CashActivity.this);
            cpcBroadcastRegistered = true;
        }
    }

    private void unregisterCpcReceiver() {
        cpcBroadcastRegistered = false;
        CashCPCHelper.getInstance().unregisterCpcReceiver(CashActivity.this);
    }

    /**
     * Decides what a finished ad task means: cash-withdraw ad finishes and withdraws (or asks for
     * binding), a list amount's ad unlocks it, and a preloaded ad fetches the cash-withdraw
     * amount.
     */
    private CashCPCHelper.CashCpcListener cashCpcListener = new CashCPCHelper.CashCpcListener() {
        @Override
        public void taskComplete(String adCode, int cpc, double amount, int sdkCpm,
                                 boolean isSdkLoad) {
            Map<String, String> clickDownloadMap = new HashMap<>();
            // Logged cpm is integer-divided by 100, e.g. 250 becomes "2".
            clickDownloadMap.put("ClickCpm", String.valueOf(sdkCpm / 100));
            clickDownloadMap.put("ClickState", "1");

            // Ad codes are compared with equals on the config side, so a null adCode there would
            // throw.
            if (!isSdkLoad && cashWithdrawConfig != null
                    && cashWithdrawConfig.adCode.equals(adCode)) {
                if (cashPresenter != null) {
                    cashPresenter.cpcTaskFinish(cashWithdrawConfig.adCode, cpc, amount);
                    if (isBind(type)) {
                        cashPresenter.oneHundredCashWithdraw(type, cashWithdrawConfig.adCode);
                    } else {
                        ToastUtils.showSafeToast(BaseApp.getContext(), "任务完成，绑定提现方式即可提现");
                        cashWithdrawButton.setText("去绑定");
                    }
                }
            } else if (!isSdkLoad && selectWithDrawAmount != null
                    && selectWithDrawAmount.adCode.equals(adCode)) {
                if (cashPresenter != null) {
                    cashPresenter.unlockCpcApk(selectWithDrawAmount.adCode, amount);
                }
            } else if (isSdkLoad) {
                // A preloaded result at or below the config cpm times 100 is rejected, e.g. cpm 3
                // rejects 300 or less; otherwise the presenter fetches an amount and getCashAmount
                // continues the flow.
                if (cashWithdrawConfig != null && sdkCpm <= cashWithdrawConfig.cpm * 100) {
                    ToastUtils.showSafeToast(BaseApp.getContext(), "当前提现人数过多，请稍后再试");
                } else if (cashWithdrawConfig != null && cashPresenter != null) {
                    cashPresenter.getCashAmount(cashWithdrawConfig.adCode, cpc);
                }
                clickDownloadMap.put("ClickState", "0");
            }
            CountUtil.doClick(2, 1730, clickDownloadMap);
        }
    };

    private void showCatAd() {
    }

    /**
     * Maps channel 1 to 3 to its display name; any other value gives an empty string.
     */
    private String getCashType(int type) {
        if (type == 1) {
            return "支付宝";// 1-支付宝
        } else if (type == 2) {
            return "微信";// 2-微信
        } else if (type == 3) {
            return "QQ";// 3-QQ
        }
        return "";
    }

    /**
     * 检查
     */
    private void checkUserStatus() {
    }

}
