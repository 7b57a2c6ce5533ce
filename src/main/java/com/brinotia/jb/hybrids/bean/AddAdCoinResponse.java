package com.brinotia.jb.hybrids.bean;

import common.support.model.BaseResponse;

/**
 * Coins granted for a CPC ad.
 */
public class AddAdCoinResponse extends BaseResponse {
    public int data;
}
