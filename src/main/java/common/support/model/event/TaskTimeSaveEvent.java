package common.support.model.event;

/**
 * Posted when a task's count-down time is saved.
 */
public class TaskTimeSaveEvent {
}
