package common.support.model.event;

/**
 * Click on the task icon of the keyboard toolbar.
 */
public class KeyboardIconEvent {
    private String taskType;
    private String taskId;
    /** Where the click came from (0 = the keyboard's time-reward icon). */
    private int source;
    private String jumpUrl;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
