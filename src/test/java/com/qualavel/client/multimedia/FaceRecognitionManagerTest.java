/*
 * Starts a FaceRecognitionManager, gets a refused licence from LandMark, and checks that a
 * processed frame still yields no face info; the manager is then stopped and released.
 */
package com.qualavel.client.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdk.android.innshortvideo.innimageprocess.input.LandMark;

/** The face SDK's licence is refused, so face recognition runs on and finds no faces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceRecognitionManagerTest {

    @Test
    public void refusedLicenceLeavesCameraFramesWithoutFaces() {
        Application app = RuntimeEnvironment.getApplication();
        FaceRecognitionManager faces = new FaceRecognitionManager(app);
        faces.start();

        LandMark landMark = LandMark.getInstance();
        assertEquals(BytedEffectConstants.BEF_RESULT_INVALID_LICENSE, landMark.initLicense("model", "licence"));
        landMark.setImageSize(720, 1280);
        // The same 40_000 value is used for the lookup below, so null means this frame produced no
        // faces.
        landMark.processTexture(1, 40_000L);
        assertNull(landMark.getFaceInfo(40_000L));

        faces.stop();
        faces.release();
    }
}
