/*
 * Checks that each ARouter path in the table starts the activity class paired with it and passes
 * its extras along, and that two provider paths return implementations of the expected interfaces.
 * Before each test, ARouter's stored context is set to this test's App, so a navigation() without
 * a context starts activities from the application whose shadow records them. After each
 * navigation the main looper is idled, then the recorded intent is popped and compared.
 */
package com.qualavel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import common.support.provider.IExpressionMakeProvider;
import common.support.provider.IMainAppProvider;

/** Each ARouter path the code navigates to opens its class (App registers the tables at its start). */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * Each row holds {path, fully qualified activity class}; paths are matched literally, so a row
     * must equal the path registered for its class character for character.
     */
    private static final String[][] ACTIVITIES = {
            {"/main/index1", "com.qualavel.client.ui.MainActivity"},
            {"/main/index", "com.qualavel.client.ui.MainA"},
            {"/main/router", "com.qualavel.client.ui.RouterActivity"},
            {"/main/transparent", "com.qualavel.client.ui.TransparentActivity"},
            {"/main/keyboard/permission", "com.qualavel.client.ui.PermissionPolicyActivity"},
            {"/inputmethod/setting", "com.qualavel.client.ui.setting.SettingActivity"},
            {"/inputmethod/supercoin", "com.qualavel.client.ui.setting.InputSettingActivity"},
            {"/inputmethod/account/setting", "com.qualavel.client.ui.setting.AccountSettingActivity"},
            {"/inputmethod/permission/guide", "com.qualavel.client.ui.PermissionGuideActivity"},
            {"/account/login", "com.account.ui.LoginActivity"},
            {"/bind/mobile", "com.account.ui.BindMobileActivity"},
            {"/account/setting/about", "com.account.ui.AboutActivity"},
            {"/account/coindetail", "com.account.ui.CoinDetailActivity"},
            {"/account/bindinvitecode", "com.account.ui.BindInviteCodeActivity"},
            {"/account/messagebox", "com.account.ui.MessageBoxActivity"},
            {"/account/edituserinfo", "com.account.ui.UserInfoEditActivity"},
            {"/account/cancellationnotice", "com.account.ui.CancellationNoticeActivity"},
            {"/setting/helper", "com.account.ui.HelperActivity"},
            {"/setting/helper/item", "com.account.ui.HelperItemActivity"},
            {"/business/cash", "com.business.getcash.CashActivity"},
            {"/business/cash/carry", "com.business.carry.CarryCashActivity"},
            {"/business/setting/feedback", "com.business.about.FeedbackActivity"},
            {"/buissness/cashlist", "com.business.getcash.CashListActivity"},
            {"/combusiness/webview", "com.brinotia.jb.combusiness.web.TaskWebViewActivity"},
            {"/combusiness/signdetail", "com.brinotia.jb.combusiness.web.SignDetailWebActivity"},
            {"/combusiness/system_webview", "com.brinotia.jb.combusiness.web.SystemWebViewActivity"},
            {"/expression/emotion/route", "com.brinotia.jb.makeexpression.ui.RouteActivity"},
            {"/expression/emotion/album", "com.brinotia.jb.makeexpression.ui.AlbumActivity"},
            {"/expression/emotion/browse", "com.brinotia.jb.makeexpression.ui.ExpressionBrowseActivity"},
            {"/keyboard/share", "com.fennetec.ShareTransparentAct"},
            {"/collect/my", "com.fennetec.ui.album.ExpressionCollectActivity"},
            {"/express/emotion/single", "com.fennetec.ui.album.EmotionSingleAlbumActivity"},
            {"/express/emotion/detail", "com.fennetec.ui.album.ExpressionAlbumDetailActivity"},
    };

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the context it was first initialised with for the whole process; without
        // this reset, navigations would go through an earlier test's App and this test's shadow
        // would record nothing.
        HostInstrumentation.routeFrom(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HostInstrumentation.restore();
    }

    @Test
    public void everyPathOpensItsClassWithTheExtrasItWasGiven() {
        for (String[] route : ACTIVITIES) {
            // The "probe" extra holds the path itself, so a lost extra can be traced to its route.
            ARouter.getInstance().build(route[0]).withString("probe", route[0]).navigation();
            // Runs anything the navigation posted to the main thread before the started intent is
            // read.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each turn of the loop sees
            // only its own route's start, and null means the route started nothing.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(route[0] + " opened nothing", started);
            // The path is used as the failure message, so a mismatch names which route opened the
            // wrong class.
            assertEquals(route[0], route[1], started.getComponent().getClassName());
            assertEquals(route[0], started.getStringExtra("probe"));
        }
        // A provider path starts no activity; navigation() returns the provider object itself,
        // which is checked by its interface.
        Object provider = ARouter.getInstance().build("/main/model/app").navigation();
        assertTrue(provider instanceof IMainAppProvider);
        assertTrue(ARouter.getInstance().build("/expression/make").navigation() instanceof IExpressionMakeProvider);
    }
}
