/*
 * Hosts the withdrawal tab, which offers a daily CPC withdrawal widget and a carry withdrawal
 * widget, both filled from the CarryCashData passed in through getInstance. The daily widget's
 * selection state decides which request body getCashBody builds, and clicking a carry item clears
 * that selection. A CPC click either starts an ad through the CashCPCHelper singleton or posts an
 * AutoCashWithDrawalEvent on EventBus. When an ad finishes, the helper calls cashCpcListener,
 * which is registered in afterCreate and cleared in onDestroy. The cpcCashWithdrawal field is
 * shared by all these paths: refreshes replace it, and amountListener rewrites its amount.
 */
package com.business.carry;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.business.R;
import com.business.carry.api.CashApiService;
import com.business.carry.event.AutoCashWithDrawalEvent;
import com.business.carry.event.AutoRefreshCashEvent;
import com.business.carry.widget.CarryCashWidget;
import com.business.carry.widget.DailyCPCCashWidget;
import com.business.carry.widget.ICarryCashItemClickListener;
import com.business.carry.widget.IDailyCashItemClickListener;
import com.business.getcash.CashCPCHelper;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.CarrySubWithDraw;
import com.business.modle.carry.CoinCashWithDrawal;
import com.business.modle.carry.WithDrawalBody;

import common.biz.ServiceManager;
import common.biz.service.FastAppAdService;
import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.model.TaskInfo;
import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现tab---包含CPC提现、进位提现
 */
public class CarryCashFragment extends BaseFragment implements ICashRefreshListener, ICarryCashItemClickListener, IDailyCashItemClickListener, IGetCashWithdrawData, ICarryLessListener, ICarryJumpToMoreListener, ICarryToVideo {

    /**
     * Argument keys: getInstance writes them into the bundle and afterCreate reads them back.
     */
    private static final String CASH_INFO_KEY = "cash_info_key";
    private static final String CASH_FROM_KEY = "cash_from_key";
    private DailyCPCCashWidget dailyCPCCashWidget;
    private CarryCashWidget carryCashWidget;
    /**
     * CPC config now on screen. It is null until data arrives, so every CPC path checks for null
     * first.
     */
    private CoinCashWithDrawal cpcCashWithdrawal;
    private ImageView guideFinger;
    /**
     * Set from the launch argument and cleared once the guide finger has been shown, so the guide
     * appears at most once per fragment.
     */
    private boolean needShowGuide;
    /**
     * Non-null only while the finger animation is running; cancelAnim uses it as the running flag.
     */
    private AnimatorSet animatorSet;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_carry_cash_withdrawal;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Map<String, String> extra = new HashMap<>(1);
            extra.put("tab", "0");
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        dailyCPCCashWidget = mRootView.findViewById(R.id.dailyCpcCashWidget);
        carryCashWidget = mRootView.findViewById(R.id.carryCashWidget);
        guideFinger = mRootView.findViewById(R.id.cpc_cash_finger);
        // With no arguments the widgets get neither data nor click listeners; only the helper
        // listener below is registered.
        if (getArguments() != null) {
            CarryCashData carryCashData = getArguments().getParcelable(CASH_INFO_KEY);
            String from = getArguments().getString(CASH_FROM_KEY);
            // Only the exact string "15" enables the guide. A null value gives false because
            // equals is called on the literal.
            needShowGuide = "15".equals(from);
            if (carryCashData != null) {
                cpcCashWithdrawal = carryCashData.cashWithdrawConfig;
                dailyCPCCashWidget.setData(carryCashData.cashWithdrawConfig);
                // The daily widget starts selected, so getCashBody prefers the CPC branch until a
                // carry item click deselects it.
                dailyCPCCashWidget.setSelected(true);
                dailyCPCCashWidget.setCarryCashClickListener(this);
                showGuideFinger();
                carryCashWidget.setDailyCashItemClickListener(this);
                carryCashWidget.setCarryLessListener(this);
                carryCashWidget.initData(carryCashData);
            }
        }
        // Registered on the singleton whether or not arguments exist. onDestroy clears it so the
        // helper stops calling back into a destroyed fragment.
        CashCPCHelper.getInstance().setCashCpcListener(cashCpcListener);
    }

    @Override
    public void onDestroy() {
        CashCPCHelper.getInstance().setCashCpcListener(null);
        super.onDestroy();
    }

    /**
     * Passes the data through the arguments bundle rather than fields, so afterCreate can read it
     * back when the fragment is created.
     */
    public static CarryCashFragment getInstance(CarryCashData carryCashData, String from) {
        CarryCashFragment fragment = new CarryCashFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CASH_INFO_KEY, carryCashData);
        bundle.putString(CASH_FROM_KEY, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCarryCashRefresh(CarryCashData carryCashData) {
        // Re-applies the widget's current selection after loading new data, so a choice the user
        // made survives a refresh. Exceptions are only logged, and any field assigned before the
        // failure keeps its new value.
        if (carryCashData != null) {
            try {
                cpcCashWithdrawal = carryCashData.cashWithdrawConfig;
                dailyCPCCashWidget.setData(carryCashData.cashWithdrawConfig);
                dailyCPCCashWidget.setSelected(dailyCPCCashWidget.isSelected());
                carryCashWidget.onRefreshData(carryCashData, 1);
            } catch (Exception e) {
                Log.e("CarryCashFragment", "onCarryCashRefresh failed", e);
            }
        }
    }

    @Override
    public void onCarryCashItemClick() {
        cpcWithdrawalClick();
    }

    @Override
    public void onDailyCashItemClick() {
        if (dailyCPCCashWidget != null) {
            dailyCPCCashWidget.setSelected(false);
        }
    }

    @Override
    public WithDrawalBody getCashBody() {
        CarrySubWithDraw carrySubWithDraw = carryCashWidget.getCarrySubWithDraw();
        if (cpcCashWithdrawal != null && cpcCashWithdrawal.totalNum > 0 && dailyCPCCashWidget.isSelected()) {
            if (cpcCashWithdrawal.cashWithdrawStatus == 1) {
                gotoCpcAd();
                return null;
            } else if (cpcCashWithdrawal.cashWithdrawStatus == 3) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "当前已无更多次数");
                return null;
            }
            WithDrawalBody withDrawalBody = new WithDrawalBody();
            // The config holds the amount as a string, so it is parsed here.
            withDrawalBody.amount = Double.parseDouble(cpcCashWithdrawal.amount);
            withDrawalBody.cashCarryType = 0;
            withDrawalBody.cashType = 0;
            withDrawalBody.adCode = cpcCashWithdrawal.adCode;
            return withDrawalBody;
        } else if (carrySubWithDraw != null) {
            WithDrawalBody withDrawalBody = new WithDrawalBody();
            withDrawalBody.id = carrySubWithDraw.id;
            withDrawalBody.amount = carrySubWithDraw.amount;
            withDrawalBody.carryCount = carrySubWithDraw.couponNum;
            withDrawalBody.cashCarryType = 1;
            withDrawalBody.cashType = 0;
            return withDrawalBody;
        }
        return null;
    }

    @Override
    public void onCarryLess(double amount, int couponNum) {
        new CarryCashNotEnoughDialog.Builder(getContext())
                .setAmount(amount)
                .setCouponNum(couponNum)
                .setShowVideo(CashCarryHelper.isCanGotoVideo())
                .setTotalCouponNum(CashCarryHelper.userCouponNum)
                .setCarryJumpToMiddleListener(this)
                .setCarryToVideoListener(this)
                .build().show();
    }

    @Override
    public void onJumpToCarryMiddle() {
        CashCarryHelper.onJumpToCarryMiddle(getContext());
    }

    @Override
    public void onCarryVideo() {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.adPositionId = "act_xianjinquanjl_1";
        ServiceManager.getService(FastAppAdService.class).showAd(2, 41, taskInfo, CashCarryHelper::reportVideo, null);
    }

    /**
     * Withdrawal goes out as an EventBus event rather than a direct API call. Nothing happens when
     * no config is loaded.
     */
    private void cpcWithdrawal() {
        if (cpcCashWithdrawal != null) {
            WithDrawalBody body = new WithDrawalBody();
            body.amount = Double.parseDouble(cpcCashWithdrawal.amount);
            body.cashCarryType = 0;
            body.cashType = 0;
            body.adCode = cpcCashWithdrawal.adCode;
            EventBus.getDefault().post(new AutoCashWithDrawalEvent(body));
        }
    }

    /**
     * Selects the daily widget first. Status 1 starts the ad and status 2 withdraws at once.
     * Status 3 shows a toast and returns early, so the carry selection and the guide finger stay
     * as they were. Any other status only selects the widget, resets the carry widget and stops
     * the guide.
     */
    private void cpcWithdrawalClick() {
        if (dailyCPCCashWidget != null && cpcCashWithdrawal != null) {
            dailyCPCCashWidget.setSelected(true);
            if (cpcCashWithdrawal.cashWithdrawStatus == 1) {
                gotoCpcAd();
            } else if (cpcCashWithdrawal.cashWithdrawStatus == 2) {
                cpcWithdrawal();
                cashWithdrawClickCount(false, true);
            } else if (cpcCashWithdrawal.cashWithdrawStatus == 3) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "当前已无更多次数");
                return;
            }
            // The carry widget's selection is reset only while that widget is visible.
            if (carryCashWidget != null && carryCashWidget.getVisibility() == View.VISIBLE) {
                carryCashWidget.resetUnSelectStatus();
            }
            // The first handled CPC click dismisses the guide finger.
            cancelAnim();
        }
    }

    private void gotoCpcAd() {
        if (cpcCashWithdrawal != null) {
            // isPre is true when the config has no amount yet; the flag is passed on to the helper
            // and to the click count.
            gotoCpcAd(TextUtils.isEmpty(cpcCashWithdrawal.amount));
        }
    }

    private void gotoCpcAd(boolean isPre) {
        if (cpcCashWithdrawal != null) {
            CashCPCHelper.getInstance().gotoCpcAd(getContext(), cpcCashWithdrawal.adCode, cpcCashWithdrawal.amount, cpcCashWithdrawal.cashWithdrawInspireCoin, isPre);
            cashWithdrawClickCount(isPre, false);
        }
    }

    private void cashWithdrawClickCount(boolean isPre, boolean isClickAfter) {
        Map<String, String> map = new HashMap<>();
        map.put("ClickState", isClickAfter ? "1" : "0");
        map.put("ClickBef", isPre ? "0" : "1");
    }

    /**
     * Runs after a CPC ad. A non-plaque callback whose adCode matches the current config reports
     * the task finished and posts the withdrawal. A plaque click compares dsp_cpm with cpm * 100:
     * with cpm 5, a dsp_cpm of 500 shows the busy toast, while 600 fetches the cash amount into
     * amountListener. A non-plaque callback for another adCode only sends the click report. The
     * click report is sent in every case, with ClickState "0" on the plaque path and "1"
     * otherwise.
     */
    private CashCPCHelper.CashCpcListener cashCpcListener = (adCode, adScene, amount, dsp_cpm, isPlaquesAdClick) -> {
        Map<String, String> map = new HashMap<>();
        map.put("ClickCpm", String.valueOf((dsp_cpm / 100)));
        map.put("ClickState", "1");
        if (!isPlaquesAdClick && cpcCashWithdrawal != null && cpcCashWithdrawal.adCode.equals(adCode)) {
            CashApiService.cpcTaskFinish(cpcCashWithdrawal.adCode, adScene, amount);
            cpcWithdrawal();
        } else if (isPlaquesAdClick) {
            if (cpcCashWithdrawal != null && dsp_cpm <= cpcCashWithdrawal.cpm * 100) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "当前提现人数过多，请稍后再试");
            } else if (cpcCashWithdrawal != null) {
                CashApiService.getCashAmount(cpcCashWithdrawal.adCode, adScene, this.amountListener);
            }
            map.put("ClickState", "0");
        }
        CountUtil.doClick(2, 1730, map);
    };

    /**
     * On success it posts a refresh event, stores the fetched amount as a string and relaunches
     * the ad with isPre false, so the ad now carries a known amount.
     */
    private IAmountListener amountListener = new IAmountListener() {
        @Override
        public void onSuccess(double amount) {
            EventBus.getDefault().post(new AutoRefreshCashEvent());
            if (cpcCashWithdrawal != null) {
                cpcCashWithdrawal.amount = String.valueOf(amount);
                gotoCpcAd(false);
            }
        }
    };

    /**
     * Hides the finger first. The finger pulses between 0.9x and 1.2x scale on both axes, 500 ms
     * each way, reversing forever until cancelAnim stops it.
     */
    private void showGuideFinger() {
        guideFinger.setVisibility(View.GONE);
        if (needShowGuide) {
            guideFinger.setVisibility(View.VISIBLE);
            needShowGuide = false;
            animatorSet = new AnimatorSet();
            ValueAnimator scaleX = ObjectAnimator.ofFloat(guideFinger, View.SCALE_X, 0.9f, 1.2f);
            ValueAnimator scaleY = ObjectAnimator.ofFloat(guideFinger, View.SCALE_Y, 0.9f, 1.2f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

    private void cancelAnim() {
        if (animatorSet != null && guideFinger != null) {
            guideFinger.setVisibility(View.GONE);
            animatorSet.cancel();
            // Clearing the field lets later calls skip the cancel, so repeated calls do no harm.
            animatorSet = null;
        }
    }
}
