package common.support.model.event;

/**
 * Re-arms the open-activity permission prompt.
 */
public class ShowOpenPermissionEvent {
}
