/*
 * Checks that the app's network calls reach a local BackendServer and that what it answers ends up
 * in the app's own storage. One server serves the whole class: hosts() points both host properties
 * at it before any App is created, and it is stopped after the last test. Each test starts a
 * request through app code, then polls with await until the answer shows up in the app's cache or
 * among the track events the server recorded. After every test the runner's Instrumentation is put
 * back.
 */
package com.qualavel.client;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cn.solroto.api.TrackHelperKt;
import com.mc.input.InputMethodSdk;
import com.mc.net.ConfigItemRes;
import com.mc.net.McApiHost;
import com.mc.repo.ConfigRepo;
import com.qualavel.client.ui.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import common.support.model.config.ParameterConfig;
import common.support.utils.ConfigUtils;

/**
 * The network layer at the program's start: with the backend stand-in as the app's host, the
 * home screen's config request (CQRequestTool) and the keyboard's config list (Retrofit McApi) reach
 * it, and what they answer lands where the code keeps it; so do the API client's track events.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackendTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // This runs in @BeforeClass so the host properties are already set when Robolectric
        // creates App for the first test, since App reads both hosts during its start.
        server = hosts();
    }

    @AfterClass
    public static void stopBackend() {
        stop(server);
    }

    @After
    public void tearDown() {
        // App's start replaces the ActivityThread's Instrumentation, so without this the runner
        // would tear the application down through App's hook instead of its own.
        HostInstrumentation.restore();
    }

    @Test
    public void homeScreenStoresTheServersConfig() throws Exception {
        // A value that a default config would not have, so the check below only passes once the
        // server's answer has been stored.
        server.config.addProperty("coinExchangeRate", 12345);
        // With the storage permission already granted, MainActivity's start goes past the
        // permission step and on to the update check and the config request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup(); // permission, update check, then the config
        // The response arrives off the main thread, so await keeps idling the main looper for up
        // to 10 s until the stored config carries the server's value.
        await(() -> {
            ParameterConfig config = ConfigUtils.getConfig();
            return config != null && config.coinExchangeRate == 12345;
        });
    }

    @Test
    public void keyboardShownRefreshesTheConfigListFromTheServer() throws Exception {
        server.mcApi.config.put("keyboard_doutu_show_max_word", "7");
        McApiHost.rebuildOnNextUse();
        InputMethodSdk.INSTANCE.getCallback().onKeyboardShow(); // what the keyboard calls when it shows
        await(() -> {
            // The loop returns at the first matching key, so a cached entry with an older value
            // makes the condition false and await polls again.
            for (ConfigItemRes item : ConfigRepo.INSTANCE.fetchConfigListCache()) {
                if ("keyboard_doutu_show_max_word".equals(item.getConfigKey())) {
                    return "7".equals(item.getConfigValue());
                }
            }
            return false;
        });
        // The cache must hold the server's whole list, not just the one key; with N entries on the
        // server, exactly N must be cached.
        assertEquals(server.mcApi.config.size(), ConfigRepo.INSTANCE.fetchConfigListCache().size());
    }

    @Test
    public void theApiClientsTrackingIsStoredByTheHost() throws Exception {
        TrackHelperKt.trackPageShow("bar_page_show", null);
        TrackHelperKt.trackButtonClick("bar_button", 3L);
        await(() -> server.trackEvents.stream().anyMatch(e -> "bar_button".equals(e.get("opt_label").getAsString())));
        // The page-show event was sent before the button click, but it is checked here without
        // waiting of its own.
        assertTrue(server.trackEvents.stream().anyMatch(e -> "bar_page_show".equals(e.get("opt_label").getAsString())));
    }

    @Test
    public void theMainPagesShowIsTracked() throws Exception {
        // This is the main page activity of the lantavel module, not this package's MainActivity;
        // showing it should send a track event labelled "main".
        Robolectric.buildActivity(com.lantavel.main.ui.main.MainActivity.class).setup();
        await(() -> server.trackEvents.stream().anyMatch(e -> "main".equals(e.get("opt_label").getAsString())));
    }
}
