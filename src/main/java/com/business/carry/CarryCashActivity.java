/*
 * Shows the wallet screen with balances, a withdrawal channel picker and one or two withdrawal
 * tabs, and submits withdrawals. Each load ends in onSuccess, which copies balances and coupon
 * settings into static CashCarryHelper fields. On the first load it then builds the tabs and
 * channel widget; on later loads it feeds the new data to the existing ones. A submit, from the
 * button or an AutoCashWithDrawalEvent, passes the visible tab's WithDrawalBody through
 * checkoutIsCanCash, which reads those fields, and then through one of three requests. Successful
 * withdrawals and binds reload the data.
 */
package com.business.carry;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.business.R;
import com.business.carry.adapter.CarryCashPageAdapter;
import com.business.carry.api.CashApiService;
import com.business.carry.api.IBindListener;
import com.business.carry.api.IRequestCarryCash;
import com.business.carry.event.AutoCashWithDrawalEvent;
import com.business.carry.event.AutoRefreshCashEvent;
import com.business.carry.event.UpdateCashScrollViewHeightEvent;
import com.business.carry.widget.CashChannelWidget;
import com.business.carry.widget.CashCoinTab;
import com.business.carry.widget.CashInfoWidget;
import com.business.carry.widget.CashTabView;
import com.business.carry.widget.CashWithdrawalTab;
import com.business.carry.widget.ICashTabPageAction;
import com.business.getcash.CashCPCHelper;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.CarryWithDrawCouponConfig;
import com.business.modle.carry.WithDrawalBody;
import com.google.android.material.tabs.TabLayout;

import common.biz.ServiceManager;
import common.biz.home.HomeEvents;
import common.biz.service.FastAppAdService;
import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.constant.ConstantLib;
import common.support.event.OnCarryTabInfoRefreshEvent;
import common.support.event.OnCashCarryChangeEvent;
import common.support.model.TaskInfo;
import common.support.model.response.BindAccountResponse;
import common.support.net.CoinHelper;
import common.support.tools.DialogUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.widget.dialog.PublicDialogUtils;
import common.support.widget.loading.LoadingDialog;
import common.support.widget.scroll.ParallaxScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/business/cash/carry")
public class CarryCashActivity extends BaseActivity implements IBindListener, IRequestCarryCash {
    public static final String CARRY_WITHDRAWAL_CASH = "CARRY_WITHDRAWAL_CASH";
    public static final String COIN_CASH = "COIN_CASH";
    private ParallaxScrollView cashScrollView;
    private CashChannelWidget cashChannelWidget;
    private TabLayout tbCash;
    private ViewPager cashPager;
    private TextView cashSubmit;
    private CashInfoWidget cashInfoWidget;
    private CarryCashPageAdapter carryCashPageAdapter;
    /**
     * Ordered list backing the pager. Index 0 is the withdrawal tab when a coupon config was
     * present, otherwise the coin tab. It is filled only on the build path of handleCashTab.
     */
    private final List<ICashTabPageAction> cashTabs = new ArrayList<>(2);
    /**
     * Pager position kept across rebuilds. It is the initial page and picks which tab is decorated
     * as selected, and it is moved by onPageSelected and the insufficient-cash dialog.
     */
    private int selectTabIndex;
    LoadingDialog loadingDialog;
    private CashCoinTab cashCoinTab;
    private CashWithdrawalTab cashWithdrawalTab;
    /**
     * Set to CARRY_WITHDRAWAL_CASH for pager position 0 and to COIN_CASH for any other position.
     */
    private String currentMessage;
    /**
     * True until the first successful load has built the widgets. onSuccess clears it, so the build
     * paths in handleCashTab and handleBindInfo run once.
     */
    private boolean isFirstLoadData;
    /**
     * Origin taken from the "from" extra and forwarded to both tabs when they are created.
     */
    private String from = "";

    @Override
    protected int getContentView() {
        return R.layout.layout_carry_cash;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {
        showRuleDialog();
    }

    @Override
    protected void initViews() {
        setStatusbarDarkMode();
        setTitleText("我的钱包");
        setRightText("提现说明");
        cashScrollView = findViewById(R.id.cashScrollView);
        cashChannelWidget = findViewById(R.id.cashChannelWidget);
        tbCash = findViewById(R.id.tbCash);
        cashPager = findViewById(R.id.cashPager);
        cashSubmit = findViewById(R.id.cashSubmit);
        cashInfoWidget = findViewById(R.id.cashInfo);
        loadingDialog = new LoadingDialog(this);
        cashSubmit.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        CashCPCHelper.getInstance().registerCpcReceiver(this);
        CashCarryHelper.registerCarryCashProvideBroadcast(this);
    }

        @Override
    protected void initData() {
        isFirstLoadData = true;
        CashApiService.getCarryCashInfo(this);
        cashChannelWidget.setLoadingDialog(loadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
        }
        Map<String, String> extendInfo = new HashMap<>();
        extendInfo.put("FromPage",from);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onRefreshData();
    }

    public void showRuleDialog(){
        NiceDialog.init()
                .setLayoutId(R.layout.layout_withdraw_info)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tvRuleDes = holder.getView(R.id.tvRuleDescripe);
                        holder.setOnClickListener(R.id.tvIKnow, v -> dialog.dismiss());
                    }
                })
                .setDimAmount(0.8f)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());

    }

    /**
     * Reloads the wallet data. The build flag is set only if no coin tab exists yet, so a refresh
     * before the first successful load still builds the tabs, while later refreshes only update
     * them.
     */
    void onRefreshData() {
        isFirstLoadData = cashCoinTab == null;
        CashApiService.getCarryCashInfo(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cashSubmit) {
            if (cashWithdrawalTab == null && cashCoinTab == null) {
                return;
            }
            if (cashWithdrawalTab != null && cashWithdrawalTab.getUserVisibleHint()) {
                withDrawalRequest(cashWithdrawalTab.getWithDrawalData());
            } else {
                withDrawalRequest(cashCoinTab.getWithDrawalData());
            }
        }
    }

    /**
     * Picks the request by the source type from CashCarryHelper. Type 0 sends the coin type, item
     * id and linked account id. Type 1 sends the ad code and, on success, only toasts and reloads.
     * Any other value sends the held coupon count with the source type and id. Types 0 and other
     * end in onCashSuccess, and failures show the server message unless the activity is finishing.
     */
    private void withDrawalRequest(WithDrawalBody withDrawalBody) {
        if (withDrawalBody == null) {
            return;
        }
        if (checkoutIsCanCash(withDrawalBody)) {
            int cashSourceType = CashCarryHelper.getCashSourceType(withDrawalBody);
            if (cashSourceType == 0) {
                CashApiService.getCash(cashChannelWidget.getCurrentCashChannelType(),
                        withDrawalBody.coinType, withDrawalBody.id, cashChannelWidget.getAliUserId(),
                        new ICashListener() {
                            @Override
                            public void onSuccess(String message) {
                                onCashSuccess(message);
                            }

                            @Override
                            public void onFail(int code, String message, Object data) {
                                if (!CarryCashActivity.this.isFinishing()) {
                                    ToastUtils.showCustomToast(CarryCashActivity.this, message);
                                }
                            }
                        });
            } else if (cashSourceType == 1) {
                CashApiService.oneHundredCashWithdraw(cashChannelWidget.getCurrentCashChannelType(),
                        withDrawalBody.adCode,
                        new ICashListener() {
                            @Override
                            public void onSuccess(String message) {
                                ToastUtils.showSafeToast(BaseApp.getContext(),"提现申请已提交");
                                onRefreshData();
                            }

                            @Override
                            public void onFail(int code, String message, Object data) {
                                if (!CarryCashActivity.this.isFinishing()) {
                                    ToastUtils.showCustomToast(CarryCashActivity.this, message);
                                }
                            }
                        });
            } else {
                CashApiService.getCarryCash(CashCarryHelper.userCouponNum,
                        cashChannelWidget.getCurrentCashChannelType(),
                        cashSourceType, withDrawalBody.id,
                        new ICashListener() {
                            @Override
                            public void onSuccess(String message) {
                                onCashSuccess(message);
                            }

                            @Override
                            public void onFail(int code, String message, Object data) {
                                if (!CarryCashActivity.this.isFinishing()) {
                                    ToastUtils.showCustomToast(CarryCashActivity.this, message);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Shows the success dialog, reloads the wallet and posts OnCashCarryChangeEvent so other
     * subscribers can refresh their cash state. It is skipped once the activity is finishing.
     */
    private void onCashSuccess(String message) {
        if (isFinishing()) {
            return;
        }
        DialogUtil.showPermissionJumpToSetTip(
                this,
                R.mipmap.ic_chenggong,
                message,
                "预计1～3个工作日审批到账\n可到提现记录查看状态",
                "知道了",
                null
        );
        onRefreshData();
        EventBus.getDefault().post(new OnCashCarryChangeEvent());
    }

    @Override
    public void onBindSuccess(BindAccountResponse loginResponse,int channelType) {
        if (isFinishing() || loginResponse == null || loginResponse.getData() == null) {
            return;
        }
        DialogUtil.showPermissionJumpToSetTip(
                this,
                R.mipmap.ic_chenggong,
                loginResponse.getMessage(),
                loginResponse.getData().getSubMsg(),
                "确定",
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void onDialogClick() {

                    }
                }
        );
        onRefreshData();
        Map<String,String> extendParams = new HashMap<>();
        extendParams.put("type",String.valueOf(channelType));

    }

    @Override
    public void onBindFail(int code, String message, Object data, int channelType) {
        if (isFinishing()) {
            return;
        }
        if (data == null) {
            ToastUtils.showCustomToast(BaseApp.getContext(),
                    TextUtils.isEmpty(message) ? "绑定失败" : message);
            return;
        }
        if (data instanceof BindAccountResponse) {
            BindAccountResponse errorResponse = (BindAccountResponse) data;
            if (errorResponse.getData() != null) {
                DialogUtil.showPermissionJumpToSetTip(
                        this,
                        R.mipmap.ic_wrong,
                        errorResponse.getMessage(),
                        errorResponse.getData().getSubMsg(),
                        "确定",
                        null
                );
                Map<String,String> extendParams = new HashMap<>();
                extendParams.put("type",String.valueOf(channelType));
            } else {
                ToastUtils.showCustomToast(BaseApp.getContext(),
                        TextUtils.isEmpty(message) ? "绑定失败" : message);
            }
        }

    }

    @Override
    public void onSuccess(CarryCashData carryCashData) {
        handleCashInfo(carryCashData);
        if (isFirstLoadData && carryCashData.withdrawCouponConfig != null) {
            notifyCpcGetCarryConfig(carryCashData.withdrawCouponConfig.userType);
        }
        isFirstLoadData = false;
    }

    @Override
    public void onFail(int code, String message, Object data) {

    }

    /**
     * The static CashCarryHelper fields are written first because the checks and requests
     * elsewhere read them instead of this data. The coupon fields keep their old values when the
     * response has no coupon config.
     */
    private void handleCashInfo(CarryCashData carryCashData) {
        CashCarryHelper.balance = carryCashData.balance;
        CashCarryHelper.cashBalance = carryCashData.cashBalance;
        CarryWithDrawCouponConfig carryWithDrawCouponConfig = carryCashData.withdrawCouponConfig;
        if (carryWithDrawCouponConfig != null) {
            CashCarryHelper.userCouponNum = carryWithDrawCouponConfig.userCouponNum;
            CashCarryHelper.userType = carryWithDrawCouponConfig.userType;
        }
        handleBindInfo(carryCashData);
        handleCashTab(carryCashData);
        showCashInfo(carryCashData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the request code is 4112 or the result is RESULT_OK, a positive voucher_count
        // replaces the stored coupon count and updates the info widget. Example: with 3 stored, a
        // returned 5 posts OnCarryTabInfoRefreshEvent and stores 5. A returned 3 updates the
        // widget without the event, and 0 or a missing extra changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (4112 == requestCode || resultCode == Activity.RESULT_OK) {
            Logger.i("tomLiCarry----->", "onActivityResult action onRefreshData");
            if (data != null) {
                int voucherCount = data.getIntExtra("voucher_count", 0);
                Logger.i("tomLiCarry----->", "onActivityResult voucherCount:" + voucherCount);
                if (voucherCount > 0) {
                    if (voucherCount != CashCarryHelper.userCouponNum) {
                        EventBus.getDefault().post(new OnCarryTabInfoRefreshEvent());
                    }
                    CashCarryHelper.userCouponNum = voucherCount;
                    cashInfoWidget.updateCarryInfo(voucherCount);
                }
            }
        }
    }

    private void handleCashTab(CarryCashData carryCashData) {
        // After the first build, new data is only pushed into the existing tabs.
        if (!isFirstLoadData) {
            if (cashCoinTab != null) {
                cashCoinTab.onCarryCashRefresh(carryCashData);
            }
            if (cashWithdrawalTab != null) {
                cashWithdrawalTab.onCarryCashRefresh(carryCashData);
            }
            return;
        }

        // Hides the TabLayout's own indicator; each CashTabView shows or hides its own instead.
        tbCash.setSelectedTabIndicatorHeight(0);

        if (carryCashData.withdrawCouponConfig != null) {
            cashWithdrawalTab = new CashWithdrawalTab();
            cashWithdrawalTab.setCarryCashData(carryCashData);
            cashWithdrawalTab.setFrom(from);
            cashTabs.add(cashWithdrawalTab);
        }

        // The coin tab is always added, after the withdrawal tab. With a coupon config the order
        // is withdrawal then coin; without one the coin tab sits alone at index 0.
        cashCoinTab = new CashCoinTab();
        cashCoinTab.setCarryCashData(carryCashData);
        cashCoinTab.setFrom(from);
        cashTabs.add(cashCoinTab);

        carryCashPageAdapter = new CarryCashPageAdapter(getSupportFragmentManager());
        cashPager.setAdapter(carryCashPageAdapter);
        carryCashPageAdapter.setData(cashTabs);
        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // attached after it and after setData.
        tbCash.setupWithViewPager(cashPager);
        // An offscreen limit equal to the tab count keeps every page created while it is not
        // shown.
        cashPager.setOffscreenPageLimit(cashTabs.size());
        cashPager.setCurrentItem(selectTabIndex);

        // Each tab gets a fresh CashTabView, decorated as selected only at selectTabIndex. The
        // listeners are added afterwards, so this initial look comes from decorateBottomTab rather
        // than onTabSelected.
        for (int i = 0; i < cashTabs.size(); i++) {
            final CashTabView cashTabView = new CashTabView(this);
            TabLayout.Tab tab = tbCash.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(cashTabView);
                cashTabs.get(i).decorateBottomTab(cashTabView, i == selectTabIndex);
            }
        }
        cashPager.addOnPageChangeListener(onPageChangeListener);
        tbCash.addOnTabSelectedListener(onTabSelectedListener);
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTabIndex = position;
            currentMessage = position == 0 ? CARRY_WITHDRAWAL_CASH : COIN_CASH;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CashTabView cashTabView = (CashTabView) tab.getCustomView();
            if (cashTabView != null) {
                cashTabView.isShowIndicator(true);
                cashTabView.setSelected(true);
                cashTabView.setTabTextSize(18);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            CashTabView cashTabView = (CashTabView) tab.getCustomView();
            if (cashTabView != null) {
                cashTabView.isShowIndicator(false);
                cashTabView.setSelected(false);
                cashTabView.setTabTextSize(14);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private void handleBindInfo(CarryCashData carryCashData) {
        // On refreshes the current channel type is kept and passed with the new bind list. Any
        // exception from the refresh is printed and ignored, so the tab and info updates in
        // handleCashInfo still run.
        if (!isFirstLoadData) {
            int cashType = cashChannelWidget.getCurrentCashChannelType();
            try {
                cashChannelWidget.onRefreshBindInfo(carryCashData.qqWithdrawShown, carryCashData.binds, cashType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        cashChannelWidget.setLoadingDialog(loadingDialog);
        int cashType = cashChannelWidget.getCurrentCashChannelType();
        // A channel type of 0 from the widget is replaced by 2 on the first build, so setData
        // always gets a nonzero type; any other value passes unchanged.
        cashType = cashType == 0 ? 2 : cashType;
        cashChannelWidget.setData(carryCashData.qqWithdrawShown, carryCashData.binds, cashType, this);
    }

    private void showCashInfo(CarryCashData carryCashData) {
        // Without a coupon config the coupon count is shown as 0 and the coupon part is hidden.
        // cashBalance is narrowed to float for the widget.
        if (cashInfoWidget != null && carryCashData != null) {
            boolean isShowCoupon = carryCashData.withdrawCouponConfig != null;
            int userCouponNum = isShowCoupon ? carryCashData.withdrawCouponConfig.userCouponNum : 0;
            cashInfoWidget.setDataInfo(
                    carryCashData.balance,
                    (float) carryCashData.cashBalance,
                    userCouponNum,
                    isShowCoupon);
        }
    }

    /**
     * Returns false after showing feedback when the request cannot go ahead. Type 0 needs the
     * amount within the stored cash balance and enough coupons. The coin type compares the amount
     * with the coin balance converted to money, and every other type needs a bound channel.
     * Example: amount 10 with a cash balance of 8 opens the insufficient-cash dialog.
     */
    private boolean checkoutIsCanCash(WithDrawalBody withDrawalBody) {
        if (withDrawalBody.cashType == 0) {
            if (withDrawalBody.amount > CashCarryHelper.cashBalance) {
                showWithdrawalLessDialog();
                return false;
            }
            if (!CashCarryHelper.isAvailableCouponNum(withDrawalBody.carryCount)) {
                onCarryLess(withDrawalBody.amount, withDrawalBody.carryCount);
                return false;
            }
        } else if (withDrawalBody.cashType == CashGearStatus.COIN_WITHDRAWAL_TYPE) {
            double coinMoney = CoinHelper.coinConvertToMoney(CashCarryHelper.balance);
            if (withDrawalBody.amount > coinMoney) {
                showCoinLessDialog();
                return false;
            }
        } else {
            if (!cashChannelWidget.isBindChannelType()) {
                ToastUtils.showSafeToast(
                        BaseApp.getContext(),
                        CashCarryHelper.getUnBindMessage(cashChannelWidget.getCurrentCashChannelType()));
                return false;
            }
        }
        return true;
    }

    /**
     * Offers two ways to get more coupons: opening the carry middle page, or watching an ad shown
     * through FastAppAdService whose result is reported through CashCarryHelper.reportVideo. The
     * video option is shown only when CashCarryHelper allows it.
     */
    public void onCarryLess(double amount, int couponNum) {
        new CarryCashNotEnoughDialog.Builder(CarryCashActivity.this)
                .setAmount(amount)
                .setCouponNum(couponNum)
                .setShowVideo(CashCarryHelper.isCanGotoVideo())
                .setTotalCouponNum(CashCarryHelper.userCouponNum)
                .setCarryJumpToMiddleListener(new ICarryJumpToMoreListener() {
                    @Override
                    public void onJumpToCarryMiddle() {
                        CashCarryHelper.onJumpToCarryMiddle(CarryCashActivity.this);
                    }
                }).setCarryToVideoListener(new ICarryToVideo() {
            @Override
            public void onCarryVideo() {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.adPositionId = "act_xianjinquanjl_1";
                ServiceManager.getService(FastAppAdService.class).showAd(2, 41, taskInfo, CashCarryHelper::reportVideo, null);
            }
        })
                .build()
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoCashWithDrawalEvent(AutoCashWithDrawalEvent autoCashWithDrawalEvent) {
        if (autoCashWithDrawalEvent == null || autoCashWithDrawalEvent.getWithDrawalBody() == null) {
            return;
        }
        WithDrawalBody withDrawalBody = autoCashWithDrawalEvent.getWithDrawalBody();
        if (checkoutIsCanCash(withDrawalBody)) {
            withDrawalRequest(withDrawalBody);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRefreshCashEvent(AutoRefreshCashEvent autoRefreshCashEvent) {
        onRefreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateScrollViewHeightEvent(UpdateCashScrollViewHeightEvent autoRefreshCashEvent) {
        if (cashScrollView != null) {
            new Handler().post(() -> cashScrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }
    /**
     * Confirming moves the pager to index 1, which is the coin tab when the withdrawal tab
     * occupies index 0.
     */
    private void showWithdrawalLessDialog() {
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog("", "现金不足，去金币提现", this,
                "取消", "确认", new View.OnClickListener() {
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        selectTabIndex = 1;
                        cashPager.setCurrentItem(selectTabIndex);
                    }
                });
    }

    /**
     * Confirming opens the main screen in a new task without its ad, asks it to switch to the
     * makeMoney tab, and closes this activity.
     */
    private void showCoinLessDialog(){
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog("金币不足", "去赚钱页赚取金币吧~",
                this, "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        ARouter.getInstance().build("/main/index1").withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN,false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                        HomeEvents.TabSwitchEvent.send("makeMoney", true);
                        finish();
                    }
                });
    }

    private void notifyCpcGetCarryConfig(int userType){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CashCPCHelper.getInstance().unregisterCpcReceiver(this);
        CashCarryHelper.unregisterBroadcastReceiver(this);
        EventBus.getDefault().unregister(this);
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
}
