/*
 * Attaches SmartPigFragment to a FragmentActivity, with no server, and checks its web view three
 * times in order. It checks the initial load, the script run after a LoginEvent is posted on the
 * default EventBus, and the response script for a checkAppInstall bridge call. Each check reads
 * the URL last loaded into the WebView, since javascript: calls go through the same load path.
 */
package com.brinotia.jb.hybrids.ui.pig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.jk.jsbridgecore.BridgeX5WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import common.support.base.BaseApp;
import common.support.model.event.LoginEvent;

/** The smart-pig H5 tab loads its page (HOME_URL, empty), hears of logins, answers bridge calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SmartPigFragmentTest {

    @Test
    public void pageLoadsAndLoginIsPassedToIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmartPigFragment fragment = new SmartPigFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        BridgeX5WebView x5 = fragment.getView().findViewById(common.support.R.id.contentWeb);
        WebView web = (WebView) x5.getView();
        assertEquals("", shadowOf(web).getLastLoadedUrl());

        EventBus.getDefault().post(new LoginEvent(true));
        // Idling the main looper runs any work the event handler posted before the URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loginCallBack('{\"isLogin\":1}')", shadowOf(web).getLastLoadedUrl());

        // a bridge call as the page script makes it: JsBridgeCore.callHandler('checkAppInstall', '', cb)
        x5.getBridge().callNative("checkAppInstall", "", "cb_1");
        // The bridge answer also goes out through the main looper, so it is idled again before the
        // check.
        ShadowLooper.idleMainLooper();
        // The expected script passes "0" for callback id cb_1 to JsBridgeCore._handleResponse,
        // guarded by a window.JsBridgeCore existence check.
        assertEquals("javascript:window.JsBridgeCore&&JsBridgeCore._handleResponse(\"cb_1\",\"0\")",
                shadowOf(web).getLastLoadedUrl());
    }
}
