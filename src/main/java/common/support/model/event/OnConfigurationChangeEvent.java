package common.support.model.event;

/**
 * Posted when the keyboard's configuration changes.
 */
public class OnConfigurationChangeEvent {
}
