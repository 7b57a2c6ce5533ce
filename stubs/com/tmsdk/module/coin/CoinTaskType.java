// Stand-in for TMSDK's com.tmsdk.module.coin.CoinTaskType (not served): one kind of coin task
// and what it pays.
package com.tmsdk.module.coin;

public class CoinTaskType {
    public int task_type;
    public int coin_num;
    public String pkgName;

    public CoinTaskType() {
    }

    public CoinTaskType(int taskType, int coinNum, String pkgName) {
        this.task_type = taskType;
        this.coin_num = coinNum;
        this.pkgName = pkgName;
    }
}
