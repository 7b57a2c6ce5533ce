/*
 * Checks two MediaUtil paths under legacy graphics. The first saves a bitmap as a JPEG that
 * decodes back at its width. The second composes a two-frame GIF, built with GifEncoderCore2, with
 * a text layer through composeGif, whose result arrives on GifComposeListener. The output is then
 * parsed and decoded with Glide's GIF decoder to check its width, frame count and pixel colours.
 */
package com.brinotia.jb.makeexpression.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.brinotia.media.core.encode.GifEncoderCore2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The text picture saved as a JPEG, and a GIF composed with it as a watermark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class MediaUtilComposeTest {

    /**
     * setPixels with stride w fills the bitmap row by row, so 60 by 40 takes 2400 ints, all of one
     * colour.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, color);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    /** The "text" layer: transparent, with an opaque white band across the top quarter. */
    private static Bitmap textLayer(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] px = new int[size * size];
        // Pixels are row-major, so the first size*size/4 entries cover the top quarter of the
        // rows; for 80 that is 1600 pixels, rows 0 to 19. The rest stay 0, fully transparent.
        for (int i = 0; i < size * size / 4; i++) px[i] = 0xffffffff;
        b.setPixels(px, 0, size, 0, 0, size, size);
        return b;
    }

    @Test
    public void textPictureSavedAsJpegAndComposedIntoGif() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both the JPEG and the GIF files are written under expr/ in the cache directory.
        File dir = new File(app.getCacheDir(), "expr/");
        dir.mkdirs();

        // still: saved as a JPEG that decodes back at its size
        String jpg = MediaUtil.saveImageToPath(solid(60, 40, 0xff3366cc), dir.getAbsolutePath() + "/");
        assertNotNull(jpg);
        assertTrue(new File(jpg).length() > 0);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header and fills outWidth without decoding any pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpg, o);
        assertEquals(60, o.outWidth);

        // the picked GIF: two frames, red then blue
        File src = new File(dir, "picked.gif");
        GifEncoderCore2 enc = new GifEncoderCore2();
        // Frames are 80 by 80, the same size as the text layer passed to composeGif.
        enc.init(80, 80, src.getAbsolutePath(), GifEncoderCore2.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
        enc.encodeFrame(solid(80, 80, 0xffff0000), 200);
        enc.encodeFrame(solid(80, 80, 0xff0000ff), 200);
        enc.close();

        final List<String> result = new ArrayList<>();
        // "_water" is the suffix the output file name must end with, before ".gif".
        MediaUtil.composeGif(app, src.getAbsolutePath(), "_water", textLayer(80), new MediaUtil.GifComposeListener() {
            @Override
            public void onComposeSuccess(String path) {
                result.add(path);
            }

            @Override
            public void onComposeFail() {
                result.add("fail");
            }
        });
        // The loop keeps idling the main looper so a callback posted there can run, and waits up
        // to 15 seconds for success or failure.
        long end = System.currentTimeMillis() + 15000;
        while (result.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one callback must arrive; a failure adds "fail", which then fails the suffix
        // check.
        assertEquals(1, result.size());
        String out = result.get(0);
        assertTrue(out, out.endsWith("_water.gif"));

        byte[] data = Files.readAllBytes(new File(out).toPath());
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        assertEquals(GifDecoder.STATUS_OK, header.getStatus());
        assertEquals(368, header.getWidth());   // 360 rounded up to a multiple of 16
        assertTrue(header.getNumFrames() >= 2);
        // The provider allocates fresh bitmaps and arrays, and its release methods do nothing,
        // which is enough to decode two frames once.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            public Bitmap obtain(int w, int h, Bitmap.Config c) { return Bitmap.createBitmap(w, h, c); }
            public void release(Bitmap b) { }
            public byte[] obtainByteArray(int n) { return new byte[n]; }
            public void release(byte[] a) { }
            public int[] obtainIntArray(int n) { return new int[n]; }
            public void release(int[] a) { }
        }, header, ByteBuffer.wrap(data));
        // advance moves to the first frame before getNextFrame renders it.
        decoder.advance();
        Bitmap first = decoder.getNextFrame();
        // text band on top, the picture's red below
        assertEquals(0xffffffff, first.getPixel(184, 20));
        assertEquals(0xffff0000, first.getPixel(184, 300));
        decoder.advance();
        // The second frame is sampled at the same point to show that each source frame keeps its
        // own colour under the layer.
        assertEquals(0xff0000ff, decoder.getNextFrame().getPixel(184, 300));
    }
}
