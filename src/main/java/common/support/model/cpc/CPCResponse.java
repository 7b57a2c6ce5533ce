package common.support.model.cpc;

import common.support.model.BaseResponse;

public class CPCResponse extends BaseResponse {
    private CPCData data;

    public CPCData getData() {
        return data;
    }

    public void setData(CPCData data) {
        this.data = data;
    }
}
