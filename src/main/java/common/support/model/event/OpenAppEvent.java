package common.support.model.event;

/**
 * Asks the transparent activity to open an app.
 */
public class OpenAppEvent {
    public String packageName;

    public OpenAppEvent(String packageName) {
        this.packageName = packageName;
    }
}
