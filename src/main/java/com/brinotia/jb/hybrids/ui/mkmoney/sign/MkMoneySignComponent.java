/*
 * Shows a daily sign-in widget: a seven-column grid of day cells, a header with either today's
 * coin reward or a consecutive-days cash banner, and two sign-in dialogs. setData must run first,
 * because it caches the SignUp model, the sign task and the reward totals that the click handlers
 * and dialogs read later. Tapping today's unsigned cell, or the daily dialog's button, calls
 * SignUpPresenter.startSignUp. Its success callback shows the success dialog and posts
 * OnRefreshMkMoneyEvent so the page can reload. checkIsSignUp asks the presenter whether to pop
 * the daily dialog, and detaching from the window clears the presenter's link back to this view.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.sign;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinotia.jb.hybrids.R;
import com.brinotia.jb.hybrids.ui.mkmoney.OnRefreshMkMoneyEvent;

import common.support.base.BaseApp;
import common.support.model.UserTask;
import common.support.model.response.home.SignUp;
import common.support.model.response.home.SignUpInfo;
import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到组件的布局管理
 */
public class MkMoneySignComponent extends RelativeLayout implements ISignUpView {

    /**
     * Sets the column count of the day grid and the day count at which setData switches the cash
     * banner label from one wording to the other.
     */
    private static final int SIGN_CASH_DAYS = 7;
    private View mRootView;
    private RecyclerView signDaysRecycler;
    private TextView tvSignCoin,tvSignedDays,tvSignedLbel,tvSignLabel,tvmlsb,tvSignCashDay,tvSignCashMoney,tvSignCashLabel;
    private MkSignAdapter mkSignAdapter;
    private UserTask signTask;
    private RelativeLayout signMkLayout,cashSignRelayout;
    private SignUpPresenter signUpPresenter;

    /**
     * Cash shown in the success dialog. It is written by a tapped day cell or by the presenter's
     * daily check, so it holds whichever of the two happened last.
     */
    private double signCashReceive;
    /**
     * Copied from the SignUp model in setData and reused by both dialogs. signDoubleStatus is 0
     * before the video doubling and 1 after it.
     */
    private int todaySignUpCoin,totalSignUpCoin,signUpMaxNum,signDoubleStatus;
    /**
     * True while the dialog opened by the daily check is the current flow. Any cell tap resets it,
     * so the next success dialog treats the sign-in as manual.
     */
    private boolean isEverySignUpShow;
    /**
     * Last model passed to setData; checkIsSignUp does nothing while it is still null.
     */
    public SignUp _signUp;

    public MkMoneySignComponent(Context context) {
        this(context,null);
    }

    public MkMoneySignComponent(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MkMoneySignComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadLayoutView();
    }


    private void loadLayoutView(){
        // Inflating with this as the root attaches the layout directly to the component, so the
        // lookups below search its own children.
        mRootView = View.inflate(getContext(), R.layout.layout_mk_sign_widget,this);
        signDaysRecycler = mRootView.findViewById(R.id.signDaysRecycler);
        tvSignCoin = mRootView.findViewById(R.id.tvSignCoin);
        tvSignedDays = mRootView.findViewById(R.id.tvSignedDays);
        tvSignedLbel = mRootView.findViewById(R.id.tvSignedLbel);
        tvSignLabel = mRootView.findViewById(R.id.tvSignLabel);
        tvmlsb = mRootView.findViewById(R.id.tvmlsb);
        signMkLayout = mRootView.findViewById(R.id.signMkLayout);
        cashSignRelayout = mRootView.findViewById(R.id.cashSignRelayout);
        tvSignCashDay = mRootView.findViewById(R.id.tvSignCashDay);
        tvSignCashMoney = mRootView.findViewById(R.id.tvSignCashMoney);
        tvSignCashLabel = mRootView.findViewById(R.id.tvSignCashLabel);
        // Scrolling is disabled so the seven-column grid lays out in full inside the enclosing
        // page instead of scrolling by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),SIGN_CASH_DAYS){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        signDaysRecycler.setNestedScrollingEnabled(false);
        signDaysRecycler.setLayoutManager(layoutManager);
        mkSignAdapter = new MkSignAdapter(R.layout.mk_item_sign);
        signDaysRecycler.setAdapter(mkSignAdapter);
        signMkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // signTask is set only in setData, so taps that come before any data do nothing.
                if(signTask != null){
                    // Opens the sign detail page with the task's URL. The back button is hidden
                    // unless isBackButton equals 1.
                    ARouter.getInstance().build("/combusiness/signdetail"
                    ).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withString("key_h5_url",signTask.url)
                            .withBoolean("KEY_HIDE_BACK",signTask.isBackButton == 1 ?false:true)
                            .withBoolean("key_h5_is_fullscreen",true)
                            .navigation();
                }

            }
        });
        mkSignAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isEverySignUpShow = false;
                // The tapped cell's cash is stored before the today check, so tapping any day
                // changes the cash that a later success dialog shows.
                SignUpInfo signUpInfo = mkSignAdapter.getData().get(position);
                signCashReceive = signUpInfo.cash;
                // Only today's cell acts. If it is unsigned, sign-in starts. If it is signed and
                // doubleStatus is 0, the doubling video starts. If it is signed and already
                // doubled, nothing happens.
                if(!signUpInfo.today){
                    return;
                }
                if(!signUpInfo.hasSignUp){ //未签到状态 签到
                    signUpPresenter.startSignUp(signTask);
                    CountUtil.doClick(13,762);
                }else{
                    if(signDoubleStatus == 0){ //0未看视频翻倍 1看视频已翻倍
                        SignUpUtils.lookVideoForSignUpDouble(true,"2","21","signin_extracoin_2");
                    }

                }
            }
        });
        // Created after the listeners are set up; the listeners only use it on a tap, which comes
        // after construction.
        signUpPresenter = new SignUpPresenter(this);
    }

    public void setData(SignUp signUp){
        try {
            _signUp = signUp;
            tvSignedDays.setText(""+signUp.finishNum);
            signUpMaxNum = signUp.maxNum;
            totalSignUpCoin = signUp.totalCoin;
            tvSignedLbel.setText(String.format("/%s天",signUp.maxNum));
            int maxNum = signUp.maxNum;
            // SignUpUtils.getSignDays turns the server list into maxNum cells. The first cell that
            // is today and unsigned supplies todaySignUpCoin; if no cell matches, the previous
            // value stays.
            List<SignUpInfo> signUps = SignUpUtils.getSignDays(maxNum,signUp.signUps);
            for(SignUpInfo info:signUps){
                if(info.today && !info.hasSignUp){
                    todaySignUpCoin = info.coin;
                    break;
                }
            }

            //如果为0 则是普通签到
            tvSignCoin.setVisibility(signUp.days4Title == 0 ? VISIBLE : GONE);
            tvSignLabel.setVisibility(signUp.days4Title == 0 ? VISIBLE : GONE);
            tvmlsb.setVisibility(signUp.days4Title == 0 ? VISIBLE : GONE);

            // A nonzero days4Title replaces the coin header with the cash banner. For example,
            // days4Title 3 with cash4Title 5.8 shows 3 and 5, and picks the label used below seven
            // days.
            cashSignRelayout.setVisibility(signUp.days4Title == 0 ? GONE : VISIBLE);
            tvSignCashDay.setText(""+signUp.days4Title);
            tvSignCashLabel.setText(signUp.days4Title >= SIGN_CASH_DAYS ? "再连续签到" : "连续签到");
            // The cast truncates, so 5.8 is displayed as 5.
            int cash = (int) signUp.cash4Title;
            tvSignCashMoney.setText(""+cash);

            tvSignCoin.setText(""+todaySignUpCoin);
            signTask = signUp.signUpTask;
            //翻倍状态 0未看视频翻倍 1看视频已翻倍
            signDoubleStatus = signUp.doubleStatus;
            // The adapter reads doubleStatus while binding, so it has to be set before setNewData
            // rebinds the cells.
            mkSignAdapter.doubleStatus = signUp.doubleStatus;
            mkSignAdapter.setNewData(signUps);
        } catch (Exception e) {

        }
    }

    /**
     * 检查是否显示签到效果
     */
    public void checkIsSignUp(){
        // Needs setData to have run; the presenter decides on its own whether the daily dialog
        // appears.
        if(_signUp != null){
            signUpPresenter.checkIsSignUp(_signUp);
        }
    }

    /**
     * 签到成功 弹出签到成功效果
     * @param rewardCoin
     */
    @Override
    public void onSignUpSuccess(int rewardCoin) {
        //签到成功弹窗
        showOnSignUpSuccessDialog(rewardCoin);
        //刷新界面
        EventBus.getDefault().post(new OnRefreshMkMoneyEvent(true));
    }

    /**
     * 签到失败 吐司提示
     * @param code
     * @param msg
     */
    @Override
    public void onSignUpFail(int code, String msg) {
        // Shows the message from whichever stage of the presenter's two-step sign-in failed.
        ToastUtils.showSafeToast(BaseApp.getContext(),msg);
    }

    /**
     * 显示每日签到弹窗，并更新本地签到状态
     */
    @Override
    public void onShowSignUpEveryDaysDialog() {
        try {
            // Set to true before building, so this dialog and any success dialog that follows know
            // they belong to the automatic daily prompt.
            isEverySignUpShow = true;
            SignDialog.Builder builder = new SignDialog.Builder(getContext());
            // setIsDouble(false) makes the button a sign-in button that calls back into
            // startSignUp. The event id comes from the task's first event, and any exception while
            // building skips the dialog through the catch.
            SignDialog signDialog = builder.setSignUpTotalCoin(""+totalSignUpCoin)
                    .setCoin(""+todaySignUpCoin)
                    .setSignCash(signCashReceive)
                    .setDays(""+signUpMaxNum)
                    .setIsEveryDaySignUp(isEverySignUpShow) //是否是自动签到
                    .setIsDouble(false)//是否已点击签到
                    .setSignUpListener(new SignUpListener() { //点击签到回调
                        @Override
                        public void onSignUpAction() {
                            signUpPresenter.startSignUp(signTask);

                        }
                    })
                    .setEventId(signTask.events.get(0).eventId)
                    .build(tvSignCoin);
            // After the dialog is shown, the local sign status is recorded as true; this step is
            // skipped if building or showing threw.
            signDialog.show();
            //更新本地签到状态
            SignUpUtils.updateLocalSignStatus(true);
        } catch (Exception e) {

        }
    }

    /**
     * 记录今天可领取的现金，并显示签到弹窗
     * @param signCoinReceive 今天签到可领取的现金
     */
    @Override
    public void onShowSignUpEveryDaysDialog(double signCoinReceive) {
        // The cash must be stored before delegating, because the no-argument overload reads
        // signCashReceive while it builds the dialog.
        signCashReceive = signCoinReceive;
        onShowSignUpEveryDaysDialog();
    }

    //展示签到完成弹窗
    private void showOnSignUpSuccessDialog(int coin){
        try {
            SignDialog.Builder builder = new SignDialog.Builder(getContext());
            // setIsDouble(true) turns this into the success view. Its button plays the reward
            // video with ad type 2, source task 21 and this ad position, and its cash row appears
            // only when signCashReceive is nonzero.
            SignDialog signDialog = builder.setSignUpTotalCoin(""+totalSignUpCoin)
                    .setCoin(""+coin)
                    .setSignCash(signCashReceive)
                    .setAdType("2")
                    .setDays(""+signUpMaxNum)
                    .setIsEveryDaySignUp(isEverySignUpShow) //是否是自动签到
                    .setIsDouble(true)//是否已点击签到
                    .setSourceTask("21")
                    .setAdPositionId("signin_coin_2")
                    .build(tvSignCoin);
            signDialog.show();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the presenter's view reference means network callbacks that arrive after the
        // widget leaves the screen reach no view.
        if(signUpPresenter != null){
            signUpPresenter.onDetchView();
        }
        super.onDetachedFromWindow();
    }
}
