package com.qualavel.client.pinyin.data;

/**
 * Shows and clicks of the keyboard's task icon, reported with the task request.
 */
public class UploadTaskInfoData {
    public String taskId;
    public int showCount;
    public int clickCount;

    public UploadTaskInfoData() {
    }
    
    public UploadTaskInfoData(String taskId, int showCount, int clickCount) {
        this.taskId = taskId;
        this.showCount = showCount;
        this.clickCount = clickCount;
    }
}
