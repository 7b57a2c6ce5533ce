package common.support.model.event;

/**
 * Posted when settings change.
 */
public class ConfigChangeEvent {
}
