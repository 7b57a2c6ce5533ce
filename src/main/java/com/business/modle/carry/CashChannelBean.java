package com.business.modle.carry;

/**
 * A payout channel shown on the wallet page (WeChat, Alipay, QQ).
 */
public class CashChannelBean {
    /** 1 = Alipay, 2 = WeChat, 3 = QQ */
    public int cashChannelType;
    public String channelName;
    /** drawable resource */
    public int channelIcon;
    public boolean isSelected;
    public boolean isShowLabel;
}
