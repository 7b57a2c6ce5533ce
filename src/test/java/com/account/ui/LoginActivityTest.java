/*
 * Drives the login screen through phone entry, the SMS-code request, the agreement check and two
 * login attempts. The first attempt uses a code that differs from the issued one, the second uses
 * the issued code. A success must finish the screen and start the route named by
 * after_login_to_route, carrying the caller's other extras. The second test calls
 * LoginHelper.goPageToLogin twice and expects a single LoginActivity start.
 */
package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.account.LoginHelper;
import com.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** Phone + SMS code login from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // With no stored user, UserUtils.isLogin stays false until the correct code succeeds.
        UserUtils.clearUserData();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * Counts mobile-login requests, so the wrong-code attempt can wait for exactly one before
     * checking the refusal.
     */
    private long loginRequests() {
        return server.requests.stream().filter(r -> r.endsWith("/user/login/mobile")).count();
    }

    @Test
    public void issuedCodeLogsInAndWrongCodeIsRefusedThenTheWantedRouteOpens() throws Exception {
        // a caller that needs a signed-in user: the login, then the route it wanted with its extras
        ((BaseApp) RuntimeEnvironment.getApplication()).initArouter();
        Intent wanted = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("after_login_to_route", "/account/coindetail").putExtra("probe", "kept");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, wanted).setup().get();
        EditText phone = activity.findViewById(R.id.edt_phone);
        EditText sms = activity.findViewById(R.id.edt_sms);
        TextView getCode = activity.findViewById(R.id.btn_sms);
        TextView login = activity.findViewById(R.id.btn_login);
        CheckBox agreement = activity.findViewById(R.id.chk_agreement);

        phone.setText(PHONE);
        getCode.performClick();
        await(() -> server.smsCodeFor(PHONE) != null);
        // the countdown starts once the code was sent
        await(() -> !getCode.isEnabled());
        String code = server.smsCodeFor(PHONE);

        // Picks a code that is sure to differ from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        sms.setText(code.equals("000000") ? "111111" : "000000");
        // the agreement is required before the button works
        assertFalse(login.isEnabled());
        agreement.setChecked(true);
        assertTrue(login.isEnabled());
        login.performClick();
        await(() -> loginRequests() == 1);
        // The refusal gives no event to await. The pause and looper idle let the response be
        // handled before asserting that the user is still logged out and the screen still open.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(UserUtils.isLogin());
        assertFalse(activity.isFinishing());

        sms.setText(code);
        login.performClick();
        await(UserUtils::isLogin);
        await(activity::isFinishing);
        // The stored id must be the one the server assigned to this mobile number.
        assertEquals(server.account.userIdByMobile(PHONE), UserUtils.getUserId());
        // The started intent must target CoinDetailActivity and still carry the probe extra,
        // showing that extras pass through the login.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kept", next.getStringExtra("probe"));
    }

    /** A double tap on an entry that needs login opens the login screen once. */
    @Test
    public void doubleTapOpensTheLoginScreenOnce() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        LoginHelper.goPageToLogin(app, "0", null);
        LoginHelper.goPageToLogin(app, "0", null);
        // The first call records one start and the second records none, so the second read returns
        // null.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
