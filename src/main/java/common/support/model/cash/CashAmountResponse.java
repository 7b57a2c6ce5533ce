package common.support.model.cash;

import common.support.model.BaseResponse;

/**
 * Cash amount granted by a CPC withdrawal ad (yuan).
 */
public class CashAmountResponse extends BaseResponse {
    public double data;
}
