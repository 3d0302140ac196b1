package kd.wtc.wtbs.business.extplugin;

import java.util.ServiceLoader;
import java.util.function.Consumer;

/** Stand-in for the attendance platform's extension plugins: those registered in META-INF/services. */
public class WTCPluginProxyFactory {

    public static <T> PluginProxy<T> create(Class<T> type, String name) {
        return consumer -> ServiceLoader.load(type).forEach(consumer);
    }

    public interface PluginProxy<T> {

        void invokeReplace(Consumer<T> consumer);
    }
}
