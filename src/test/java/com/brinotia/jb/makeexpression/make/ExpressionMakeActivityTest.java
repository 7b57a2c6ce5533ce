/*
 * Drives ExpressionMakeActivity end to end under Robolectric, against a BackendServer started in
 * setUp and stopped in tearDown. A JPEG written to the app's files directory is passed in as the
 * imageFile Uri. Text is entered by tapping the text centre on ExpressionEditView and filling the
 * dialog that opens. A text containing a word added to the account's sensitive-word list must
 * bring a toast and leave the shown text unchanged, while an accepted text is displayed and then
 * saved and uploaded by the right button. The test then inspects the started browse Intent, the
 * three files its EmotionBean names and the template the backend recorded, and opens the browse
 * screen with that Intent.
 */
package com.brinotia.jb.makeexpression.make;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.widget.ExpressionEditView;
import com.brinotia.jb.makeexpression.model.bean.ExpressionStyle;
import com.brinotia.jb.makeexpression.ui.ExpressionBrowseActivity;
import com.brinotia.jb.makeexpression.util.MediaUtil;
import com.fennetec.modle.bean.EmotionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.MakerStandIn;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** A picture given a text (sensitive words refused) is saved as three JPEGs, uploaded, and browsed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = BaseApp.class)
public class ExpressionMakeActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = backend();
        visitor();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so no server is left running.
        stop(server);
    }

    /** Taps the text on the picture and enters a text in the dialog that opens. */
    private static void enterText(ExpressionEditView edit, String text) {
        // The style gives the text centre on a 360-unit square, scaled to the view's shorter side.
        // For a 720 by 900 view, a centre of 180,180 maps to a touch at 360,360.
        ExpressionStyle style = edit.getStyle();
        int side = Math.min(edit.getWidth(), edit.getHeight());
        float x = style.textCenterX / 360f * side;
        float y = style.textCenterY / 360f * side;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, with no movement between them, form
        // a tap.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by 500 ms lets posted work open the input dialog before it is
        // looked up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_tv).performClick();
    }

    @Test
    public void textedPictureIsUploadedAndBrowsed() throws Exception {
        // Registers the word that the first text contains, so that text is refused.
        server.account.sensitiveWords.add("傻瓜");
        File picture = new File(app.getFilesDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, ExpressionMakeActivity.class).putExtra("imageFile", Uri.fromFile(picture));
        // with location granted the screen asks for no permission and starts only the browse screen
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ExpressionMakeActivity> controller = Robolectric.buildActivity(ExpressionMakeActivity.class, intent);
        // The theme is set on the not-yet-created activity, so setup inflates its views under
        // AppCompat.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        ExpressionMakeActivity activity = controller.setup().get();
        // Idling lets layout finish, so the edit view has a size for enterText's coordinates.
        ShadowLooper.idleMainLooper();
        ExpressionEditView edit = activity.findViewById(R.id.expression_edit_view);
        assertTrue(edit.getWidth() > 0);

        // a sensitive word is refused and leaves the text as it was
        enterText(edit, "你是傻瓜");
        // toastText reads the custom toast's tv_msg, so the wait ends when the refusal message is
        // shown.
        await(() -> "内容包含敏感词，请修改后再试".equals(toastText()), 50);
        assertFalse("你是傻瓜".equals(edit.getDisplayTextString()));

        enterText(edit, "好开心");
        // The accepted text appears only after the dialog's result is handled, so it is awaited
        // rather than asserted at once.
        await(() -> "好开心".equals(edit.getDisplayTextString()), 50);

        // The right button saves and uploads; the browse Intent is started only after that, so the
        // test polls for it.
        activity.findViewById(R.id.rightbtn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, 50);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressionBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The bean arrives as the emotion Parcelable extra and must be marked local.
        EmotionBean bean = browse.getParcelableExtra("emotion");
        assertTrue(bean.isLocal());

        // three JPEGs: the original, the made one with the watermark and the one without
        File original = new File(bean.getOriginalImagePath());
        File made = new File(bean.getUltimateImagePath());
        File noWatermark = new File(bean.getSavedImagePath());
        // Each file must be non-empty and sit directly in the expression directory. The parent is
        // compared as a normalised File path, and the assertion message shows it with a trailing
        // slash.
        for (File f : new File[]{original, made, noWatermark}) {
            assertTrue(f.getPath(), f.length() > 0);
            assertTrue(f.getParent() + "/", f.getParent().equals(new File(MediaUtil.getExpressionDirectory(app)).getPath()));
        }
        // The made image and the copy without watermark are told apart by their _target.jpg and
        // _water.jpg suffixes.
        assertTrue(made.getName().endsWith("_target.jpg"));
        assertTrue(noWatermark.getName().endsWith("_water.jpg"));

        // the stand-in keeps the upload: the made image first, then the original, with the text
        MakerStandIn.Template t = server.maker.templates.get(bean.getUploadId());
        assertEquals(UserUtils.getUserId(), t.owner);
        assertEquals("好开心", t.fields.get("imgText"));
        // Exactly two files went up, and the byte-for-byte comparisons fix their order: index 0 is
        // the made image and index 1 the original.
        assertEquals(2, t.files.size());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(made.toPath()), server.files.get(t.files.get(0))));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(original.toPath()), server.files.get(t.files.get(1))));

        // Opening the browse screen with the very Intent the maker started checks that its extras
        // are enough to keep it from finishing at once.
        ActivityController<ExpressionBrowseActivity> next = Robolectric.buildActivity(ExpressionBrowseActivity.class, browse);
        next.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        ExpressionBrowseActivity shown = next.setup().get();
        assertFalse(shown.isFinishing());
    }

    /**
     * Returns the latest toast's tv_msg text, or null when there is no toast, it has no custom
     * view, or that view lacks tv_msg, so callers compare with equals.
     */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        android.widget.TextView tv = toast.getView().findViewById(common.support.R.id.tv_msg);
        return tv == null ? null : String.valueOf(tv.getText());
    }
}
