/*
 * Builds a CameraSession of type COMMON with a default InnoAVCameraConfig and a preview view,
 * registers a takePhoto listener, then feeds frames directly into the session's CameraImageInput.
 * A frame pushed before startPreview must yield no photo within 300 ms. After startPreview, the
 * next frame must come back with its size and pixel value unchanged, and the session is then
 * stopped and destroyed.
 */
package com.android.innoshortvideo.core.InnoAVSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoBufferOut;
import com.android.innoshortvideo.core.InnoAVInterfaceExt.IInnoMediaSessionExt;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import sdk.android.innshortvideo.innimageprocess.input.CameraImageInput;

/** The camera: a preview frame from the camera device reaches takePhoto through the camera session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class CameraSessionTest {

    @Test
    public void previewFrameIsTakenAsPhotoOnlyWhilePreviewing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IInnoMediaSessionExt.CameraSession session = new IInnoMediaSessionExt.CameraSession(
                app, InnoMediaTypeDef.CameraType.COMMON, new InnoAVCameraConfig(), null);
        session.setDataPreview(new InnoMediaVideoView(app));
        // The cast relies on session.source being a CameraImageInput for this camera type; the
        // test calls its onPreviewFrame directly, as the camera device would.
        CameraImageInput camera = (CameraImageInput) session.source;

        // Capacity 2 leaves room for an unexpected extra photo, and offer returns false on a full
        // queue instead of blocking the listener's thread.
        final ArrayBlockingQueue<Bitmap> photos = new ArrayBlockingQueue<>(2);
        session.takePhoto(new IInnoBufferOut.ITakePhotoListener() {
            @Override
            public void takePhoto(Bitmap bitmap) {
                photos.offer(bitmap);
            }
        });

        // The default 1280x720 capture comes out portrait.
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // 720 * 1280 = 921600 ints, one per pixel, written with stride 720 so each row starts 720
        // entries after the previous one.
        int[] px = new int[720 * 1280];
        Arrays.fill(px, 0xff3366cc);
        frame.setPixels(px, 0, 720, 0, 0, 720, 1280);

        camera.onPreviewFrame(frame, 1000);            // before startPreview: dropped
        // The 300 ms poll is the window in which the dropped frame must produce nothing.
        assertNull(photos.poll(300, TimeUnit.MILLISECONDS));

        session.startPreview();
        camera.onPreviewFrame(frame, 2000);
        // poll waits up to 10 s, so a photo delivered from another thread still arrives.
        Bitmap photo = photos.poll(10, TimeUnit.SECONDS);
        assertNotNull(photo);
        // Width, height and the centre pixel (360, 640) must all match the input frame, so the
        // photo is neither scaled nor rotated.
        assertEquals(720, photo.getWidth());
        assertEquals(1280, photo.getHeight());
        assertEquals(0xff3366cc, photo.getPixel(360, 640));
        // Preview is stopped before destroy, the reverse of the start order.
        session.stopPreview();
        session.destroy();
    }
}
