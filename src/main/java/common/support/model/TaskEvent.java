package common.support.model;

/**
 * An event (step) of a task with its coin reward.
 */
public class TaskEvent {
    public String eventId;
    public int coin;
    public int score;
}
