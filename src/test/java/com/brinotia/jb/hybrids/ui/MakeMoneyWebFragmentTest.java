/*
 * Attaches MakeMoneyWebFragment to a FragmentActivity and drives its page-facing calls directly.
 * reloadPage must load a URL under the server's base URL. invokeTimeRewardPage must then fetch a
 * ticket, confirm it and call back into the page with startRewardTimeCallBack, after which the
 * balance equals TIME_REWARD_COIN.
 */
package com.brinotia.jb.hybrids.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.jk.jsbridgecore.BridgeX5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.MkMoneyStandIn;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** The make-money H5 tab loads from the host and its time-reward call pays out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MakeMoneyWebFragmentTest {

    /**
     * Per-test server, created in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        visitor();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void tabLoadsFromHostAndTimeRewardCallPays() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MakeMoneyWebFragment fragment = new MakeMoneyWebFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BridgeX5WebView x5 = fragment.getView().findViewById(common.support.R.id.contentWeb);
        // The bridge view wraps a WebView whose Robolectric shadow records the last loaded URL,
        // javascript: calls included.
        WebView web = (WebView) x5.getView();
        // the page asks to be loaded again: its address is on the configured host
        fragment.reloadPage();
        // Idling the main looper runs anything the reload posted to the main thread before the URL
        // is read.
        ShadowLooper.idleMainLooper();
        String page = shadowOf(web).getLastLoadedUrl();
        // The URL is also the assertion message, so a failure shows where the page went.
        assertTrue(page, page.startsWith(server.baseUrl() + "/"));

        // the page's hourly reward: addCoin with the event, ticket, ConfirmCoin, then its callback
        fragment.invokeTimeRewardPage(true, MkMoneyStandIn.TIME_REWARD_COIN, MkMoneyStandIn.TIME_REWARD_COIN, 1,
                MkMoneyStandIn.TIME_REWARD_EVENT);
        // The callback is the last URL loaded, so waiting for it also waits for the ticket and
        // confirm steps that precede it.
        await(() -> "javascript:startRewardTimeCallBack()".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(MkMoneyStandIn.TIME_REWARD_COIN, server.balanceOf(UserUtils.getUserId()));
    }
}
