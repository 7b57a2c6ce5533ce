package common.support.model;

import java.io.Serializable;

/**
 * Task behind the keyboard toolbar icon.
 */
public class KeyboardTask implements Serializable {
    private String taskCode;
    private int jumpType;
    private String jumpValue;
    private Info dailyVO;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

    public Info getDailyVO() {
        return dailyVO;
    }

    public void setDailyVO(Info dailyVO) {
        this.dailyVO = dailyVO;
    }
}
