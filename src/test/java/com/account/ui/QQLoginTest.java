package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.account.R;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/**
 * QQ sign-in from the login screen through BindUtil, LoginXShare and the QQ SDK
 * stand-in; an unknown QQ identity binds a phone first (BindMobileActivity), a cancel logs no one in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class QQLoginTest {
    private static final String PHONE = "13800000002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        UserUtils.clearUserData();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    private long thirdPartyLogins() {
        return server.requests.stream().filter(r -> r.endsWith("/third/party/user/login")).count();
    }

    @Test
    public void qqIdentityLogsInAfterBindingPhoneAndCancelDoesNot() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.chk_agreement)).setChecked(true);
        View qq = activity.findViewById(R.id.btn_qq_login);

        // QQ answers a cancel: nothing reaches the server, no one is logged in
        Tencent.setNextResult(null);
        qq.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, thirdPartyLogins());
        assertFalse(UserUtils.isLogin());
        assertFalse(activity.isFinishing());

        // QQ signs in with an identity the server does not know yet: it asks for a phone
        Tencent.setNextResult(new JSONObject().put("openid", "QQ-OPENID-7").put("access_token", "qq-token")
                .put("expires_in", "7776000"));
        Tencent.setNextResult(new JSONObject().put("nickname", "企鹅").put("gender", "男")
                .put("figureurl_qq_2", ""));
        qq.performClick();
        await(() -> dialogButton("继续绑定") != null);
        assertEquals(1, thirdPartyLogins());
        assertFalse(UserUtils.isLogin());
        dialogButton("继续绑定").performClick();

        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        BindMobileActivity bindPage = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        ((EditText) bindPage.findViewById(R.id.edt_phone)).setText(PHONE);
        bindPage.findViewById(R.id.btn_sms).performClick();
        await(() -> server.smsCodeFor(PHONE) != null);
        // a wrong code: the answer says so (a toast), not "bind a phone"
        ((EditText) bindPage.findViewById(R.id.edt_sms)).setText("000000".equals(server.smsCodeFor(PHONE)) ? "111111" : "000000");
        bindPage.findViewById(R.id.btn_login).performClick();
        ArrayList<View> said = new ArrayList<>();
        await(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast.getView() != null) toast.getView().findViewsWithText(said, "验证码错误", View.FIND_VIEWS_WITH_TEXT);
            return !said.isEmpty();
        });
        assertFalse(bindPage.isFinishing());
        ((EditText) bindPage.findViewById(R.id.edt_sms)).setText(server.smsCodeFor(PHONE));
        bindPage.findViewById(R.id.btn_login).performClick();
        await(bindPage::isFinishing);
        assertTrue(UserUtils.isLogin());
        assertEquals(server.account.userIdByMobile(PHONE), UserUtils.getUserId());

        // back on the login screen the bind page's OK ends the login
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, null);
        await(activity::isFinishing);

        // the same QQ identity now logs straight in, as the same user
        UserUtils.clearUserData();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.chk_agreement)).setChecked(true);
        Tencent.setNextResult(new JSONObject().put("openid", "QQ-OPENID-7").put("access_token", "qq-token")
                .put("expires_in", "7776000"));
        Tencent.setNextResult(new JSONObject().put("nickname", "企鹅").put("gender", "男")
                .put("figureurl_qq_2", ""));
        again.findViewById(R.id.btn_qq_login).performClick();
        await(again::isFinishing);
        assertEquals(server.account.userIdByMobile(PHONE), UserUtils.getUserId());
    }
}
