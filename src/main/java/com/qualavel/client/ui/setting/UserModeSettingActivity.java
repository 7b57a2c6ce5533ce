package com.qualavel.client.ui.setting;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.guide.UserModeGuideActivity;
import com.qualavel.client.pinyin.guide.UserModeGuideView;

import common.support.utils.UserModeUtils;

/**
 * "模式设置" in the settings: the user-mode page of the guide, showing the current mode; confirming
 * saves the choice and returns to the settings instead of opening the main screen.
 */
public class UserModeSettingActivity extends UserModeGuideActivity {

    @Override
    protected void initViews() {
        super.initViews();
        UserModeGuideView complete = findViewById(R.id.view_complete_mode);
        UserModeGuideView basic = findViewById(R.id.view_basic_mode);
        boolean isComplete = UserModeUtils.isCompleteUserMode(getApplicationContext());
        complete.setModeSelected(isComplete);
        basic.setModeSelected(!isComplete);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (complete.isModeSelected()) {
                UserModeUtils.setCompleteUserMode(getApplicationContext());
            } else {
                UserModeUtils.setBasicUserMode(getApplicationContext());
            }
            finish();
        });
    }
}
