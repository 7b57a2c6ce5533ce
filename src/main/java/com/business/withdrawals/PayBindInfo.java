package com.business.withdrawals;

/**
 * The payout accounts bound to the user, one group of fields per channel (Alipay, WeChat, QQ), as
 * CashPresenter.initPayBindInfo fills them from the user's bind list.
 */
public class PayBindInfo {
    public boolean haveBindAli;
    public String aliNickName;
    public String aliPortrait;

    public boolean haveBindWx;
    public String wXNickName;
    public String wXPortrait;

    public boolean haveBindQq;
    public String qQNickName;
    public String qQPortrait;
}
