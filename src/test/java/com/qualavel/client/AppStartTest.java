/*
 * Checks what App's start sets up in each of its two processes. In the default case Robolectric
 * creates App from the manifest and it runs as the main process. ImeProcessApp reports the ":ime"
 * process name before App's own attachBaseContext runs, so App takes the input-method path. Each
 * test then inspects the registered services and the SDK singletons, and afterwards restores the
 * runner's Instrumentation.
 */
package com.qualavel.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lantavel.main.MainSdk;
import com.mc.emotion.EmotionSdk;
import com.mc.input.InputMethodSdk;
import com.mc.speech.SpeechSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import common.biz.ServiceManager;
import common.biz.service.CommonBizService;
import common.biz.service.FastAppAdService;
import common.biz.service.FastAppComService;
import common.biz.service.HybridsService;
import skin.support.SkinCompatManager;

/**
 * The application class starts in the main process and in the input-method process
 * (Robolectric creates App from the manifest; the process name is what the system reports).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** App as the system starts it in the keyboard's process "<package>:ime". */
    public static class ImeProcessApp extends App {
        @Override
        protected void attachBaseContext(Context base) {
            // The name has to be set before super.attachBaseContext so that App's start already
            // sees the keyboard's process name.
            ShadowApplication.setProcessName(base.getPackageName() + ":ime");
            super.attachBaseContext(base);
        }
    }

    @After
    public void tearDown() {
        HostInstrumentation.restore();
    }

    @Test
    public void mainProcessRegistersServicesAndInitialisesTheSdks() {
        App app = (App) RuntimeEnvironment.getApplication();
        // getInstance must return the very object Robolectric created, the same one later expected
        // as MainSdk's context.
        assertSame(app, App.getInstance());
        assertTrue(app.isMainProcess());
        // Launcher mode is set in the main process only; the keyboard-process test expects it to
        // be false.
        assertTrue(app.getLauncherMode());

        // All four services must be registered after the main process has started.
        assertNotNull(ServiceManager.getService(CommonBizService.class));
        assertNotNull(ServiceManager.getService(HybridsService.class));
        assertNotNull(ServiceManager.getService(FastAppComService.class));
        assertNotNull(ServiceManager.getService(FastAppAdService.class));

        assertSame(app, MainSdk.INSTANCE.getContext());
        assertNotNull(InputMethodSdk.INSTANCE.getCallback());
        assertTrue(EmotionSdk.INSTANCE.isInitialized());
        assertNotNull(SpeechSdk.INSTANCE.getRepo());
    }

    @Test
    @Config(application = ImeProcessApp.class)
    public void inputMethodProcessRunsItsOwnStartWithTheSkin() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app.isInputmethodProcess());
        assertFalse(app.isMainProcess());
        // the launcher mode is a main-process step; the skin is loaded in the keyboard's process
        assertFalse(app.getLauncherMode());
        assertNotNull(SkinCompatManager.getInstance());

        // The keyboard process is expected to register the same four services and to set MainSdk's
        // context and EmotionSdk as well.
        assertNotNull(ServiceManager.getService(CommonBizService.class));
        assertNotNull(ServiceManager.getService(HybridsService.class));
        assertNotNull(ServiceManager.getService(FastAppComService.class));
        assertNotNull(ServiceManager.getService(FastAppAdService.class));
        assertSame(app, MainSdk.INSTANCE.getContext());
        assertTrue(EmotionSdk.INSTANCE.isInitialized());
    }
}
