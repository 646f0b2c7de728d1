package com.xusangbo.basemoudle.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The app's base module: makes the presenter and model named by a screen's type arguments.
 */
class TUtil {
    @SuppressWarnings("unchecked")
    static <T> T getT(Object o, int i) {
        Class<?> c = o.getClass();
        while (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                try {
                    return ((Class<T>) ((ParameterizedType) t).getActualTypeArguments()[i]).newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    return null;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
