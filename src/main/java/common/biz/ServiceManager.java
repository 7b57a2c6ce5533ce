package common.biz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the services one module offers the others: the application registers an
 * implementation per interface at start, and callers look it up by the interface.
 */
public final class ServiceManager {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    /** Registers (or replaces) the implementation of a service interface. */
    public static <T> void registerService(Class<T> serviceClass, T implementation) {
        if (serviceClass == null || implementation == null) {
            throw new IllegalArgumentException("service class and implementation are required");
        }
        SERVICES.put(serviceClass, implementation);
    }

    /** The implementation registered for the interface, or null before the application registered it. */
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(SERVICES.get(serviceClass));
    }
}
