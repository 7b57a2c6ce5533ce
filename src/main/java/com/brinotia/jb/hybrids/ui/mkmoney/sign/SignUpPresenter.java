/*
 * Runs sign-in for an ISignUpView. checkIsSignUp decides whether to prompt for the day.
 * startSignUp makes a two-step coin call: CoinHelper.addCoin returns a ticket, and
 * CoinHelper.ConfirmCoin then redeems that ticket. The outcome of either step is reported back to
 * the view. After onDetchView clears the view, callbacks report nothing.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.sign;

import common.support.base.BaseApp;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.model.UserTask;
import common.support.model.response.home.SignUp;
import common.support.model.response.home.SignUpInfo;
import common.support.net.CoinHelper;

import java.util.List;

public class SignUpPresenter {
    ISignUpView signUpView;

    public SignUpPresenter(ISignUpView view) {
        this.signUpView = view;
    }

    /**
     * 检查是否需要显示每日签到
     */
    public void checkIsSignUp(SignUp signUp){
        // Searches the raw server list, not the widget's reshaped grid, for the first entry that
        // is today and unsigned, and takes its cash.
        double coinReceive = 0;
        boolean isToDay = false;
        List<SignUpInfo> signUps = signUp.signUps;
        for(SignUpInfo signUpInfo:signUps){
            if(signUpInfo.today && !signUpInfo.hasSignUp){
                isToDay = true;
                coinReceive = signUpInfo.cash;
                break;
            }
        }

        //判断 是否每天签到
        boolean isShowEveryDaySignUp = false;
        // The local status check runs only while today is unsigned, so a day that is already
        // signed never prompts.
        if(isToDay){ //找到今天
            isShowEveryDaySignUp = SignUpUtils.checkLocalSignStatus();
        }
        if(isShowEveryDaySignUp && signUpView != null){
            // A cash value of 0 uses the no-argument overload, which leaves the view's earlier
            // cash as it is; nonzero cash is passed on.
            if(coinReceive == 0){
                signUpView.onShowSignUpEveryDaysDialog();
            }else {
                signUpView.onShowSignUpEveryDaysDialog(coinReceive);
            }
        }
    }

    /**
     * 开始签到
     */
    public void startSignUp(UserTask task){
        // A task with no events has no event id, so no request is made and the view gets no
        // callback.
        if(task.events == null || task.events.size() == 0){
            return;
        }
        String eventId = task.events.get(0).eventId;
        CoinHelper.addCoin(BaseApp.getContext(), eventId,
                new CoinHelper.AddCoinListener() {
                    @Override
                    public void onGetTicket(String ticket) {
                        // The ticket from the first step is what the confirm call redeems for the
                        // reward.
                        startSignUpConfirm(ticket);
                    }

                    @Override
                    public void onGetError(int code, String msg) {
                        if(signUpView != null){
                            signUpView.onSignUpFail(code,msg);
                        }
                    }
                });
    }

    private void startSignUpConfirm(String ticket){
        CoinHelper.ConfirmCoin(BaseApp.getContext(), ticket, new CoinHelper.ConfirmCoinListener() {
            @Override
            public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData confirm) {
                if(signUpView != null){
                    // The coin amount in the confirm response is the value the success dialog
                    // shows.
                    signUpView.onSignUpSuccess(confirm.coin);
                }
            }

            @Override
            public void onGetError(int code, String message) {
                if(signUpView != null){
                    signUpView.onSignUpFail(code,message);
                }
            }
        });
    }


    /**
     * The null checks in every callback rely on this call, so late responses after detaching reach
     * no view.
     */
    public void onDetchView(){
        if(signUpView != null){
            signUpView = null;
        }
    }
}
