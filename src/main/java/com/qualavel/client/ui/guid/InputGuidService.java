/*
 * Runs a worker thread that repeatedly calls BasePermissionUtils.checkInList on this service until
 * it returns true, then opens InputMethodGuideActivity in a fresh task and stops the service.
 * onStartCommand first has checkInputSettings build the thread and then starts it. onDestroy
 * interrupts that thread, and the interrupt ends the polling loop through the sleep's
 * InterruptedException.
 */
package com.qualavel.client.ui.guid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualavel.client.pinyin.InputMethodGuideActivity;

import common.support.base.BaseApp;
import common.support.utils.BasePermissionUtils;

public class InputGuidService extends Service {
    /**
     * Null until the first onStartCommand. It is shared with onDestroy, which uses it to stop the
     * polling.
     */
    Thread mThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // checkInputSettings only assigns mThread and does not start it, so the start call right
        // after it is what begins the polling.
        if (mThread == null) {
            checkInputSettings();
            mThread.start();
        } else {
            if (mThread.isInterrupted()) {
                mThread.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // If the thread is asleep, the interrupt wakes it. If it is between checks, the interrupt
        // flag makes its next sleep throw at once, so the loop breaks either way.
        if (mThread != null) {
            mThread.interrupt();
        }
        super.onDestroy();
    }

    // Polls until the input method is enabled, then opens the guide page and stops the service
    private void checkInputSettings() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // When this first check already passes, the while loop is skipped and the thread
                // ends without starting any activity.
                boolean isSuccess = BasePermissionUtils.checkInList(InputGuidService.this);
                while (!isSuccess) {
                    isSuccess = BasePermissionUtils.checkInList(InputGuidService.this);
                    if (!isSuccess) {
                        try {
                            // Polls every 100 ms. An interrupt is logged and polling ends.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else {
                        Intent intent = new Intent();
                        // NEW_TASK is required because the start goes through the application
                        // context rather than an activity, and CLEAR_TASK clears any existing task
                        // for the guide page first.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setClass(BaseApp.getContext(), InputMethodGuideActivity.class);
                        BaseApp.getContext().startActivity(intent);
                        // stopSelf leads to onDestroy, which interrupts this same thread. The
                        // break right after it ends the loop regardless.
                        stopSelf();
                        break;
                    }
                }
            }
        });
    }


    /**
     * Plain holder for one message string, set once in the constructor.
     */
    public static class MessageEvent {
        public String msg;

        public MessageEvent(String msg) {
            this.msg = msg;
        }
    }

}
