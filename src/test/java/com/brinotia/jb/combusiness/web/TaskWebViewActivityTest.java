package com.brinotia.jb.combusiness.web;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import common.biz.home.HomeEvents;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** A task page in TaskWebViewActivity pays its task through the native bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class TaskWebViewActivityTest {

    private BackendServer server;
    private TaskWebViewActivity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = backend();
        visitor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWebViewActivity.class)
                .putExtra("key_h5_url", server.baseUrl() + "/h5/task.html?code=G_H5_TASK")
                .putExtra("task_code_type", "G_H5_TASK");
        activity = Robolectric.buildActivity(TaskWebViewActivity.class, intent).setup().get();
        web = (WebView) activity.webView.getView();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pageAddsCoinOncePerTicket() throws Exception {
        // the page asks to be loaded again (android.reloadPage()): the task page of the host
        activity.reloadPage();
        ShadowLooper.idleMainLooper();
        assertEquals(server.baseUrl() + "/h5/task.html?code=G_H5_TASK", lastUrl());

        // a page that asks for the ticket itself, then confirms it twice: paid once
        activity.invokeSignAddCoin("/coin/add", "post", "{\"eventId\":\"G_H5_TASK\"}", "onTicket");
        await(() -> lastUrl().startsWith("javascript:onTicket("));
        String json = lastUrl().substring("javascript:onTicket('".length(), lastUrl().length() - 2);
        String confirm = "{\"ticket\":\"" + new JSONObject(json).getString("ticket") + "\"}";
        activity.invokeSignConfirmCoin("/coin/confirm", "post", confirm, "onConfirm");
        await(() -> lastUrl().startsWith("javascript:onConfirm("));
        activity.invokeSignConfirmCoin("/coin/confirm", "post", confirm, "onConfirmAgain");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(50, server.balanceOf(UserUtils.getUserId()));

        // the page's button (android.addCoin(code)) once the task, of maxNum 1, is done today: no ticket, nothing paid
        activity.addCoin("G_H5_TASK");
        await(() -> server.requests.stream().filter(r -> r.endsWith("/coin/add")).count() == 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(50, server.balanceOf(UserUtils.getUserId()));
        assertEquals(2, server.requests.stream().filter(r -> r.endsWith("/coin/confirm")).count());
    }

    public static class TabCatcher {
        final AtomicReference<HomeEvents.TabSwitchEvent> got = new AtomicReference<>();

        @Subscribe
        public void on(HomeEvents.TabSwitchEvent e) {
            got.set(e);
        }
    }

    @Test
    public void bridgeJumpToTabSwitchesTheAppTab() throws Exception {
        TabCatcher subscriber = new TabCatcher();
        EventBus.getDefault().register(subscriber);
        try {
            // as the page script does: JsBridgeCore.callHandler('jumpToTab', {page:'makeMoney'}, cb)
            activity.webView.getBridge().callNative("jumpToTab", "{\"page\":\"makeMoney\"}", "cb_1");
            ShadowLooper.idleMainLooper();
            assertEquals("makeMoney", subscriber.got.get().name);
            assertTrue(activity.isFinishing());
            assertTrue(lastUrl().contains("_handleResponse(\"cb_1\""));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** The page the screen opened gets the request headers; a page it went on to on another host does not. */
    @Test
    public void onlyTheOpenedPagesHostGetsTheHeaders() {
        activity.webView.loadUrl(server.baseUrl() + "/h5/task.html?code=G_H5_TASK"); // shown again: the test host counts script runs as the address
        activity.getHeaders();
        ShadowLooper.idleMainLooper();
        assertTrue(lastUrl().startsWith("javascript:getHeadersCallback("));
        activity.webView.loadUrl("https://outside.example/page");
        activity.getHeaders();
        ShadowLooper.idleMainLooper();
        assertEquals("https://outside.example/page", lastUrl());
    }
}
