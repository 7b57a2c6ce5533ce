package com.mc.net;

import java.lang.reflect.Field;

/**
 * The Retrofit McApi is built once per process, on first use, for the host MainSdk had then. Test
 * classes share one process, each with its own backend stand-in: this makes the next use build it
 * again, by the code's own builder, for the host the current App has.
 */
public final class McApiHost {
    private McApiHost() {
    }

    public static void rebuildOnNextUse() throws Exception {
        Field delegate = Class.forName("com.mc.net.ApiClientKt").getDeclaredField("mcApi$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field builder = Class.forName("com.mc.net.ApiClientKt$mcApi$2").getDeclaredField("INSTANCE");
        builder.setAccessible(true);
        Field initializer = lazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(lazy, builder.get(null));
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        Field unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getDeclaredField("INSTANCE");
        unset.setAccessible(true);
        value.set(lazy, unset.get(null));
    }
}
