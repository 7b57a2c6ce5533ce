/*
 * Builds the settings screens under Robolectric and checks that each switch writes the SPUtils key
 * behind it and that a new page shows the saved state. row finds a list row by its title through
 * the adapter's InputSwitch list, so tests name rows as the user sees them. Some switches wait for
 * a dialog's answer, and a change within 300 ms of the last one is dropped, so tests sleep between
 * changes. The coin, push and account settings go through a backend that one test starts and stops
 * itself, and tearDown restores HostInstrumentation after every test.
 */
package com.qualavel.client.ui.setting;

import static com.qualavel.client.HostInstrumentation.await;
import static com.qualavel.client.HostInstrumentation.dialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.homenews.SettingTrilaModeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.support.model.InputSwitch;
import common.support.utils.SPUtils;

/** The settings list opens the input settings, whose switches are saved and read back (also the trial list); fuzzy pairs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @After
    public void tearDown() {
        HostInstrumentation.restore();
    }

    private static View row(Activity page, String title) {
        RecyclerView list = page.findViewById(R.id.recycleView);
        list.measure(0, 0);
        // Measuring and laying out at 1080 by 6000 makes the RecyclerView bind its rows; the
        // title's index in the adapter data is then mapped to its bound view holder. That height
        // is what lets rows far down the list have a holder at all.
        list.layout(0, 0, 1080, 6000);
        java.util.List<InputSwitch> rows = ((SettingInputAdapter) list.getAdapter()).getInputSwitchs();
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).getTitle())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void inputSettingsOpenFromTheListAndASwitchIsSavedAndReadBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings list is also an InputSwitch list, so 输入设置 is found as a row there too.
        row(settings, "输入设置").performClick();
        Intent input = shadowOf(settings).getNextStartedActivity();
        assertEquals(InputSettingActivity.class.getName(), input.getComponent().getClassName());
        // The title travels as KEY_INPUTSWITCHTITLE, the same extra page() uses to pick which
        // switches an InputSettingActivity shows.
        assertEquals("输入设置", input.getStringExtra("KEY_INPUTSWITCHTITLE"));

        InputSettingActivity page = Robolectric.buildActivity(InputSettingActivity.class, input).setup().get();
        Switch thinks = (Switch) row(page, "中文联想");
        assertTrue(thinks.isChecked());
        // performClick toggles the Switch and fires its listener, which stores the new value.
        thinks.performClick();
        assertFalse(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "KEY_SETTING_SWITCH_THINKS", true));

        // Built from the same intent, so only the stored key can make this page start unchecked.
        InputSettingActivity again = Robolectric.buildActivity(InputSettingActivity.class, input).setup().get();
        assertFalse(((Switch) row(again, "中文联想")).isChecked());
    }

    /**
     * Opens InputSettingActivity with the given title, passing the same extra the settings list
     * sends.
     */
    private static InputSettingActivity page(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSettingActivity.class)
                .putExtra("KEY_INPUTSWITCHTITLE", title);
        return Robolectric.buildActivity(InputSettingActivity.class, intent).setup().get();
    }

    @Test
    public void switchesAreStoredUnderTheirKeysAndConfirmedOnesWait() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        String[] keys = {"KEY_SETTING_SWITCH_SLIDING_UP_INPUT", "KEY_SETTING_SWITCH_QWENUMER", "KEY_SETTING_SWITCH_CLIPBOARD",
                "KEY_SETTING_SWITCH_CLOUD_FETCH_NEW"};
        for (String key : keys) {
            // Every key but the cloud one starts true; keys[3] is compared by reference, which
            // matches because each element is the array's own literal.
            SPUtils.put(app, key, key != keys[3]);
        }
        row(page("输入设置"), "上滑输入数字或符号").performClick();
        row(page("键盘设置"), "英文全键数字键盘").performClick();
        row(page("权限设置"), "云输入服务").performClick(); // turning it on waits for the dialog's answer
        assertFalse(SPUtils.getBoolean(app, keys[0], true));
        assertFalse(SPUtils.getBoolean(app, keys[1], true));
        // keys[3] started false, and its click waits on an unanswered dialog, so the stored value
        // is still false.
        assertFalse(SPUtils.getBoolean(app, keys[3], true));
        // 个性化推荐: off is stored once 确认关闭 is pressed, on at once
        SPUtils.put(app, "key_p_r_d", true);
        InputSettingActivity permissions = page("权限设置");
        Thread.sleep(300); // the page drops a change within 300 ms of the last
        row(permissions, "个性化推荐").performClick();
        // Still true right after the click: the off value waits for 确认关闭.
        assertTrue(SPUtils.getBoolean(app, "key_p_r_d", false));
        dialogButton("确认关闭").performClick();
        assertFalse(SPUtils.getBoolean(app, "key_p_r_d", true));
        // Another 300 ms, so turning it back on is not dropped as too soon after the previous
        // change.
        Thread.sleep(300);
        row(permissions, "个性化推荐").performClick();
        assertTrue(SPUtils.getBoolean(app, "key_p_r_d", false));

        // the trial mode's settings list
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list can be searched straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingTrilaModeFragment()).commitNow();
        row(host, "候选区显示剪切板内容").performClick();
        // keys[2] started true; the trial list's row writes the same clipboard key as the full
        // settings.
        assertFalse(SPUtils.getBoolean(app, keys[2], true));
    }

    /** A page of the input settings, its cached switch value on (only the server's answer turns it off), once that answer is in. */
    private static InputSettingActivity page(String title, String cacheKey) throws InterruptedException {
        // Written before the page is built, so the switch starts checked from the cache.
        SPUtils.put(RuntimeEnvironment.getApplication(), cacheKey, true);
        InputSettingActivity page = page(title);
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return page;
    }

    /** The settings against the backend: 金币设置 and 推送设置 are kept by the server; QQ is bound to the account and unbound. */
    @Test
    public void serverKeepsTheCoinAndPushSwitchesAndTheQqBinding() throws Exception {
        // This backend belongs to this test alone and is stopped in finally, so it shuts down even
        // when an assertion fails.
        backend.BackendServer server = HostInstrumentation.backend();
        try {
            HostInstrumentation.visitor();

            Switch coinMode = (Switch) row(page("金币设置", "key_g_s_ch"), "超级金币模式");
            assertTrue(coinMode.isChecked());
            coinMode.performClick();
            await(() -> !(Boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "key_g_s_ch", true));
            // page() resets key_g_s_ch to true, so an unchecked switch on this new page must come
            // from the server's answer.
            InputSettingActivity coinPage = page("金币设置", "key_g_s_ch");
            await(() -> !((Switch) row(coinPage, "超级金币模式")).isChecked());

            InputSettingActivity pushFirst = page("推送设置", "key_p_s_s");
            Switch push = (Switch) row(pushFirst, "推送消息通知");
            assertTrue(push.isChecked());
            push.performClick();
            // The AtomicReference lets the await lambda hand out the confirm view it finds.
            java.util.concurrent.atomic.AtomicReference<View> confirm = new java.util.concurrent.atomic.AtomicReference<>();
            await(() -> {
                for (androidx.fragment.app.Fragment f : pushFirst.getSupportFragmentManager().getFragments()) {
                    // Any DialogFragment with a dialog is taken; its tvICons view is the confirm
                    // button pressed next.
                    if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                        confirm.set(((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(R.id.tvICons));
                    }
                }
                return confirm.get() != null;
            });
            confirm.get().performClick();
            await(() -> !(Boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "key_p_s_s", true));
            // As with the coin page, page() resets key_p_s_s to true first, so the unchecked state
            // must come from the server.
            InputSettingActivity pushPage = page("推送设置", "key_p_s_s");
            await(() -> !((Switch) row(pushPage, "推送消息通知")).isChecked());

            AccountSettingActivity accounts = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
            android.widget.TextView qq = accounts.findViewById(R.id.account_setting_qq_name);
            // The bind-list request and the 未绑定 label are awaited together, so the label is
            // checked only after the server has answered.
            await(() -> server.requests.stream().anyMatch(r -> r.endsWith("/get/bind/list")) && "未绑定".equals(qq.getText().toString()));
            // Two results are queued in the order the sign-in asks for them: first the openid,
            // token and expiry, then the profile whose nickname 企鹅 the label should show.
            com.tencent.tauth.Tencent.setNextResult(new org.json.JSONObject().put("openid", "QQ-OPENID-9").put("access_token", "qq-token")
                    .put("expires_in", "7776000"));
            com.tencent.tauth.Tencent.setNextResult(new org.json.JSONObject().put("nickname", "企鹅").put("gender", "男")
                    .put("figureurl_qq_2", ""));
            accounts.findViewById(R.id.account_qq_layout).performClick();
            await(() -> "企鹅".equals(qq.getText().toString()));
            // A second tap on a bound account brings up the unbind prompt; its text is awaited
            // before 确定 is pressed.
            accounts.findViewById(R.id.account_qq_layout).performClick();
            await(() -> dialogButton("是否解除QQ绑定") != null);
            dialogButton("确定").performClick();
            await(() -> "未绑定".equals(qq.getText().toString()));
        } finally {
            HostInstrumentation.stop(server);
        }
    }

    @Test
    public void fuzzySyllablePairsAreSavedAsBits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdInSettingActivity.class)
                .putExtra("KEY_INPUTSWITCHTITLE", "模糊音设置");
        ThirdInSettingActivity page = Robolectric.buildActivity(ThirdInSettingActivity.class, intent).setup().get();
        ViewGroup rows = page.findViewById(R.id.ll_setting_switches);
        rows.getChildAt(0).performClick(); // fuzzy on
        rows.getChildAt(3).performClick(); // s=sh, the third pair
        // The fuzzy master switch is stored separately, as a boolean.
        assertTrue(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false));
        // The pairs are stored as bits of one int: the third pair is bit 2, so 1 << 2 = 4.
        assertEquals(4, (int) SPUtils.get(RuntimeEnvironment.getApplication(), "KEY_SETTING_FRZZY_SYLLABLES_DATA", 0));
    }
}
