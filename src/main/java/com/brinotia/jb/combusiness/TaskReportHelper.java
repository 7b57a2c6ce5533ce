/*
 * Reports play activity for one task id to the server through TaskApi. reportTaskVisit posts a
 * click with relateId and type "1". onGameStart stamps the start time, and onGameStop posts the
 * whole seconds elapsed as cost. onGameStart must run before onGameStop, because the start field
 * begins at 0 and the elapsed time would otherwise be measured from the epoch. The success and
 * failure callbacks take no action.
 */
package com.brinotia.jb.combusiness;

import com.brinotia.jb.combusiness.taskreport.TaskApi;

import common.support.net.NetUtils;
import common.support.utils.Logger;
import common.support.utils.StringUtils;

import java.util.HashMap;

/**
 * 游戏任务上报
 */
public class TaskReportHelper {

    private String mTaskId;
    private long currentResumeTime = 0;

    public TaskReportHelper(String taskId) {
        mTaskId = taskId;
    }

    public void onGameStart() {
        currentResumeTime = System.currentTimeMillis();
    }

    public void onGameStop() {
        // Milliseconds are divided by 1000 before the int cast, which truncates: 2,999 ms gives 2
        // seconds and 999 ms gives 0, which reportTaskPlayTime then drops.
        int resumeTime = (int) ((System.currentTimeMillis() - currentResumeTime) / 1000);
        reportTaskPlayTime(mTaskId, resumeTime);
    }

    public void reportTaskVisit() {
        // Without a task id, nothing is posted.
        if (StringUtils.isEmpty(mTaskId)) {
            return;
        }
        Logger.d("TaskReportHelper", "reportTaskPlayTime taskId = " + mTaskId);
        //上报任务点击
        TaskApi taskApi = new TaskApi();
        taskApi.reportEntertainmentClick(new NetUtils.OnPostNetDataListener() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFail(int code, String msg, Object rawData) {

            }

            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("relateId", mTaskId);
                params.put("type", "1");
                return params;
            }
        });
    }

    private void reportTaskPlayTime(String taskId, int playTime) {
        // Empty ids and durations of zero or less are not sent, so a stop within one second of the
        // start posts nothing.
        if (StringUtils.isEmpty(taskId) || playTime <= 0) {
            return;
        }
        Logger.d("TaskReportHelper", "reportTaskPlayTime taskId = " + taskId + " playTime = " + playTime);
        TaskApi taskApi = new TaskApi();
        taskApi.reportEntertainmentTime(new NetUtils.OnPostNetDataListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg, Object rawData) {

            }

            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("relateId", taskId);
                params.put("type", "1");
                params.put("cost", playTime);
                return params;
            }
        });
    }

}
