/*
 * Runs the program under Robolectric as a command and reports what its first screen shows.
 * @BeforeClass starts a BackendServer and points both host properties at it before the application
 * is created. start() turns the -Dstart target into an Intent: a target beginning with "/" is an
 * ARouter path, anything else an activity class name. It then sets up that activity, prints the
 * visible texts of its window and writes a PNG of it. Last, it prints the track events the server
 * stored, waiting at most five seconds for the first one. If the target resolves to nothing, the
 * run ends after the application alone has started.
 */
package com.qualavel.client;

import static com.qualavel.client.HostInstrumentation.stop;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.mc.net.McApiHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): the program under Robolectric from its start. Robolectric creates the
 * application of the manifest (App, main process), then this starts the launcher activity, or the activity
 * class or route path given as -Dstart=..., prints the texts the screen shows and writes a PNG of it
 * (-Dscreenshot=path, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    /**
     * The activity started when -Dstart is not given.
     */
    static final String LAUNCHER = "com.lantavel.main.ui.splash.SplashActivity";

    private static BackendServer server;

    /** The backend stand-in on 127.0.0.1, set as the app's host before Robolectric creates App. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, HostInstrumentation.APP_ID);
        System.setProperty("qualavel.api.host", server.baseUrl());
        // The trailing slash is needed because Retrofit rejects a base URL that does not end in
        // "/".
        System.setProperty("mc.api.host", server.baseUrl() + "/");
        McApiHost.rebuildOnNextUse();
        System.out.println("backend stand-in: " + server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        stop(server);
    }

    @After
    public void tearDown() {
        HostInstrumentation.restore();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app);
        System.out.println("application: " + app.getClass().getName());
        String target = System.getProperty("start", LAUNCHER);
        // For example, -Dstart=/account/login goes through routeIntent, and
        // -Dstart=com.account.ui.LoginActivity goes through activityIntent.
        Intent intent = target.startsWith("/") ? routeIntent(app, target) : activityIntent(app, target);
        // Null comes from activityIntent when the class is not on the classpath, and from
        // routeIntent when the navigation started no activity.
        if (intent == null) {
            System.out.println("not in the build yet: " + target + " (the application alone was started)");
            return;
        }
        // The class is read from the intent's component, so for a route the activity built here is
        // the one ARouter started, along with that intent's extras.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        Activity activity = controller.setup().get();
        // Runs what the activity posted to the main thread during setup, so the texts and the
        // screenshot include it.
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("  text: " + t);
        }
        System.out.println("screenshot: " + screenshot(root));
        // Polls every 50 ms for at most 5 s. Unlike await, it does not fail when nothing arrives;
        // it just prints whatever the server holds.
        long until = System.currentTimeMillis() + 5_000;
        while (server.trackEvents.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        System.out.println("track events the backend stored: " + server.trackEvents);
    }

    private static Intent activityIntent(Application app, String className) {
        try {
            return new Intent(app, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A route goes through ARouter as the code navigates; the activity it starts is then shown. */
    private static Intent routeIntent(Application app, String path) throws Exception {
        // ARouter is reached by reflection and told to navigate with the application as context,
        // the same call the app makes; the intent it starts is then popped from the shadow
        // application.
        Class<?> arouter = Class.forName("com.alibaba.android.arouter.launcher.ARouter");
        Object router = arouter.getMethod("getInstance").invoke(null);
        Object postcard = arouter.getMethod("build", String.class).invoke(router, path);
        postcard.getClass().getMethod("navigation", android.content.Context.class).invoke(postcard, app);
        ShadowLooper.idleMainLooper();
        // Returns null when the navigation started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all of its children, so only texts
        // that are shown get printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank labels do not show up as empty lines.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static String screenshot(View root) throws Exception {
        // A view that was never laid out has zero width or height, and Bitmap.createBitmap throws
        // on zero; clamping to 1 still gives a 1×1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // White is painted first so that transparent areas of the window come out white in the
        // PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile makes sure getParentFile is not null even for a bare name such as
        // "screen.png", and mkdirs then creates a missing target directory.
        File file = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
