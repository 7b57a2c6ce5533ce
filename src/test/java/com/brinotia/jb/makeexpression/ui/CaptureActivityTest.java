package com.brinotia.jb.makeexpression.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.brinotia.jb.makeexpression.ui.widget.CaptureButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** M3: a photo taken with the camera screen's shutter is saved and opened in the expression maker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class, shadows = CaptureActivityTest.ShutterCamera.class)
public class CaptureActivityTest {

    /** The camera device: its shutter delivers the picture the test gives it. */
    @Implements(Camera.class)
    public static class ShutterCamera extends ShadowCamera {
        static byte[] picture;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }
    }

    private static CaptureButton shutter(View v) {
        if (v instanceof CaptureButton) return (CaptureButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CaptureButton b = shutter(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void photoIsSavedAndOpensTheMaker() {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("fromInt", 3));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        CaptureActivity activity = controller.setup().get();

        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ShutterCamera.picture = jpeg.toByteArray();
        shutter(activity.getWindow().getDecorView()).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.brinotia.jb.makeexpression.make.ExpressionMakeActivity", next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("fromInt", -1));
        Uri uri = next.getParcelableExtra("imageFile");
        assertTrue(new File(uri.getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
