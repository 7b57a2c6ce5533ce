package common.support.model;

/**
 * What an ad/coin request needs to know about the task that asks for it.
 */
public class TaskInfo {
    public int taskId;
    public int eventId;
    public boolean isGoldDouble;
    public String adPositionId;
    public String ticket;
}
