/*
 * Checks that saveLocalExpression, given a PNG as a data-URI Base64 string, writes the image into
 * the local storage directory under the file name taken from the path argument, and records its
 * absolute path in the pipe-separated LOCAL_EXPRESSION_DATA preference. Before the call, the test
 * stores a parameter config with the local emotion switch on and reloads the config. Afterwards it
 * polls the preference rather than checking it at once, then decodes the stored file's bounds.
 */
package com.brinotia.jb.makeexpression;

import static com.qualavel.client.HostInstrumentation.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import common.support.base.BaseApp;
import common.support.utils.AppModule;
import common.support.utils.ConfigUtils;
import common.support.utils.PCUtil;
import common.support.utils.SPUtils;

/** The H5 page's saveExpressionToLocalStorage through the "/expression/make" provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ExpressionMakeProviderImplTest {

    @Test
    public void savedBase64PngLandsInTheLocalExpressionList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PCUtil.setAppContext(app);
        // Writes the parameter config with localEmotionSwitch set to 1 before getNewConfig runs,
        // so the reload sees the switch on.
        SPUtils.putString(app, "key_parameter_config", "{\"localEmotionSwitch\":1}");
        ConfigUtils.getNewConfig();
        // A 6 by 4 solid red bitmap gives the width and height that the final decode checks.
        Bitmap image = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The data:image/png;base64, prefix followed by NO_WRAP Base64 gives a single-line string
        // in the form an H5 page passes.
        String base64 = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        new ExpressionMakeProviderImpl().saveLocalExpression(app, 42L, base64, "/h5/made/expr_42.png");

        // Only the last segment of /h5/made/expr_42.png, that is expr_42.png, is expected in the
        // storage directory.
        File stored = new File(AppModule.getStorageDirectory_local(app), "expr_42.png");
        // The preference holds paths joined by '|', so it is split on the escaped pipe and
        // searched for the exact absolute path. The empty default splits into one empty entry, so
        // the wait goes on.
        await(() -> Arrays.asList(((String) SPUtils.get(app, "common.support.utils.LOCAL_EXPRESSION_DATA", ""))
                .split("\\|")).contains(stored.getAbsolutePath()));
        assertTrue(stored.isFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding only the bounds reads width 6 and height 4 from the PNG header without
        // allocating pixels, which shows the stored file is the encoded image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getAbsolutePath(), bounds);
        assertEquals(6, bounds.outWidth);
        assertEquals(4, bounds.outHeight);
    }
}
