/*
 * Tests EffectHelper's download of an effect package. A zip built in memory is served by a
 * BackendServer at /effect/<id>.zip; setEffect starts the download for an EffectBean pointing
 * there, and the test waits until the bean's downloading flag clears. A well-formed package must
 * end up unpacked in the effect's own directory under the external files dir, with the zip gone
 * and isAvailable true. A package with an entry that climbs out through ../ must leave neither the
 * directory nor the escaped file behind.
 */
package com.brinotia.jb.makeexpression.media;

import static com.qualavel.client.HostInstrumentation.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVKitCore;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.brinotia.jb.makeexpression.model.bean.EffectBean;
import com.qualavel.client.multimedia.FaceRecognitionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;
import common.support.widget.CircularProgressBar;

/** The effect list: an effect package downloads from the backend into its own folder and is unpacked there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectHelperTest {

    private BackendServer server;
    private Application app;
    private EffectHelper helper;
    private CircularProgressBar bar;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port; baseUrl then gives the address the bean
        // downloads from.
        server = BackendServer.start(0, "test-app");
        IInnoCommonSession session = InnoAVKitCore.createAVSession(app, InnoMediaTypeDef.SessionType.PHOTO);
        // The helper is built on a PHOTO session and a face recognition manager, with null for its
        // third argument.
        helper = new EffectHelper(app, session, null, new FaceRecognitionManager(app));
        bar = new CircularProgressBar(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes names and texts in turns, so an odd count would read past the end of the array. Each
     * pair becomes one UTF-8 entry.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private EffectBean download(long id, byte[] zip) throws Exception {
        // The zip is served under the same path that dynamicUrl names.
        server.files.put("/effect/" + id + ".zip", zip);
        EffectBean bean = new EffectBean();
        bean.materialId = id;
        bean.dynamicUrl = server.baseUrl() + "/effect/" + id + ".zip";
        bean.selected = true;
        helper.setEffect(bean, bar);
        // setEffect must set downloading at once, before the download can finish.
        assertTrue(bean.downloading);
        // The user moves to another effect while it downloads, so it is only unpacked.
        bean.selected = false;
        // The wait ends when the helper clears downloading; the progress bar must already be
        // hidden then.
        await(() -> !bean.downloading);
        assertEquals(View.GONE, bar.getVisibility());
        return bean;
    }

    private File effectDir(EffectBean bean) {
        // Effects unpack into qukeyboard/expression/effect/<directory name> under the app's
        // external files dir.
        return new File(app.getExternalFilesDir(""), "qukeyboard/expression/effect/" + bean.getDirectoryName());
    }

    @Test
    public void effectPackageIsDownloadedAndUnpackedIntoItsFolder() throws Exception {
        EffectBean bean = download(7, zip("configuration.json", "{\"faceDetect\":true}", "res/a.txt", "x"));
        File dir = effectDir(bean);
        assertTrue(new File(dir, "configuration.json").isFile());
        assertTrue(new File(dir, "res/a.txt").isFile());
        // The download is checked at dir/<directory name>, the same name as the folder itself.
        assertFalse(new File(dir, bean.getDirectoryName()).exists());   // the downloaded zip is removed
        assertTrue(EffectHelper.isAvailable(dir.getAbsolutePath()));
    }

    @Test
    public void packageWithEntryOutsideItsFolderIsRefusedAndRemoved() throws Exception {
        // The ../escaped.txt entry would land beside the effect folder if extracted as named.
        EffectBean bean = download(8, zip("configuration.json", "{}", "../escaped.txt", "x"));
        File dir = effectDir(bean);
        // The whole folder must be gone, even though configuration.json comes first in the zip.
        assertFalse(dir.exists());
        assertFalse(new File(dir.getParentFile(), "escaped.txt").exists());
    }
}
