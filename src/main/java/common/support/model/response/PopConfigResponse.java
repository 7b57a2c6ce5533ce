package common.support.model.response;

import common.support.model.BaseResponse;
import common.support.model.UserTask;
import java.io.Serializable;
import java.util.List;

/**
 * Home popups.
 */
public class PopConfigResponse extends BaseResponse {
    private List<PopConfig> data;

    public List<PopConfig> getData() {
        return data;
    }

    public void setData(List<PopConfig> data) {
        this.data = data;
    }

    /** A popup: where it shows (position 1 = make money, 2 = me, 3 = typing, 4 = entertainment), how often, and what a click opens (jumpType "0" native page, "1" web, "2" task, "4" other app). */
    public static class PopConfig implements Serializable {
        private String id;
        private int position;
        private int rank;
        private String backImg;
        private String businessCode;
        private String jumpType;
        private String jumpValue;
        private UserTask coinTask;
        /** shows allowed (0 = no limit) */
        private int timesLimit;
        /** clicks allowed (0 = no limit) */
        private int clicksLimit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getBackImg() {
            return backImg;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public String getBusinessCode() {
            return businessCode;
        }

        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpValue() {
            return jumpValue;
        }

        public void setJumpValue(String jumpValue) {
            this.jumpValue = jumpValue;
        }

        public UserTask getCoinTask() {
            return coinTask;
        }

        public void setCoinTask(UserTask coinTask) {
            this.coinTask = coinTask;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public void setTimesLimit(int timesLimit) {
            this.timesLimit = timesLimit;
        }

        public int getClicksLimit() {
            return clicksLimit;
        }

        public void setClicksLimit(int clicksLimit) {
            this.clicksLimit = clicksLimit;
        }
    }
}
