/* Stand-in for the host framework (not part of the plug-in): the host's bean registry; one bean per class. */
package kd.ebg.aqap.common.utils;

import java.util.HashMap;
import java.util.Map;

public class SpringContextUtil {

    private static final Map<Class<?>, Object> BEANS = new HashMap<>(4);

    public static synchronized <T> T getBean(Class<T> type) {
        return type.cast(BEANS.computeIfAbsent(type, t -> {
            try {
                return t.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
