package com.alibaba.android.arouter.launcher;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Stands in for ARouter (served, but its init finds the routes by reading the app's dex files,
 * which the JVM doesn't have): a service interface's provider is the class that the app names for
 * it in META-INF/services, made once and kept.
 */
public final class ARouter {

    private static final ARouter INSTANCE = new ARouter();
    private final java.util.Map<Class<?>, Object> providers = new java.util.HashMap<>();

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** The provider of the service; null when the app names none. */
    public synchronized <T> T navigation(Class<? extends T> service) {
        Object provider = providers.get(service);
        if (provider == null) {
            Iterator<? extends T> found = ServiceLoader.load(service, service.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            provider = found.next();
            providers.put(service, provider);
        }
        return service.cast(provider);
    }
}
