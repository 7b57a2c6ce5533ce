/*
 * Response body whose data holds a list of Encourage items, a withdraw coin amount and a flag for
 * whether a withdrawal has happened.
 */
package com.account.modle;

import common.support.model.BaseResponse;

import java.util.List;

public class EncourageResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing EncourageResponse.
     */
    public class Data{
        private List<Encourage> encourage;
        private int withdrawCoin;
        private boolean hasWithdraw;

        public List<Encourage> getEncourage() {
            return encourage;
        }

        public void setEncourage(List<Encourage> encourage) {
            this.encourage = encourage;
        }

        public int getWithdrawCoin() {
            return withdrawCoin;
        }

        public void setWithdrawCoin(int withdrawCoin) {
            this.withdrawCoin = withdrawCoin;
        }

        public boolean isHasWithdraw() {
            return hasWithdraw;
        }

        public void setHasWithdraw(boolean hasWithdraw) {
            this.hasWithdraw = hasWithdraw;
        }
    }
}
