package com.qualavel.client;

import androidx.test.platform.app.InstrumentationRegistry;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * App's start puts its own Instrumentation into the ActivityThread (a device-side hook with no test
 * runner behind it); the host's test runner needs its own back before it tears the application down.
 */
public final class HostInstrumentation {
    private HostInstrumentation() {
    }

    /**
     * ARouter keeps the context it was first initialised with (once per process); each test has its
     * own App, so navigations without a context of their own go through this test's.
     */
    public static void routeFrom(Context app) throws ReflectiveOperationException {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    public static void restore() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
    }
}
