// Stand-in for com.bigkoo.pickerview.listener.OnOtherLoginListener (the app's fork of Android-PickerView, not
// served): told the third-party sign-in data once a sign-in completes.
package com.bigkoo.pickerview.listener;

import common.support.model.LoginExtInfo;

public interface OnOtherLoginListener {
    void onComplete(LoginExtInfo loginExtInfo);
}
