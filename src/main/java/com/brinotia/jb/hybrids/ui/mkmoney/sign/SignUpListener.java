package com.brinotia.jb.hybrids.ui.mkmoney.sign;

/***
 * 签到协议
 */
public interface SignUpListener {
    /**
     * 签到
     */
    void onSignUpAction();
}
