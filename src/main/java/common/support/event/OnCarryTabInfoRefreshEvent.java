package common.support.event;

/**
 * EventBus event: The withdrawal tab's info must be reloaded.
 */
public class OnCarryTabInfoRefreshEvent {
}
