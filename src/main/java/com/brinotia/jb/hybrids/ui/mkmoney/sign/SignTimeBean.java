package com.brinotia.jb.hybrids.ui.mkmoney.sign;

/**
 * 签到时间限制
 */

public class SignTimeBean {
    /**
     * 每次签到的时间
     */
    public long signTimes;
    /**
     * 本地签到缓存
     */
    public boolean isShow;
}
