/*
 * Shows the main settings menu as a RecyclerView of titled rows and sends each row tap to its
 * page. initViews builds the rows, adding 金币设置 only when SPAdUtils.isOpenSuperCoinSetting is true,
 * with a red dot taken from the IS_SHOW_RED_GOLD_POINT preference. onResume reads that preference
 * again, so the dot disappears after the coin row has been opened. onItemClick dispatches on the
 * row title string, so the titles built in initViews and the case labels must stay identical. The
 * activity registers with EventBus in initViews and unregisters in onDestroy.
 */
package com.qualavel.client.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.Settings;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.cpc.SPAdUtils;
import common.support.model.InputSwitch;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.SPUtils;
import common.support.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/inputmethod/setting")
public class SettingActivity extends BaseActivity implements SettingInputAdapter.ItemViewListener, SettingInputAdapter.ItemChangeListener {
    private SettingInputAdapter settingInputAdapter;
    private RecyclerView recycleView;
    /**
     * Caller tag from the ACTION_FROM extra, read in onPause.
     */
    private String from;
    private boolean isOpenPermission = false;
    /**
     * Preference key for the coin row's red dot. It reads true until the coin row is first opened.
     */
    private static final String IS_SHOW_RED_GOLD_POINT = "IS_SHOW_RED_GOLD_POINT";

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarRightClick() {
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_setting;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void initViews() {
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        settingInputAdapter = new SettingInputAdapter(this);
        recycleView.setAdapter(settingInputAdapter);
        settingInputAdapter.setItemViewListener(this);
        settingInputAdapter.setItemChangeListener(this);

        boolean superCoinIsVisibility = SPAdUtils.isOpenSuperCoinSetting();
        // A missing preference counts as true, so the dot shows until the row is opened.
        boolean isShowRedGoldPoint = SPUtils.getBoolean(BaseApp.getContext(), IS_SHOW_RED_GOLD_POINT, true);

        List<InputSwitch> inputSwitchs = new ArrayList<>();
        // Every row uses type 2 with all flags false. The title text is also the key that
        // onItemClick switches on.
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "输入设置", "", false, false, false));
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "键盘设置", "", false, false, false));
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "账号设置", "", false, false, false));
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "权限设置", "", false, false, false));
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "推送设置", "", false, false, false));
        // With the coin row hidden the list has seven rows instead of eight, and the rows after
        // 推送设置 move up one position. onItemClick matches titles, not positions, so this is
        // harmless.
        if (superCoinIsVisibility) {
            inputSwitchs.add(SettingUtil.getInputSwitch(2, "金币设置", "", false, false, false, isShowRedGoldPoint));
        }
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "第三方SDK目录", "", false, false, false));
        inputSwitchs.add(SettingUtil.getInputSwitch(2, "模式设置", "", false, false, false));
        settingInputAdapter.setInputSwitchs(inputSwitchs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object myEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Settings.refresh();
        if (isOpenPermission) {
            isOpenPermission = false;
        }

        if (settingInputAdapter != null) {
            // Any exception is swallowed, which just leaves the dot as it was.
            try {
                boolean isShowRedGoldPoint = SPUtils.getBoolean(BaseApp.getContext(), IS_SHOW_RED_GOLD_POINT, true);
                // Once the coin row has been opened the preference is false, so coming back to
                // this page clears the dot.
                settingInputAdapter.updateItemRedPoint(isShowRedGoldPoint);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void initData() {
        setTitleText("设置");
        setTitleTextColor(Color.BLACK);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Null when the extra is absent, which is why onPause checks for empty before comparing.
        from = intent.getStringExtra("ACTION_FROM");
    }

    @Override
    public void onItemChange(int position, boolean state, InputSwitch switcher) {
    }

    @Override
    public void onItemClick(int position, InputSwitch switcher) {
        // A switch on a String compares with equals, so a title matching no case falls to default
        // and does nothing.
        switch (switcher.getTitle()) {
            case "账号设置":
                // A logged-out user is sent to login instead, with route extras that lead to
                // account setting after login.
                if (UserUtils.isLogin()) {
                    PageUtil.jumpToActivity(this, AccountSettingActivity.class, null);
                } else {
                    ARouter.getInstance().build("/account/login")
                            .withString("from", "0")
                            //以下两个参数用于login登录之后
                            .withString("after_login_to_route", "/inputmethod/account/setting")
                            .withBoolean("is_route_intercept", true)
                            .navigation(this);
                }
                // return skips the statistics below the switch, which only the break cases reach.
                return;
            case "键盘设置":
                // Each of the five InputSettingActivity rows passes its own title under
                // KEY_INPUTSWITCHTITLE, so one activity class is reached from all five with a
                // different title.
                Bundle keyboardSettingBundle = new Bundle();
                keyboardSettingBundle.putString("KEY_INPUTSWITCHTITLE", switcher.getTitle());
                PageUtil.jumpToActivity(this, InputSettingActivity.class, keyboardSettingBundle);
                break;
            case "输入设置":
                Bundle inputSettingBundle = new Bundle();
                inputSettingBundle.putString("KEY_INPUTSWITCHTITLE", switcher.getTitle());
                PageUtil.jumpToActivity(this, InputSettingActivity.class, inputSettingBundle);
                break;
            case "金币设置":
                Bundle coinSettingBundle = new Bundle();
                coinSettingBundle.putString("KEY_INPUTSWITCHTITLE", switcher.getTitle());
                PageUtil.jumpToActivity(this, InputSettingActivity.class, coinSettingBundle);
                break;
            case "推送设置":
                Bundle pushSettingBundle = new Bundle();
                pushSettingBundle.putString("KEY_INPUTSWITCHTITLE", switcher.getTitle());
                PageUtil.jumpToActivity(this, InputSettingActivity.class, pushSettingBundle);
                break;
            case "权限设置":

                Bundle permissionSettingBundle = new Bundle();
                permissionSettingBundle.putString("KEY_INPUTSWITCHTITLE", switcher.getTitle());
                PageUtil.jumpToActivity(this, InputSettingActivity.class, permissionSettingBundle);
                break;
            case "第三方SDK目录":
                ARouterManager.gotoWebActivity(this, "", false);
                return;
            case "模式设置":
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, UserModeSettingActivity.class);
                // This row records its own click and returns, so it skips the shared statistics
                // below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                CountUtil.doClick(1, 3305);
                return;
            default:
                return;
        }

        // Statistics for the items that open InputSettingActivity
        if ("推送设置".equals(switcher.getTitle())) {
            CountUtil.doClick(8, 1621);
        } else if ("金币设置".equals(switcher.getTitle())) {
            // Opening the coin row turns its red-dot preference off, and onResume then hides the
            // dot when the user comes back.
            SPUtils.putBoolean(BaseApp.getContext(), IS_SHOW_RED_GOLD_POINT, false);
            CountUtil.doClick(8, 1686);
        } else {
            // The keyboard, input and permission rows all share this one click counter.
            CountUtil.doClick(BaseApp.getContext(), 44, 381);
        }
    }

    @Override
    public void onPause() {
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("keyboard")) {

            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CountUtil.doClose(BaseApp.getContext(), 44, 654);
        // Pairs with the guarded register in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
