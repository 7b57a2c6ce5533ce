/*
 * Detects when the app as a whole moves between foreground and background, when it runs as a main
 * process and an input-method process. Each process counts its started activities and writes that
 * count to shared preferences under its own key, then reads the other process's key. A switch to
 * the foreground is reported only when the local count rises to 1 and the other process's count is
 * 0. A switch to the background is reported only when the local count falls to 0 and the other
 * count is also 0. The constructor clears this process's key, and register must be called before
 * any callbacks arrive.
 */
package com.qualavel.client.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.bugly.crashreport.BuglyLog;

import common.support.base.BaseApp;
import common.support.base.BaseTransparentActivity;
import common.support.model.event.AppBackEvent;
import common.support.utils.ActivityStack;
import common.support.utils.Logger;
import common.support.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class AppFrontBackHelper {

    /**
     * Set by register; it may be null, so every call to it is guarded.
     */
    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Each process writes its own count under one of these keys and reads the other key to learn
     * whether the other process has visible activities.
     */
    private static final String KEY_ACTIVITY_START_COUNT_MAIN = "key_activity_start_count_main";
    private static final String KEY_ACTIVITY_START_COUNT_INPUT = "key_activity_start_count_input";

    /**
     * The start count lives inside this callbacks object, so each helper instance keeps its own
     * count for its own process.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // activity 开始计数
        private int activityStartCount = 0;
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created activity, transparent or not, goes into ActivityStack and is removed
            // in onActivityDestroyed.
            ActivityStack.getInstance().register(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            BuglyLog.i("ActivityStack", activity.getClass().getName() + " Started");
            // Transparent activities are not counted, so opening or closing one never triggers a
            // front or back event.
            if (activity instanceof BaseTransparentActivity) {
                return;
            }

            activityStartCount++;

            // The count is stored before the other process is checked, so the other process sees
            // the new value when it runs its own check.
            saveActivityCount(activityStartCount);
            // 该回调方法为app处于后台到前台的切换点
            // activityStartCount ==1 in 当前进程
            // 只有当另一个进程的activityStartCount 也为0时 认为 app处于后台切换到前台 否则 app一直处于前台没有切换过
            if (activityStartCount == 1) {
                // Example: the main count goes from 0 to 1 while the input process has stored 2,
                // so no onFront is sent because the app was already visible.
                if (getOtherProcessActivityCount() == 0) {
                    if (mOnAppStatusListener != null) {
                        mOnAppStatusListener.onFront();
                    }
                    showPatchAd();
                }
            }
            Logger.d("ObverseApp", "onActivityStarted: activityStartCount = " +
                    activityStartCount + " activity = " + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            BuglyLog.i("ActivityStack", activity.getClass().getName() + " Stopped");
            if (activity instanceof BaseTransparentActivity) {
                return;
            }

            // This count stays correct only if each counted start is matched by a stop.
            activityStartCount--;

            saveActivityCount(activityStartCount);
            // 该回调方法为app处于前台到后台的切换点
            // activityStartCount ==0 in 当前进程
            // 只有当另一个进程的activityStartCount 也为0时 认为 app处于前台切换到后台 否则 app一直处于前台没有切换过
            if (activityStartCount == 0) {
                if (getOtherProcessActivityCount() == 0) {
                    // The AppBackEvent is posted on the default EventBus before the listener's
                    // onBack runs.
                    EventBus.getDefault().post(new AppBackEvent());
                    if (mOnAppStatusListener != null) {
                        mOnAppStatusListener.onBack();
                    }
                }
            }
            Logger.d("ObverseApp", "onActivityStopped: activityStartCount = " +
                    activityStartCount + " activity = " + activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.d("AppFrontBackHelper", "onActivityDestroyed: " + activity.getClass().getSimpleName());
            ActivityStack.getInstance().unRegister(activity);
        }
    };

    public AppFrontBackHelper() {
        // Resets this process's stored count so that a stale value from an earlier run cannot
        // block the other process's transitions; a process that is neither kind writes nothing.
        if (BaseApp.getContext().isMainProcess()) {
            SPUtils.putInt(BaseApp.getContext(), KEY_ACTIVITY_START_COUNT_MAIN, 0);
        } else if (BaseApp.getContext().isInputmethodProcess()) {
            SPUtils.putInt(BaseApp.getContext(), KEY_ACTIVITY_START_COUNT_INPUT, 0);
        }
    }

    /**
     * Returns 0 for a process that is neither kind, so that process always treats the other as
     * having no visible activities.
     */
    private int getOtherProcessActivityCount(){
        if (BaseApp.getContext().isMainProcess()) {
            return SPUtils.getInt(BaseApp.getContext(), KEY_ACTIVITY_START_COUNT_INPUT,0);
        } else if (BaseApp.getContext().isInputmethodProcess()) {
            return SPUtils.getInt(BaseApp.getContext(), KEY_ACTIVITY_START_COUNT_MAIN,0);
        }
        return 0;
    }

    private void saveActivityCount(int activityCount){
        if (BaseApp.getContext().isMainProcess()) {
            SPUtils.putInt(BaseApp.getContext(), KEY_ACTIVITY_START_COUNT_MAIN, activityCount);
        } else if (BaseApp.getContext().isInputmethodProcess()) {
            SPUtils.putInt(BaseApp.getContext(), KEY_ACTIVITY_START_COUNT_INPUT, activityCount);
        }
    }

    /**
     * The listener is stored before the callbacks are registered, so the first start already sees
     * it.
     */
    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Only the callbacks are removed; the listener and the stored count are left unchanged.
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    // 唤醒补充
    private void showPatchAd() {
        if (!InterAdUtil.canShowAdActivity()) {
            return;
        }
    }

    public interface OnAppStatusListener {
        /**
         * front
         */
        void onFront();

        /**
         * back ground
         */
        void onBack();
    }
}
