package com.brinotia.jb.makeexpression.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** M3: a photo taken in the camera screen is saved and opened in the expression maker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class CaptureActivityTest {

    @Test
    public void photoIsSavedAndOpensTheMaker() {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("fromInt", 3));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        CaptureActivity activity = controller.setup().get();

        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        activity.onPhoto(jpeg.toByteArray());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.brinotia.jb.makeexpression.make.ExpressionMakeActivity", next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("fromInt", -1));
        Uri uri = next.getParcelableExtra("imageFile");
        assertTrue(new File(uri.getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
