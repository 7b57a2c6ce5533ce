package com.account.onkeyhelper;

import java.io.Serializable;

/**
 * The token a one-key (carrier) sign-in hands back. LoginHelper sends it whole, under
 * "chuangLanVO", in place of the mobile number and SMS code.
 */
public class OneKeyToken implements Serializable {
    public String token;

    public OneKeyToken() {
    }

    public OneKeyToken(String token) {
        this.token = token;
    }
}
