package com.account.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.account.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.net.Urls;
import common.support.swienvironment.util.BaseUrlUtil;
import common.support.utils.PCUtil;

/** Issue 16, job A9: the About screen's update check offers the version the stand-in holds, and only a newer one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AboutActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "test-app");
        System.setProperty(BaseUrlUtil.PROPERTY, server.baseUrl());
        PCUtil.setAppContext(RuntimeEnvironment.getApplication());
        Urls.initBaseUrlManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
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

    private long checks() {
        return server.requests.stream().filter(r -> r.endsWith("/app/version/check")).count();
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // nothing newer: no offer
        activity.findViewById(R.id.updateVersion).performClick();
        await(() -> checks() == 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JsonObject v = new JsonObject();
        v.addProperty("versionCode", Integer.MAX_VALUE);
        v.addProperty("versionName", "9.9.9");
        v.addProperty("content", "修复已知问题");
        v.addProperty("downloadUrl", server.baseUrl() + "/download/app.apk");
        server.account.latestVersion = v;
        activity.findViewById(R.id.updateVersion).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
    }
}
