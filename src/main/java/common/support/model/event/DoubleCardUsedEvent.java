package common.support.model.event;

/**
 * Posted when a double-coin card is used.
 */
public class DoubleCardUsedEvent {
}
