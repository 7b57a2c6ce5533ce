/*
 * Forwards every object posted on the default EventBus in this process as a broadcast with
 * PinyinServiceHelper.ACTION, for the helper's receiver to re-post. The constructor subscribes
 * this instance and looks up one event class by name to filter out. onEventBusEvent turns each
 * remaining event into JSON plus its Class and a sticky flag. destroy must be called to
 * unsubscribe. ShareEvent instances are sent as a bare intent with no extras.
 */
package com.qualavel.client.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteCallbackList;

import com.brinotia.inputmethod.IPinyinListener;

import common.support.model.event.OpenUrlEvent;
import common.support.model.event.ShareEvent;
import common.support.net.JsonUtil;
import common.support.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinyinService {
    private static final String TAG = "PinyinService";
    private Context context;
    private Class bubbleEventClazz;
    private final RemoteCallbackList<IPinyinListener> listenerList = new RemoteCallbackList<>();

    public PinyinService(Context context) {
        this.context = context;
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
        try {
            // If the class is absent the field stays null and no event is filtered.
            bubbleEventClazz = Class.forName("com.qualavel.typing.events.BubbleShowEvent");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        Logger.d(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Taking Object with sticky=true delivers every event here, including sticky ones posted
     * before registration, on a background thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEventBusEvent(Object eventBusEvent) {
        // Matched by class name, so the filtered event is never broadcast.
        if (bubbleEventClazz != null && eventBusEvent.getClass().getName().equals(bubbleEventClazz.getName())) {
            Logger.d(TAG, "filter bubbleShowEvent");
            return;
        }
        String eventJson = JsonUtil.jsonFromObject(eventBusEvent);
        Logger.d(TAG, "onEventBusEvent event:" + eventJson + ",class:" + eventBusEvent.getClass() + ",thread:" + Thread.currentThread().getName());
        Intent intent = new Intent(PinyinServiceHelper.ACTION);
        // ShareEvent instances skip the extras, so their intent carries only the action.
        if (!isInProcessEvent(eventBusEvent)) {
            intent.putExtra(PinyinServiceHelper.KEY_EVENT, eventJson);
            intent.putExtra(PinyinServiceHelper.KEY_CLASS, eventBusEvent.getClass());
            if (!(eventBusEvent instanceof OpenUrlEvent)) {
                //openUrl需要处理为普通事件
                if (EventBus.getDefault().getStickyEvent(eventBusEvent.getClass()) != null) {
                    EventBus.getDefault().removeStickyEvent(eventBusEvent.getClass());
                    intent.putExtra(PinyinServiceHelper.KEY_STICKY, true);
                }
            }
        }
        // Sent for every event except the filtered one.
        context.sendBroadcast(intent);
    }

    private static boolean isInProcessEvent(Object eventBusEvent) {
        if (eventBusEvent instanceof ShareEvent) {
            return true;
        }
        return false;
    }
}
