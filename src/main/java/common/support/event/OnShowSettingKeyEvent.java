package common.support.event;

/**
 * EventBus event: Asks the keyboard to show its settings panel.
 */
public class OnShowSettingKeyEvent {
}
