package com.qualavel.client.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;

import common.support.helper.ProcessKVHelper;
import common.support.utils.PolicyUtils;

/**
 * Route /main/keyboard/permission. The keyboard opens it (PinyinIME.checkPermissionAndPolicy)
 * while the privacy policy is not agreed ("i_a_p") or storage may not be written. Agreeing stores
 * "i_a_p" and goes on to the storage request; refusing closes it and the keyboard asks again next
 * time. It closes once the storage answer is back (or when storage is already granted).
 */
@Route(path = "/main/keyboard/permission")
public class PermissionPolicyActivity extends AppCompatActivity {

    private static final int REQUEST_STORAGE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ProcessKVHelper.getBoolean("i_a_p", false)) {
            PolicyUtils.showPolicyDialog(this, true, this::finish, () -> {
                ProcessKVHelper.saveBoolean("i_a_p", true);
                requestStorage();
            });
        } else {
            requestStorage();
        }
    }

    private void requestStorage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            finish();
        }
    }
}
