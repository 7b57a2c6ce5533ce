package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.account.R;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.ui.setting.AccountSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import common.support.CancellationCountDownUtils;
import common.support.base.BaseApp;
import common.support.helper.ProcessKVHelper;
import common.support.utils.UserUtils;

/** The account settings' cancellation entry; the request, confirmed with an SMS code the stand-in issued. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LogOutAccountActivityTest {
    private static final String PHONE = "13900000002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // calls of earlier tests still running end first (the client runs five a host at a time)
        drain();
        server = backend();
        UserUtils.clearUserData();
        // the success path opens the home route
        ((BaseApp) RuntimeEnvironment.getApplication()).initArouter();
        // a phone user, logged in with the code the stand-in sent
        phoneUser(server, PHONE);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void wrongCodeIsRefusedAndIssuedCodeOpensTheCancellation() throws Exception {
        LogOutAccountActivity activity = Robolectric.buildActivity(LogOutAccountActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.edt_phone);
        EditText sms = activity.findViewById(R.id.edt_sms);
        // the screen shows the user's own number and asks a code for it
        assertEquals(PHONE, phone.getText().toString());
        activity.findViewById(R.id.btn_sms).performClick();
        await(() -> server.smsCodeFor(PHONE) != null);
        await(() -> !activity.findViewById(R.id.btn_sms).isEnabled());
        String code = server.smsCodeFor(PHONE);

        // an earlier screen may have left the refusal's value stored: start from no countdown, so
        // the wait below is for this answer
        ProcessKVHelper.saveInt("a_i_c_a", CancellationCountDownUtils.cancellation_close);
        sms.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_autolgout).performClick();
        await(() -> ProcessKVHelper.getInt("a_i_c_a", -1) == CancellationCountDownUtils.cancellation_other);
        assertTrue(server.account.cancelled.isEmpty());

        sms.setText(code);
        activity.findViewById(R.id.btn_autolgout).performClick();
        await(() -> server.account.cancelled.contains(UserUtils.getUserId()));
        await(() -> ProcessKVHelper.getInt("a_i_c_a", -1) == CancellationCountDownUtils.cancellation_open);
    }

    @Test
    public void accountSettingsOfASignedInUserOfferTheCancellationNotice() throws Exception {
        HostInstrumentation.routeFrom(RuntimeEnvironment.getApplication());
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        ArrayList<View> entry = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(entry, "注销账号", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, entry.size());
        entry.get(0).performClick();
        AtomicReference<Intent> notice = new AtomicReference<>();
        await(() -> notice.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CancellationNoticeActivity.class.getName(), notice.get().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
