package common.support.model.event;

/**
 * Posted after a withdrawal on the classic cash page.
 */
public class CashEvent {
}
