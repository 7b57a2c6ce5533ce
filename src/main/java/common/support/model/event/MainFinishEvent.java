package common.support.model.event;

/**
 * Asks the home screen to finish.
 */
public class MainFinishEvent {
}
