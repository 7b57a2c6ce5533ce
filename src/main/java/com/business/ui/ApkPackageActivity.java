/*
 * Activity screen that inflates the activity_apk_package layout on creation and otherwise keeps no
 * state and handles no input.
 */
package com.business.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.business.R;

public class ApkPackageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_package);
        new StringBuilder().append("第三方 apk列表 信息");
    }
}
