/*
 * Logs in a phone user as the inviter and a visitor as the invitee, storing only the invitee's
 * login in UserUtils. It then submits two invite codes on the bind screen. The invitee's own code
 * must leave no binding and a zero balance. The inviter's code must bind the pair and credit the
 * server's configured reward. Logins go straight through CQRequestTool rather than through a
 * screen.
 */
package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.AccountStandIn;
import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.model.LoginData;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.UserUtils;

/** Binding an inviter's code pays the stand-in's reward and shows the reward dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BindInviteCodeActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // Clears any user an earlier test stored, so UserUtils later holds just the invitee.
        UserUtils.clearUserData();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * Sends the mobile-login request and returns its LoginData; a null mobile sends isVisitor=1
     * instead of mobile and checkcode. The result goes into an AtomicReference set from the
     * network callback and is awaited. Only onSuccess is overridden, so a failed login leaves it
     * unset.
     */
    private LoginData login(Object mobile, Object code) throws Exception {
        AtomicReference<LoginData> got = new AtomicReference<>();
        CQRequestTool.userLoginMobile(RuntimeEnvironment.getApplication(), LoginResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap<String, Object> params) {
                if (mobile == null) {
                    params.put("isVisitor", 1);
                } else {
                    params.put("mobile", mobile);
                    params.put("checkcode", code);
                }
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                got.set(((LoginResponse) data).getData());
            }
        });
        await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void ownCodeIsRefusedAndInvitersCodePaysTheReward() throws Exception {
        // the inviter: a phone user
        sendCode("13700000003");
        String inviter = login("13700000003", server.smsCodeFor("13700000003")).getUserId();
        // the invitee: this device's visitor
        UserUtils.saveUserData(login(null, null));
        String me = UserUtils.getUserId();

        BindInviteCodeActivity activity = Robolectric.buildActivity(BindInviteCodeActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.edt_code);
        code.setText(AccountStandIn.inviteCodeOf(me));
        activity.findViewById(R.id.codeCommit).performClick();
        await(() -> server.requests.stream().anyMatch(r -> r.endsWith("/bind/invite/code")));
        // A refusal gives nothing to wait for. The pause and main-looper idle let the response and
        // its callbacks finish before asserting that no binding and no coins appeared.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(server.account.invitedBy.containsKey(me));
        assertEquals(0, server.balanceOf(me));

        code.setText(AccountStandIn.inviteCodeOf(inviter));
        activity.findViewById(R.id.codeCommit).performClick();
        // The reward dialog marks the success path. After it, invitedBy maps the invitee to the
        // inviter, and the balance rises from the zero checked above to inviteRewardCoin.
        await(() -> ShadowDialog.getLatestDialog() instanceof InviteFriendRewardDialog);
        assertEquals(inviter, server.account.invitedBy.get(me));
        assertEquals(server.account.inviteRewardCoin, server.balanceOf(me));
    }
}
