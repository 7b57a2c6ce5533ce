package com.qualavel.client.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qualavel.client.R;

/**
 * Route /inputmethod/permission/guide. Shown over the system's input-method list (after
 * InputMethodGuideActivity opened it) with a tip on how to switch the keyboard on; "got it" closes
 * it. Started with IS_AUDIO_PERMISSION_APPLY (the voice panel), it asks for the microphone instead
 * and closes as soon as the answer comes back.
 */
@Route(path = "/inputmethod/permission/guide")
public class PermissionGuideActivity extends AppCompatActivity {

    public static final String IS_AUDIO_PERMISSION_APPLY = "IS_AUDIO_PERMISSION_APPLY";
    private static final int REQUEST_AUDIO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(IS_AUDIO_PERMISSION_APPLY, false)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
            return;
        }
        setContentView(R.layout.activity_permission_guide);
        findViewById(R.id.permission_guide_ok).setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO) {
            finish();
        }
    }
}
