/*
 * Presenter for IWebView whose ad methods have empty bodies. The private hasActive reads config
 * tiepianOpen: 1 means on and 2 means off. Any other value, or a null config, falls back to
 * checking the current time against two fixed millisecond windows.
 */
package com.brinotia.jb.combusiness.web;

import common.support.base.BasePresenter;
import common.support.model.config.ParameterConfig;
import common.support.utils.ConfigUtils;

public class WebPresenter extends BasePresenter<IWebView> {
    public WebPresenter() {
    }

    public void requestAd(String adId, String adType) {
    }

    private boolean hasActive() {
        ParameterConfig parameterConfig = ConfigUtils.getConfig();
        if (parameterConfig != null) {
            if (parameterConfig.tiepianOpen == 1) {
                return true;
            } else {
                return parameterConfig.tiepianOpen == 2 ? false : this.checkInActivityTime();
            }
        } else {
            return this.checkInActivityTime();
        }
    }

    private boolean checkInActivityTime() {
        long times1[] = new long[]{1572537600000L, 1572624000000L};
        long times2[] = new long[]{1573315200000L, 1573488000000L};
        long currenttime = System.currentTimeMillis();
        // The first window includes its start and excludes its end. The second excludes both ends,
        // so a time exactly equal to its start is outside.
        return currenttime >= times1[0] && currenttime < times1[1] || currenttime > times2[0] && currenttime < times2[1];
    }

    public void loadPatchAd(String posId) {
    }
}
