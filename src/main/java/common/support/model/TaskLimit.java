package common.support.model;

/**
 * Local record of a task's daily limit and its count-down.
 */
public class TaskLimit {
    public String code;
    public int status;
    public boolean isReceive;
    public int remainountLimit;
    public long taskCountTime;
}
