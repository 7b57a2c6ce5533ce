/*
 * Drives the About screen's update button twice against the test backend. The first tap uses the
 * server's default version data and expects no dialog. The second uses a version record whose code
 * is Integer.MAX_VALUE and expects a showing AlertDialog. The server field is set before each test
 * and stopped after it.
 */
package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import common.support.base.BaseApp;

/** The About screen's update check offers the version the stand-in holds, and only a newer one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AboutActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * Counts recorded request paths that end in the version-check endpoint, so the first phase can
     * wait for exactly one check before asserting.
     */
    private long checks() {
        return server.requests.stream().filter(r -> r.endsWith("/app/version/check")).count();
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // nothing newer: no offer
        activity.findViewById(R.id.updateVersion).performClick();
        await(() -> checks() == 1);
        // No dialog is the expected outcome, so there is no event to wait for. The pause lets the
        // response arrive, and idling the main looper runs its posted callbacks before the absence
        // is asserted.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JsonObject v = new JsonObject();
        // No installed int version code can exceed Integer.MAX_VALUE, so this record is newer than
        // the app itself.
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
