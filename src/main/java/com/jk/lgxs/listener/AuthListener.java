package com.jk.lgxs.listener;

import com.jk.lgxs.PlatformType;

import java.util.Map;

/** Result of a sign-in: the platform's answer as a map (openid, access_token ...), an error, or a cancel. */
public interface AuthListener {
    void onComplete(PlatformType platformType, Map<String, String> map);

    void onError(PlatformType platformType, String msg);

    void onCancel(PlatformType platformType);

    /** The user refused the authorisation on the platform's page. */
    default void onRefused(PlatformType platformType) {
    }
}
