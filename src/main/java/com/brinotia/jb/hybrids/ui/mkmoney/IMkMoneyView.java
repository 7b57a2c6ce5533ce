/*
 * Callbacks for loaded home data, a load failure, or a coin reward.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import common.support.model.HomeData;

public interface IMkMoneyView {
    void onGetMKMoneyData(HomeData homeData);

    void onGetMKMoneyDataFail(int errCode, String errMsg);

    void onReceiveTimeReward(int rewardCoin, String ticket);
}
