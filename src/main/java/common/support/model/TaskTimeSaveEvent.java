package common.support.model;

/**
 * Posted when a task's count-down time is saved.
 */
public class TaskTimeSaveEvent {
    public String code;
    public long time;
}
