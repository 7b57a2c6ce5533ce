package common.support.model.event;

/**
 * Asks the transparent activity to open a URL.
 */
public class OpenUrlEvent {
    public String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }
}
