package common.support.model.event;

/**
 * Posted when the keyboard shows (true) or hides (false).
 */
public class OnSoftVisibleEvent {
    public boolean isShow;

    public OnSoftVisibleEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
