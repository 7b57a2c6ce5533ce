package common.support.model.event;

/**
 * Posted when a home dialog is dismissed.
 */
public class DialogDismissEvent {
}
