package com.fennetec.modle.bean;

import com.fennetec.modle.response.WatermarkData;
import common.support.model.BaseResponse;

public class UploadWatermarkResponse extends BaseResponse {
    private WatermarkData data;

    public WatermarkData getData() {
        return data;
    }

    public void setData(WatermarkData data) {
        this.data = data;
    }
}
