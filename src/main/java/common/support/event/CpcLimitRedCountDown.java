package common.support.event;

/**
 * EventBus event: The day-limited withdrawal countdown ran out; the cash page reloads its amounts.
 */
public class CpcLimitRedCountDown {
}
