package com.fennetec.modle.response;

import common.support.model.BaseResponse;

public class MadedEmotionResponse extends BaseResponse {
    public MadedEmotionData data;
}
