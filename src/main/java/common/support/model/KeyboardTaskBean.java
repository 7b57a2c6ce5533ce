package common.support.model;

import java.util.List;

/**
 * Keyboard toolbar task config.
 */
public class KeyboardTaskBean extends BaseResponse {
    private TaskInfo data;

    public TaskInfo getData() {
        return data;
    }

    public void setData(TaskInfo data) {
        this.data = data;
    }

    public static class TaskInfo {
        private String taskId;
        private String packageName;
        private String icon;
        private String jumpUrl;
        private String taskType;
        private List<TaskInfo> appConfig;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public List<TaskInfo> getAppConfig() {
            return appConfig;
        }

        public void setAppConfig(List<TaskInfo> appConfig) {
            this.appConfig = appConfig;
        }
    }
}
