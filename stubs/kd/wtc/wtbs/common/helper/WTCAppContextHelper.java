/*
 * Caches one reflectively built no-argument instance per class, reused later.
 */
package kd.wtc.wtbs.common.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the attendance platform's bean container: one instance per class. */
public class WTCAppContextHelper {

    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    public static <T> T getBean(Class<T> type) {
        return type.cast(BEANS.computeIfAbsent(type, beanType -> {
            try {
                return beanType.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
