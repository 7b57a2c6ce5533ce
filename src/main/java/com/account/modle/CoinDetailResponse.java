package com.account.modle;

import common.support.model.BaseResponse;
import java.math.BigDecimal;
import java.util.List;

/**
 * Coin summary with the first page of the history.
 */
public class CoinDetailResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private long cur;
        private long today;
        private long total;
        /** yuan per coin */
        private BigDecimal rate;
        private Flow flow;

        public long getCur() {
            return cur;
        }

        public void setCur(long cur) {
            this.cur = cur;
        }

        public long getToday() {
            return today;
        }

        public void setToday(long today) {
            this.today = today;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public BigDecimal getRate() {
            return rate;
        }

        public void setRate(BigDecimal rate) {
            this.rate = rate;
        }

        public Flow getFlow() {
            return flow;
        }

        public void setFlow(Flow flow) {
            this.flow = flow;
        }
    }

    public static class Flow {
        private List<CoinDetail> list;

        public List<CoinDetail> getList() {
            return list;
        }

        public void setList(List<CoinDetail> list) {
            this.list = list;
        }
    }
}
