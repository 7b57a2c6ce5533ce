package common.biz.home;

import org.greenrobot.eventbus.EventBus;

/** Events the home screen and its tabs exchange over EventBus. */
public class HomeEvents {

    /**
     * Asks the home screen to show the tab with this name (sticky: the home screen may not be
     * registered yet). {@code _data} carries an optional jump (a JsJumpBean); isFromKeyboard says
     * the keyboard asked for it.
     */
    public static class TabSwitchEvent {
        public final String name;
        public final Object _data;
        public boolean isFromKeyboard;

        public TabSwitchEvent(String name, Object data) {
            this.name = name;
            this._data = data;
        }

        public static void send(String name, boolean isFromKeyboard) {
            TabSwitchEvent event = new TabSwitchEvent(name, null);
            event.isFromKeyboard = isFromKeyboard;
            EventBus.getDefault().postSticky(event);
        }
    }

    /** A tab became the selected one. */
    public static class TabSelectEvent {
        public final String name;
        public final boolean isFromKeyboard;

        public TabSelectEvent(String name, boolean isFromKeyboard) {
            this.name = name;
            this.isFromKeyboard = isFromKeyboard;
        }

        public static void send(String name) {
            send(name, false);
        }

        public static void send(String name, boolean isFromKeyboard) {
            EventBus.getDefault().post(new TabSelectEvent(name, isFromKeyboard));
        }
    }

    /** Asks the tab with this name to reload its data. */
    public static class TabRefreshEvent {
        public final String name;

        public TabRefreshEvent(String name) {
            this.name = name;
        }

        public static void send(String name) {
            EventBus.getDefault().post(new TabRefreshEvent(name));
        }
    }

    /** Shows (action 1) or hides (action 2) the keyboard embedded in the home screen. */
    public static class EmbeddedKeyboardEvent {
        public static final int ACTION_SHOW = 1;
        public static final int ACTION_HIDE = 2;

        public final int action;

        public EmbeddedKeyboardEvent(int action) {
            this.action = action;
        }

        public static void showEmbeddedKeyboard() {
            EventBus.getDefault().post(new EmbeddedKeyboardEvent(ACTION_SHOW));
        }

        public static void hideEmbeddedKeyboard() {
            EventBus.getDefault().post(new EmbeddedKeyboardEvent(ACTION_HIDE));
        }
    }
}
