package com.brinotia.jb.makeexpression.event;

import org.greenrobot.eventbus.EventBus;

/** Asks the keyboard to show the emotion (collected expressions) window. Posted on the default EventBus. */
public class ShowEmotionEvent {

    public static void send() {
        EventBus.getDefault().post(new ShowEmotionEvent());
    }
}
