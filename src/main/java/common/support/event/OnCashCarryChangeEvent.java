package common.support.event;

/**
 * EventBus event: The wallet's withdrawable amount changed; cash screens refresh.
 */
public class OnCashCarryChangeEvent {
}
