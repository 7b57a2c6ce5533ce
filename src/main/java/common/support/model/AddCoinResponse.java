package common.support.model;

/**
 * Answer of an add-coin request; data goes back to the H5 page as JSON.
 */
public class AddCoinResponse extends BaseResponse {
    public ConfirmOrDoubleCoinResponse.ConfirmDoubleData data;
}
