/*
 * Lets the user choose between a full experience mode, which uploads some input to the cloud, and
 * a basic typing mode, then stores that choice. The two guide views act as a radio pair: each
 * click handler selects its own view and clears the other, and the full mode starts selected. The
 * confirm button reads which view is selected, saves the mode through UserModeUtils, reports a
 * count event, opens the main screen and closes this activity.
 */
package com.qualavel.client.pinyin.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.brinotia.inputmethod.R;

import common.support.base.BaseActivity;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.ResUtil;
import common.support.utils.StringUtils;
import common.support.utils.UserModeUtils;

import java.util.HashMap;
import java.util.Map;

public class UserModeGuideActivity extends BaseActivity {

    private TextView messageTextView;
    private UserModeGuideView completeModeView;
    private UserModeGuideView basicModeView;
    private TextView confirmView;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_mode_guide;
    }

    @Override
    protected void initViews() {
        setStatusbarDarkMode();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
        messageTextView = findViewById(R.id.tv_message);
        // The message text is built by StringUtils.generateSp, and LinkMovementMethod is set below
        // so that any clickable spans in it respond to taps.
        SpannableString sp = StringUtils.generateSp(ResUtil.getString(getApplicationContext(),R.string.user_mode_message));
        messageTextView.setText(sp);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        completeModeView = findViewById(R.id.view_complete_mode);
        // Full mode is selected by default, and confirm reads only this view's state, so this
        // default decides the saved mode if the user taps nothing.
        completeModeView.setModeSelected(true);
        completeModeView.setTitle("完整体验模式");
        SpannableString string = new SpannableString("为您提供高效的输入和表达体验，部分输入的拼音、文字、使用场景将会上传至云端，仅用于为您提供更精确的云词库和语音、表情等更丰富的功能。");
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        // Bolds characters 53 to 64 (the end index is exclusive) of the literal above; the indices
        // are fixed to this exact text, so editing the sentence shifts or breaks the bold range.
        string.setSpan(style, 53, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        completeModeView.setContent(string);
        // The handler uses basicModeView, which is assigned further down; this works because
        // clicks can only arrive after initViews has returned.
        completeModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeModeView.setModeSelected(true);
                basicModeView.setModeSelected(false);
                CountUtil.doClick(1, 3296);
            }
        });
        basicModeView = findViewById(R.id.view_basic_mode);
        basicModeView.setModeSelected(false);
        basicModeView.setTitle("基础打字模式");
        basicModeView.setContent("不收集任何数据即可使用文字、符号基本打字服务，但会导致部分功能缺失，如：表情、语音等。");
        basicModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeModeView.setModeSelected(false);
                basicModeView.setModeSelected(true);
                CountUtil.doClick(1, 3297);
            }
        });
        confirmView = findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Basic mode is assumed whenever the full mode view is not selected.
                if (completeModeView.isModeSelected()){
                    UserModeUtils.setCompleteUserMode(getApplicationContext());
                }else {
                    UserModeUtils.setBasicUserMode(getApplicationContext());
                }
                Map<String,String> map = new HashMap<>();
                // The reported content is "0" for full mode and "1" for basic mode.
                map.put("content",completeModeView.isModeSelected() ? "0" : "1");
                CountUtil.doClick(1, 3298,map);
                // finish() runs right after the launch, which removes this guide from the back
                // stack.
                ARouterManager.gotoFastMain().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                finish();
            }
        });
        CountUtil.doShow(1, 3295);
    }

    @Override
    protected void initData() {

    }

    /**
     * With no title bar shown, the title bar click callbacks below are left empty.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }
}
