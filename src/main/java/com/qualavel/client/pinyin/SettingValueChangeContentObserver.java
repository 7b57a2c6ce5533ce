/*
 * Whenever the enabled-input-methods setting changes and this keyboard is in the enabled list,
 * starts InputMethodGuideActivity.
 */
package com.qualavel.client.pinyin;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import common.support.base.BaseApp;
import common.support.utils.BasePermissionUtils;

public class SettingValueChangeContentObserver extends ContentObserver {

    public SettingValueChangeContentObserver() {
        // The Handler binds to the constructing thread's Looper, so onChange runs on that thread,
        // which must have one.
        super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (BasePermissionUtils.checkInList(BaseApp.getContext())) {
            Intent intent = new Intent();
            // NEW_TASK is required because the start goes through the application context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(BaseApp.getContext(), InputMethodGuideActivity.class);
            BaseApp.getContext().startActivity(intent);
        }
    }


}
