// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView fork, not served): sets up the
// views of a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
