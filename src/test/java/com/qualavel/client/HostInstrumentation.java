package com.qualavel.client;

import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import common.support.helper.LoginListener;
import common.support.model.BaseResponse;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.swienvironment.util.BaseUrlUtil;
import common.support.utils.PCUtil;
import common.support.utils.UserUtils;

/**
 * App's start puts its own Instrumentation into the ActivityThread (a device-side hook with no test
 * runner behind it); the host's test runner needs its own back before it tears the application down.
 * Also the tests' shared set-up: the backend stand-in as the app's host, its users, and waiting.
 */
public final class HostInstrumentation {
    private HostInstrumentation() {
    }

    /**
     * ARouter keeps the context it was first initialised with (once per process); each test has its
     * own App, so navigations without a context of their own go through this test's.
     */
    public static void routeFrom(Context app) throws ReflectiveOperationException {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    public static void restore() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
    }

    /** Runs the main thread until [done] holds (at most 10 s), then asserts it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 0);
    }

    /** The same, each turn moving the main thread's clock [ms] on (posted delays come due). */
    public static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits (as await) until the network layer's calls still running have ended. */
    public static void drain() throws InterruptedException {
        okhttp3.OkHttpClient client = ReflectionHelpers.callStaticMethod(NetUtils.class, "client");
        await(() -> client.dispatcher().runningCallsCount() == 0);
    }

    /** The app id App's McApp.initApi hands to ApiManager: the stand-in accepts the signed calls of that id only. */
    public static final String APP_ID = "YOUR_APP_ID";

    /** A backend stand-in as the host of the network layer (BaseUrlUtil), its URLs set up for the application. */
    public static BackendServer backend() throws Exception {
        BackendServer server = BackendServer.start(0, APP_ID);
        System.setProperty(BaseUrlUtil.PROPERTY, server.baseUrl());
        PCUtil.setAppContext(RuntimeEnvironment.getApplication());
        Urls.initBaseUrlManager(RuntimeEnvironment.getApplication());
        return server;
    }

    /** A backend stand-in as both hosts App reads at its start: qualavel.api.host and mc.api.host. */
    public static BackendServer hosts() throws Exception {
        BackendServer server = BackendServer.start(0, APP_ID);
        System.setProperty("qualavel.api.host", server.baseUrl());
        System.setProperty("mc.api.host", server.baseUrl() + "/");
        return server;
    }

    /** Stops [server] and clears the hosts and the network layer's host it was set as. */
    public static void stop(BackendServer server) {
        System.clearProperty("qualavel.api.host");
        System.clearProperty("mc.api.host");
        System.clearProperty(BaseUrlUtil.PROPERTY);
        server.stop();
    }

    /** This device's visitor, logged in as the app logs one in (no user before). */
    public static void visitor() throws InterruptedException {
        UserUtils.clearUserData();
        AtomicBoolean in = new AtomicBoolean();
        NetUtils.doVisiter(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onLoginSuccess() {
                in.set(true);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
            }
        });
        await(in::get);
    }

    /** Asks [server] to text a login code to [phone]. */
    public static void sendCode(String phone) throws InterruptedException {
        AtomicBoolean sent = new AtomicBoolean();
        CQRequestTool.checkcodeSend(RuntimeEnvironment.getApplication(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap<String, Object> params) {
                params.put("mobile", phone);
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                sent.set(true);
            }
        });
        await(sent::get);
    }

    /** Binds the user's payout account to WeChat (type 2) on the backend, with a WeChat auth code. */
    public static void bindWeChatPayout() throws InterruptedException {
        AtomicBoolean bound = new AtomicBoolean();
        CQRequestTool.bindCashAccount(RuntimeEnvironment.getApplication(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap params) {
                params.put("type", "2");
                params.put("code", "wx-auth-code");
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                bound.set(true);
            }
        });
        await(bound::get);
    }

    /** A phone user, logged in with the code [server] sent. */
    public static void phoneUser(BackendServer server, String phone) throws InterruptedException {
        sendCode(phone);
        AtomicBoolean in = new AtomicBoolean();
        CQRequestTool.userLoginMobile(RuntimeEnvironment.getApplication(), LoginResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap<String, Object> params) {
                params.put("mobile", phone);
                params.put("checkcode", server.smsCodeFor(phone));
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

    /** The view under [v] (itself included) whose text is [text], null when there is none. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the latest dialog showing that text (its button, say), null when there is none. */
    public static View dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
