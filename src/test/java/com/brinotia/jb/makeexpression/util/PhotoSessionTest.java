/*
 * Checks that a photo session renders a still picture with a watermark drawn over it, then writes
 * the result to disk. The test builds a plain-colour source bitmap and a smaller bitmap of a
 * different colour for the mark. It sends the source through the session with a WaterMarkFilter
 * attached, and collects the rendered bitmap from the savePicture callback. It then checks the
 * size and two pixels, and saves the picture through MediaUtil.
 */
package com.brinotia.jb.makeexpression.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.InnoAVFilter.WaterMarkFilter;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoBufferOut;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVKitCore;
import com.android.innoshortvideo.core.InnoAVUtils.InnoWaterMarkInfo;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import sdk.android.innshortvideo.innimageprocess.input.ImageInput;

/** A still: a picture through PhotoSession with a watermark filter, saved as a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class PhotoSessionTest {

    /**
     * Builds a bitmap of one ARGB colour by filling a w*h pixel array and copying it in. For
     * example, 40x40 gives 1600 pixels, which makes exact pixel reads in the assertions
     * predictable.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, color);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    @Test
    public void photoSessionDeliversTheFilteredPictureToSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IInnoCommonSession session = InnoAVKitCore.createAVSession(app, InnoMediaTypeDef.SessionType.PHOTO);
        session.setDataSource(new ImageInput(solid(40, 40, 0xff00ff00)));
        WaterMarkFilter mark = new WaterMarkFilter();
        // The mark is placed at offset 0,0 with a factor of 0.5, so on the 40-pixel source it
        // should cover roughly pixels 0 to 19 from the top-left.
        mark.setWaterMarks(Collections.singletonList(new InnoWaterMarkInfo(solid(10, 10, 0xff0000ff), 0f, 0f, 0.5f)));
        session.addFilter(mark);
        // A preview view is attached before savePicture is called.
        session.setDataPreview(new InnoMediaVideoView(app));

        // The bitmap arrives through a callback, so a one-slot queue hands it to the test thread.
        // offer does not block, and poll waits up to 10 seconds, returning null on timeout, which
        // assertNotNull then reports.
        final ArrayBlockingQueue<Bitmap> photos = new ArrayBlockingQueue<>(1);
        session.savePicture(new IInnoBufferOut.IImageProcessListener() {
            @Override
            public void saveImage(Bitmap bitmap) {
                photos.offer(bitmap);
            }
        });
        Bitmap photo = photos.poll(10, TimeUnit.SECONDS);
        assertNotNull(photo);
        assertEquals(40, photo.getWidth());
        // (5,5) lies inside the 20-pixel mark and must carry the mark's colour; (30,30) lies
        // outside it and keeps the source colour.
        assertEquals(0xff0000ff, photo.getPixel(5, 5));      // watermark: top-left, half the width
        assertEquals(0xff00ff00, photo.getPixel(30, 30));

        // The saved file must exist with a non-zero length, which shows the bitmap was encoded and
        // not just named.
        String path = MediaUtil.saveImageToPath(photo, app.getCacheDir().getAbsolutePath() + "/photo/");
        assertTrue(new File(path).length() > 0);
        session.destroy();
    }
}
