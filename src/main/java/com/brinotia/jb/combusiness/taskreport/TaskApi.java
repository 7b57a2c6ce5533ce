/*
 * Declares task and reward operations (reward count, task list, reward claiming, and entertainment
 * visit, time and click reports) that take a response class and a GET or POST listener from
 * NetUtils; every method body is empty, so each call returns at once without invoking the
 * listener.
 */
package com.brinotia.jb.combusiness.taskreport;

import common.support.net.NetUtils;

public class TaskApi {

    public <T> void getRewardNum(Class<T> tClass, NetUtils.OnGetNetDataListener listener) {
    }

    protected <T> void getRequest(String url, Class<T> tClass, NetUtils.OnGetNetDataListener listener) {
    }

    protected <T> void postRequest(String url, Class<T> tClass, NetUtils.OnPostNetDataListener listener) {
    }

    /**
     * 获取任务列表
     */
    public <T> void getTaskList(Class<T> tClass, NetUtils.OnGetNetDataListener listener) {
    }


    /**
     * 领取任务奖励
     */
    public <T> void receiveTaskReward(Class<T> tClass, NetUtils.OnGetNetDataListener listener) {
    }

    public void reportEntertainmentVisit() {

    }

    public void reportEntertainmentTime(NetUtils.OnPostNetDataListener listener) {

    }

    public <T> void reportEntertainmentClick(NetUtils.OnPostNetDataListener listener) {

    }
}
