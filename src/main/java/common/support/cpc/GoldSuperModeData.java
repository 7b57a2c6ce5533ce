package common.support.cpc;

import common.support.model.BaseResponse;

/** Server answer to the super-coin mode query: data 1 means the mode is on. */
public class GoldSuperModeData extends BaseResponse {
    public int data;
}
