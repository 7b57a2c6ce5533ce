package common.support.event;

/**
 * EventBus event: Asks the home screen to open the expression-maker chooser.
 */
public class OpenDialogEvent {
}
