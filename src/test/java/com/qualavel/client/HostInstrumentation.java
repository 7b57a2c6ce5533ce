package com.qualavel.client;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * App's start puts its own Instrumentation into the ActivityThread (a device-side hook with no test
 * runner behind it); the host's test runner needs its own back before it tears the application down.
 */
public final class HostInstrumentation {
    private HostInstrumentation() {
    }

    public static void restore() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
    }
}
