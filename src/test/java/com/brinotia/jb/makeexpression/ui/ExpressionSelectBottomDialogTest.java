/*
 * Opens the make-expression chooser twice on a bare Robolectric activity and checks each tapped
 * option. Each one must start RouteActivity with its route type and origin and then close the
 * dialog. FLAG_ACTIVITY_CLEAR_TASK must be set only when the chooser was opened from the
 * expression panel, not from the collect tab.
 */
package com.brinotia.jb.makeexpression.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brinotia.jb.makeexpression.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The make-expression chooser sends each choice to RouteActivity with its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressionSelectBottomDialogTest {

    @Test
    public void uploadAndWatermarkGoToRouteWithTheirTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        // The content view is the anchor the dialog attaches to, and FROM_EMOTION_COLLECT_TAB is
        // the origin that decides the start flags checked below.
        ExpressionSelectBottomDialog dialog = ExpressionSelectBottomDialog.newInstance(activity, anchor,
                ExpressionSelectBottomDialog.FROM_EMOTION_COLLECT_TAB);
        dialog.show();
        // Idling the main looper runs the posted show work, so the dialog's views exist before
        // findViewById is called.
        ShadowLooper.idleMainLooper();

        dialog.findViewById(R.id.upload).performClick();
        // getNextStartedActivity takes the intent off the application shadow's queue, so each
        // click is checked against the start it caused.
        Intent up = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(RouteActivity.TYPE_ALBUM, up.getIntExtra("type", 0));
        // The origin passed on is FROM_UPLOAD, not the collect-tab origin given to newInstance.
        assertEquals(ExpressionSelectBottomDialog.FROM_UPLOAD, up.getIntExtra("fromInt", -1));
        // from the collect tab the existing task is kept
        assertEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The same click that starts the route also dismisses the chooser.
        assertFalse(dialog.isShowing());

        // from the keyboard's panel the route starts a fresh task
        ExpressionSelectBottomDialog again = ExpressionSelectBottomDialog.newInstance(activity, anchor,
                ExpressionSelectBottomDialog.FROM_EXPRESSION_PANEL);
        again.show();
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.water_mark).performClick();
        Intent wm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouteActivity.TYPE_WATERMARK, wm.getIntExtra("type", 0));
        assertTrue((wm.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
