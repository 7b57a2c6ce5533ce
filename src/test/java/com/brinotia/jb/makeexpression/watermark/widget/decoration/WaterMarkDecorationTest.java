/*
 * Checks that a watermark decoration built from the style stored by WatermarkManager renders a
 * 624x624 bitmap once text is set. The size is fixed by the stored style and not by the length of
 * the text.
 */
package com.brinotia.jb.makeexpression.watermark.widget.decoration;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.fennetec.utily.WatermarkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.support.base.BaseApp;

/** The watermark drawn on a made expression, built from the stored watermark style. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class WaterMarkDecorationTest {

    @Test
    public void theStoredStyleIsDrawnAtItsOwnSize() {
        WaterMarkDecoration.WatermarkStyle style = WatermarkManager.getInstance()
                .getStyle(RuntimeEnvironment.getApplication(), WaterMarkDecoration.WatermarkStyle.class);
        // The builder takes the stored style as is. The text is set afterwards, before getBitmap
        // is read.
        WaterMarkDecoration decoration = new WaterMarkDecoration.Builder(style).build();
        decoration.setText("萌宠键盘");

        Bitmap bitmap = decoration.getBitmap();
        assertEquals(624, bitmap.getWidth());
        assertEquals(624, bitmap.getHeight());
    }
}
