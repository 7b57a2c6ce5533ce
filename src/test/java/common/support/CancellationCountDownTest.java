package common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.helper.ProcessKVHelper;
import common.support.model.BaseResponse;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.swienvironment.util.BaseUrlUtil;
import common.support.utils.PCUtil;
import common.support.utils.UserUtils;

/** Issue 8, job L7: a pending account deletion read from the server, shown as a countdown, and taken back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CancellationCountDownTest {
    private static final String PHONE = "13900000008";
    private BackendServer server;
    private int statusBefore;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "test-app");
        System.setProperty(BaseUrlUtil.PROPERTY, server.baseUrl());
        PCUtil.setAppContext(RuntimeEnvironment.getApplication());
        Urls.initBaseUrlManager(RuntimeEnvironment.getApplication());
        UserUtils.clearUserData();
        statusBefore = ProcessKVHelper.getInt("a_i_c_a", CancellationCountDownUtils.cancellation_other);
        AtomicBoolean sent = new AtomicBoolean();
        CQRequestTool.checkcodeSend(RuntimeEnvironment.getApplication(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap<String, Object> params) {
                params.put("mobile", PHONE);
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                sent.set(true);
            }
        });
        await(sent::get);
        AtomicBoolean in = new AtomicBoolean();
        CQRequestTool.userLoginMobile(RuntimeEnvironment.getApplication(), LoginResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap<String, Object> params) {
                params.put("mobile", PHONE);
                params.put("checkcode", server.smsCodeFor(PHONE));
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                UserUtils.saveUserData(((LoginResponse) data).getData());
                in.set(true);
            }
        });
        await(in::get);
    }

    @After
    public void tearDown() {
        CancellationCountDownUtils.disMissCountDownTimeDialog();
        // the user and the status are process-wide stores
        UserUtils.clearUserData();
        ProcessKVHelper.saveInt("a_i_c_a", statusBefore);
        System.clearProperty(BaseUrlUtil.PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pendingDeletionIsShownAsCountdownAndCancelUndoesIt() throws Exception {
        String me = UserUtils.getUserId();
        server.account.cancelled.add(me);
        server.account.deletionAt.put(me, System.currentTimeMillis() + 60_000);

        AtomicLong left = new AtomicLong(-1);
        CancellationCountDownUtils.checkCancellationStatus((running, downTime) -> left.set(running ? downTime : 0));
        await(() -> left.get() >= 0);
        assertTrue(left.get() > 0 && left.get() <= 60_000);
        assertEquals(CancellationCountDownUtils.cancellation_open, ProcessKVHelper.getInt("a_i_c_a", -1));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CancellationCountDownUtils.showCountDownTimeDialog(activity, left.get(), CancellationCountDownUtils.MAIN_APP);
        CancellationTimeDownDialog dialog = CancellationCountDownUtils.downDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ivCancellBtn).performClick();
        await(() -> !dialog.isShowing());
        assertFalse(server.account.cancelled.contains(me));
        assertEquals(CancellationCountDownUtils.cancellation_close, ProcessKVHelper.getInt("a_i_c_a", -1));

        // the server now answers no pending deletion
        AtomicLong again = new AtomicLong(-1);
        CancellationCountDownUtils.checkCancellationStatus((running, downTime) -> again.set(running ? 1 : 0));
        await(() -> again.get() == 0);
    }
}
