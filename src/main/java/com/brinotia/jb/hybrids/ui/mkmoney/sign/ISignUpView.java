package com.brinotia.jb.hybrids.ui.mkmoney.sign;

/**
 * Callbacks from SignUpPresenter; none arrive after its onDetchView clears the view.
 */
public interface ISignUpView {
    /**
     * 签到成功
     * @param rewardCoin
     */
    void onSignUpSuccess(int rewardCoin);

    /**
     * 签到失败
     * @param code
     * @param msg
     */
    void onSignUpFail(int code,String msg);

    /**
     * 开启签到弹窗
     */
    void onShowSignUpEveryDaysDialog();

    /**
     * 开启签到弹窗，并带上今天可领取的现金
     * @param signCoinReceive
     */
    void onShowSignUpEveryDaysDialog(double signCoinReceive);
}
