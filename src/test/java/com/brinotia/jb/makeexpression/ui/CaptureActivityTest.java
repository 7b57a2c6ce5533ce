/*
 * Runs CaptureActivity under Robolectric with a BackendServer for each test. Camera frames are
 * injected by reading the session's private source field and calling onPreviewFrame with a
 * solid-colour bitmap. The first test checks that the effects list holds the backend's camera
 * effects plus a no-effect entry, and that choosing one adds an engine filter whose path is a real
 * file. It also checks that the beauty bar sets the blur level, and that the shutter opens
 * ExpressionMakeActivity with the photo and the fromInt extra. The second test checks that, when
 * opened for the H5 page with a known GPS fix, the activity finishes with result code 1, the photo
 * path and the latitude.
 */
package com.brinotia.jb.makeexpression.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.innoshortvideo.core.InnoAVFilter.InnoEngineFilter;
import com.android.innoshortvideo.core.InnoAVSession.InnoFilterManager;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.ui.widget.BeautySeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import backend.BackendServer;
import common.support.base.BaseApp;
import sdk.android.innshortvideo.innimageprocess.input.CameraImageInput;

/** The selfie camera previews the camera's frames, lists and applies the backend's effects, and its shutter takes a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = BaseApp.class)
public class CaptureActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    private static CaptureActivity open(Intent intent) {
        // The theme is set before setup, which takes the activity from create through resume.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        return controller.setup().get();
    }

    /** The camera device's next preview frame: a solid colour. */
    private static void frame(CaptureActivity activity, int color) {
        // A 72 by 128 frame, whose centre pixel 36,64 is what the preview check reads.
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        // source is private on the session, so ReflectionHelpers reads it. The timestamp is in
        // microseconds, from nanoTime divided by 1000.
        CameraImageInput camera = ReflectionHelpers.getField(activity.session, "source");
        camera.onPreviewFrame(frame, System.nanoTime() / 1000);
    }

    @Test
    public void previewEffectsBeautyAndShutterOpenTheMaker() throws Exception {
        CaptureActivity activity = open(new Intent().putExtra("fromInt", 3));
        RecyclerView effects = activity.findViewById(R.id.capture_effects);
        // The count must match the backend's list exactly, so the wait lasts until the effects
        // have loaded.
        await(() -> effects.getAdapter().getItemCount() == 1 + server.maker.cameraEffects.size());   // "no effect" and the backend's

        // tapping an effect downloads and unpacks its package and puts it on the session as an engine filter
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        // filterManager is private too. The wait ends once the downloaded effect has been added,
        // and the first filter is taken to be it.
        InnoFilterManager filters = ReflectionHelpers.getField(activity.session, "filterManager");
        await(() -> !filters.listFilters().isEmpty());
        InnoEngineFilter effect = (InnoEngineFilter) filters.listFilters().get(0);
        assertTrue(new File(effect.getEffectPath()).isFile());   // the package's configuration.json

        ((BeautySeekBar) activity.findViewById(R.id.capture_beauty)).setProgress(60);
        SeekBar bar = activity.findViewById(R.id.seekbar);
        assertEquals(60f / bar.getMax(), activity.beautyParams.blurLevel, 0.001f);

        // The shutter is pressed before the frame arrives, so the photo comes from the next
        // preview frame.
        activity.findViewById(R.id.capture_button).performClick();
        frame(activity, 0xff3366cc);
        InnoMediaVideoView preview = activity.findViewById(R.id.capture_preview);
        // The colour set on the frame must show at the preview's centre pixel.
        assertEquals(0xff3366cc, preview.getLastFrame().getPixel(36, 64));

        // The maker starts asynchronously. fromInt 3 must pass through, imageFile must point at a
        // non-empty file, and the capture screen must finish.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressionMakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("fromInt", -1));
        Uri uri = next.getParcelableExtra("imageFile");
        assertTrue(new File(uri.getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoForTheH5PageGoesBackAsItsResultWithTheLocation() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Location permissions, an enabled GPS provider and a last known fix at 39.9, 116.4 give
        // the activity a location to return.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // KEY_H5_MAKE_EXPRESSION set to true makes the shutter return a result instead of opening
        // the maker.
        CaptureActivity activity = open(new Intent().putExtra(RouteActivity.KEY_H5_MAKE_EXPRESSION, true));
        activity.findViewById(R.id.capture_button).performClick();
        frame(activity, 0xffcc6633);

        await(activity::isFinishing);
        // Result code 1 must come back with an imagePath to a non-empty file. lat must match 39.9
        // within 1e-6, and reads 0 if the extra is missing.
        assertEquals(1, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("imagePath");
        assertNotNull(path);
        assertTrue(new File(path).length() > 0);
        assertEquals(39.9, shadowOf(activity).getResultIntent().getDoubleExtra("lat", 0), 1e-6);
    }
}
