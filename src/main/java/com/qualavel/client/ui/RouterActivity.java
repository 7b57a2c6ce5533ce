package com.qualavel.client.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualavel.client.R;

import common.biz.home.HomeEvents;
import common.support.model.KeyboardTask;
import common.support.route.ARouterManager;
import common.support.utils.LifecycleUtils;
import common.support.utils.OSUtils;

import skin.support.content.res.SkinCompatResources;

@Route(path = "/main/router")
public class RouterActivity extends AppCompatActivity {

    private static final int TYPE_KEYBOARD_TASK = 1;
    private static final int TYPE_KEYBOARD_CASH = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default 0 matches no case, so a missing extra just finishes the activity.
        int type = getIntent().getIntExtra("type", 0);
        int menuCode = 0;
        boolean jumpSuccess = handleRoute(type, menuCode, getIntent());
        // Runs right after routing, whether or not a route matched.
        finish();
    }

    private boolean handleRoute(int type, int menuCode, Intent intent) {
        switch (type) {
            case TYPE_KEYBOARD_TASK:
                Bundle bundle = new Bundle();
                bundle.putBoolean("has_keyboard_icon_config", true);
                // The config flag is always added, while the task object is copied only when
                // present.
                KeyboardTask keyboardTask = (KeyboardTask) intent.getSerializableExtra("has_keyboard_task_info");
                if (keyboardTask != null) {
                    bundle.putSerializable("has_keyboard_task_info", keyboardTask);
                }

                Intent mainIntent = new Intent();
                mainIntent.putExtras(bundle);
                // No component is set, so Android resolves the target by matching this data URI
                // against intent filters.
                mainIntent.setData(Uri.parse("qualavel://app/main"));
                // NEW_TASK lets the main screen start cleanly even though this router finishes
                // right away.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (keyboardTask == null) {
                    // Without a task, a tab-switch event to "makeMoney" is sent before the main
                    // screen starts.
                    HomeEvents.TabSwitchEvent.send("makeMoney", true);
                }
                startActivity(mainIntent);
                return true;
            case TYPE_KEYBOARD_CASH:
                ARouterManager.gotoCashActivity(this, 4);
                return true;
        }

        return false;
    }

    public void checkXiaomiPermission() {
        // Returns early when the activity is not active, so no dialog is shown on a finishing
        // screen.
        if (!LifecycleUtils.isActive(RouterActivity.this)) {
            return;
        }

        if (!OSUtils.canBackgroundStart(RouterActivity.this)) {
            View dialogView = getLayoutInflater().inflate(R.layout.layout_show_permission, null);
            // The dialog cannot be cancelled by Back or an outside tap, and any dismissal finishes
            // this activity.
            AlertDialog dialog = new AlertDialog.Builder(RouterActivity.this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .show();
            // A transparent window lets the inflated layout's own background shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            TextView btnGoSetting = dialogView.findViewById(R.id.tv_go_setting);
            // The button background comes from the skin resources, so it follows the active skin.
            btnGoSetting.setBackground(SkinCompatResources.getDrawable(RouterActivity.this, R.drawable.shape_able_btn_bg_fast));
            btnGoSetting.setTextColor(getResources().getColor(R.color.white));
            btnGoSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires the dismiss listener. The permission settings screen
                    // then opens.
                    dialog.dismiss();
                    OSUtils.gotoMiuiPermission(RouterActivity.this);
                    finish();
                }
            });
        }
    }
}
