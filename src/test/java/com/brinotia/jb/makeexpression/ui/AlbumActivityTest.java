/*
 * Runs AlbumActivity against an Images ContentProvider registered under the MediaStore authority,
 * which answers every query with one row per file in its static list, and against a BackendServer
 * started before each test. The test writes two non-square JPEGs, grants storage and location
 * permissions, and waits for the grid to hold the take-photo tile plus both photos. It then lays
 * the grid out by hand, selects the two photos and presses the right button. Finally it expects
 * the manage screen's action to be started and the backend to hold two templates owned by the
 * current user, each with one square image.
 */
package com.brinotia.jb.makeexpression.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.R;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.MakerStandIn;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** Photos picked from the MediaStore are uploaded one by one in a batch, then my templates open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = BaseApp.class)
public class AlbumActivityTest {

    /** The device's image store: the pictures a test puts there. */
    public static class Images extends ContentProvider {
        /**
         * Static, so the test can fill it before Robolectric creates the provider; tearDown clears
         * it because it outlives each test.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come from the caller's projection, while uri, selection, args and sort are
            // ignored, so each query returns every file.
            MatrixCursor c = new MatrixCursor(projection);
            // When _ID is requested, ids start at 1 and rise by one per file, so the two photos
            // get 1 and 2.
            long id = 1;
            for (File f : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media._ID: row[i] = id++; break;
                        case MediaStore.Images.Media.DATA: row[i] = f.getPath(); break;
                        case MediaStore.Images.Media.SIZE: row[i] = f.length(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                        // Any other requested column gets 0.
                        default: row[i] = 0;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert stores nothing and returns null, and delete and update
            // report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
        stop(server);
        Images.files.clear();
    }

    private File photo(String name, int w, int h) throws Exception {
        // The file goes into the DCIM folder of the external files dir. a.jpg is 40 by 30 and
        // b.jpg is 30 by 50, so neither is square.
        File f = new File(app.getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void pickedPhotosAreUploadedInOneGo() throws Exception {
        Images.files.add(photo("a.jpg", 40, 30));
        Images.files.add(photo("b.jpg", 30, 50));
        // Registering the provider under MediaStore.AUTHORITY sends the activity's MediaStore
        // queries to Images; this happens after both files are in the list.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        // Permissions are granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AlbumActivity activity = controller.setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the take-photo tile, then both photos
        await(() -> list.getAdapter().getItemCount() == 3, 50);
        // the grid lays out its tiles
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        // A 480 by 800 layout makes the RecyclerView bind its visible holders, so positions 1 and
        // 2 can be found.
        list.layout(0, 0, 480, 800);
        await(() -> list.findViewHolderForAdapterPosition(2) != null, 50);
        // Position 0 is the take-photo tile, so positions 1 and 2 are the two photos; clicking
        // each thumbnail selects it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();

        activity.findViewById(R.id.rightbtn).performClick();
        // The next screen is started on the application rather than the activity, and is named by
        // its action string, not by a component.
        await(() -> shadowOf(app).peekNextStartedActivity() != null, 50);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brinotia.jb.makeexpression.ui.ExpressionMakeManageActivity", next.getAction());

        // each photo went up on its own, cropped to a square
        assertEquals(2, server.maker.templates.size());
        // Each stored upload is decoded for bounds only, which compares width with height without
        // loading pixels; a non-square source such as 40 by 30 would fail the equality.
        for (MakerStandIn.Template t : server.maker.templates.values()) {
            assertEquals(UserUtils.getUserId(), t.owner);
            assertEquals(1, t.files.size());
            byte[] bytes = server.files.get(t.files.get(0));
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            assertTrue(o.outWidth > 0);
            assertEquals(o.outWidth, o.outHeight);
        }
    }
}
