package com.jk.lgxs.listener;

import com.jk.lgxs.ExtInfo;

/** The signed-in user's profile (name, avatar, sex, ids), or an error. */
public interface ExtInfoCallback {
    void onExtInfo(ExtInfo extInfo);

    default void onError(String error) {
    }
}
