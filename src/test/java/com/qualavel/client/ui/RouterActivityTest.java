/*
 * Checks the two trampoline activities by building them, reading the intent each one starts from
 * its shadow and, for RouterActivity, whether it finishes afterwards. setUp clears the stored user
 * before calling routeFrom, so the cash route runs signed out and asks for a login.
 * TransparentActivity takes its work from sticky EventBus events, so that test clears them before
 * it starts and after it ends to keep them from reaching other tests.
 */
package com.qualavel.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.account.ui.LoginActivity;
import com.google.gson.Gson;
import com.qualavel.client.HostInstrumentation;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.support.model.KeyboardTask;
import common.support.model.event.OpenAppEvent;
import common.support.model.event.OpenUrlEvent;
import common.support.utils.UserUtils;

/** The trampolines: RouterActivity routes by its "type" extra and closes; TransparentActivity opens an app or a link. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserUtils.clearUserData();
        HostInstrumentation.routeFrom(app);
    }

    @After
    public void tearDown() {
        HostInstrumentation.restore();
    }

    /**
     * Only create() is run, so the routing and the finish must both happen during onCreate.
     */
    private RouterActivity route(int type) {
        return Robolectric.buildActivity(RouterActivity.class, new Intent(app, RouterActivity.class).putExtra("type", type)).create().get();
    }

    @Test
    public void keyboardTaskOpensTheHomeByItsLinkCashAsksForALoginAndOtherTypesOpenNothing() {
        RouterActivity task = route(1);
        Intent home = shadowOf(task).getNextStartedActivity();
        assertEquals(Uri.parse("qualavel://app/main"), home.getData());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertTrue(task.isFinishing());

        RouterActivity cash = route(2);
        Intent login = shadowOf(cash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // after_login_to_route holds where to go once signed in; only its /business/cash prefix is
        // checked.
        assertTrue(login.getStringExtra("after_login_to_route").startsWith("/business/cash"));

        // the keyboard's task with its daily task goes on with the link, and crosses to the home screen whole
        KeyboardTask daily = new Gson().fromJson("{\"taskCode\":\"daily\",\"dailyVO\":{\"taskId\":7,\"title\":\"看视频\"}}", KeyboardTask.class);
        RouterActivity dailyTask = Robolectric.buildActivity(RouterActivity.class, new Intent(app, RouterActivity.class)
                .putExtra("type", 1).putExtra("has_keyboard_task_info", daily)).create().get();
        // Writing the started intent to a Parcel and reading it back checks that the KeyboardTask
        // and its nested dailyVO survive the marshalling an intent goes through between
        // activities.
        Parcel parcel = Parcel.obtain();
        shadowOf(dailyTask).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent crossed = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("看视频", ((KeyboardTask) crossed.getSerializableExtra("has_keyboard_task_info")).getDailyVO().getTitle());

        RouterActivity unknown = route(0);
        // Type 0 matches no route: nothing is started, but the activity still finishes.
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void theTransparentTrampolineOpensAnAppOnceAndALaterLinkOpensOnlyTheLink() {
        EventBus bus = EventBus.getDefault();
        // Clears sticky events left by earlier tests, so only the event posted next is delivered.
        bus.removeAllStickyEvents();
        bus.postSticky(new OpenAppEvent(app.getPackageName()));
        ActivityController<TransparentActivity> first = Robolectric.buildActivity(TransparentActivity.class).setup();
        // ACTION_MAIN is the launch intent of the named package, here this app's own.
        assertEquals(Intent.ACTION_MAIN, shadowOf(first.get()).getNextStartedActivity().getAction());
        first.destroy();

        bus.postSticky(new OpenUrlEvent("https://app.sample-client.example/webview?url=x"));
        TransparentActivity second = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        assertEquals(Intent.ACTION_VIEW, shadowOf(second).getNextStartedActivity().getAction());
        // The OpenAppEvent was never removed here, so a second start would mean it was handled
        // again; only the link may open.
        assertNull(shadowOf(second).getNextStartedActivity());
        bus.removeAllStickyEvents();
    }
}
