package common.support.model;

/**
 * Trial-mode switch and wallet layout of the user.
 */
public class TrialModeResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean trialMode;
        public int withdrawPageType;
        public int userType;
        public int withdrawCouponTabStatus;
        /** 1 = store audit build: the home screen stops early */
        public int auditMode;
    }
}
