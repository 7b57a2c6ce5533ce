/*
 * Response model whose data holds one tip string in a non-static inner class.
 */
package com.qualavel.client;

import common.support.model.BaseResponse;

public class UpTipResponse extends BaseResponse {
    public UpTipData data;
    public class UpTipData{
        public String tip;

    }
}
