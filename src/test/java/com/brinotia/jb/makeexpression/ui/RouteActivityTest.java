/*
 * Builds RouteActivity from intents carrying an integer "type" and checks what it starts. Each
 * known type starts a screen class, type 7 starts an action, and an unknown type starts nothing.
 * For the make type, the test also checks which image extras are passed on. A second test checks
 * that the router finishes on a timer after resume and what destroying it deletes.
 */
package com.brinotia.jb.makeexpression.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.util.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** /expression/emotion/route opens the screen its "type" names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteActivityTest {

    private static Intent routed(Intent in) {
        // Only create runs, so the check sees whatever the router starts during onCreate.
        ActivityController<RouteActivity> c = Robolectric.buildActivity(RouteActivity.class, in).create();
        return Shadows.shadowOf(c.get()).getNextStartedActivity();
    }

    private static Intent type(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("type", type);
    }

    @Test
    public void eachTypeStartsItsScreenAndUnknownStartsNothing() {
        // Index 0 is null because types start at 1, which lines expected[t] up with each type.
        Class<?>[] expected = {null, AlbumActivity.class, CaptureActivity.class, ExpressionMakeActivity.class,
                ExpressionSearchActivity.class, ExpressionBrowseActivity.class, WaterMarkManageActivity.class};
        for (int t = 1; t <= 6; t++) {
            Intent next = routed(type(t));
            assertNotNull("type " + t, next);
            assertEquals("type " + t, expected[t].getName(), next.getComponent().getClassName());
        }
        // 7 goes by action to the manage screen
        assertEquals("com.brinotia.jb.makeexpression.ui.ExpressionMakeManageActivity", routed(type(7)).getAction());
        // unknown type: nothing started
        assertNull(routed(type(42)));

        // make: an image file wins over an image url, and the expression id defaults to -1
        Uri file = Uri.parse("file:///sdcard/p.jpg");
        // Both image extras are given at once to see which one the router keeps.
        Intent make = routed(type(RouteActivity.TYPE_EXPRESSION_MAKE).putExtra("imageFile", file)
                .putExtra("imageUrl", "http://127.0.0.1/x.png"));
        assertEquals(file, make.getParcelableExtra("imageFile"));
        assertTrue(!make.hasExtra("imageUrl"));
        // The default of 0 differs from the expected -1, so the check sees the value the router
        // set.
        assertEquals(-1L, make.getLongExtra("expressionId", 0));
    }

    @Test
    public void routerEndsTwoSecondsAfterResumeAndDeletesOnlyItsTempFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the watermark folder asked for first must not become the temp folder
        File watermark = new File(MediaUtil.getWatermarkDirectory(app), "wm.png");
        File temp = new File(MediaUtil.getExpressionDirectory(app), "tmp.jpg");
        // Both files must be newly created; a leftover from an earlier run would make
        // createNewFile return false.
        assertTrue(watermark.createNewFile());
        assertTrue(temp.createNewFile());

        // Type 42 starts nothing, so only the router's timer can finish it; setup takes it through
        // resume.
        ActivityController<RouteActivity> c = Robolectric.buildActivity(RouteActivity.class, type(42)).setup();
        // 1900 ms falls just short of two seconds and 200 more passes it, bracketing the delay.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(!c.get().isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(c.get().isFinishing());

        // Destroying the router removes the expression-directory file, while the watermark file
        // must survive.
        c.pause().stop().destroy();
        assertTrue(!temp.exists());
        assertTrue(watermark.exists());
    }
}
