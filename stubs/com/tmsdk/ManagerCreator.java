// Stand-in for TMSDK's com.tmsdk.ManagerCreator (not served): one instance per manager class.
package com.tmsdk;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    private ManagerCreator() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> cls) {
        Object m = managers.get(cls);
        if (m == null) {
            try {
                java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                m = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no manager " + cls, e);
            }
            managers.put(cls, m);
        }
        return (T) m;
    }
}
