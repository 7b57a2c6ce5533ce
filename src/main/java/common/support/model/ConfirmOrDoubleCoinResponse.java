package common.support.model;

/**
 * Answer of confirming or doubling a coin reward.
 */
public class ConfirmOrDoubleCoinResponse extends BaseResponse {
    public ConfirmDoubleData data;

    public static class ConfirmDoubleData {
        /** coins granted */
        public int coin;
        /** balance after the grant */
        public int balance;
        public String ticket;
    }
}
