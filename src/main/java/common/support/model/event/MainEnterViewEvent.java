package common.support.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the home screen to refresh its floating entry.
 */
public class MainEnterViewEvent {
    public static void send() {
        EventBus.getDefault().post(new MainEnterViewEvent());
    }
}
