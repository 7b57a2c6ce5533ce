package common.support.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Checks the permissions a feature needs and, when one is missing, says so and offers the settings screen. */
public class PermissionTipHelper {

    /**
     * True when this app may not write to storage: a notice then shows over {@code anchor} offering the app's
     * settings screen, and the caller stops. False when the permission is granted.
     */
    public static boolean handleStoragePermission(Context context, View anchor) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        PermissionTipDialog dialog = PermissionTipDialog.newInstance(context, anchor);
        dialog.setTitle("权限申请");
        dialog.setMessage("需要存储权限才能保存和发送图片，请在设置中开启存储权限");
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("去开启");
        dialog.setRightButtonListener(v -> {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
                // no settings screen on this device
            }
        });
        dialog.show();
        return true;
    }
}
