/*
 * Builds a dynamic proxy that implements the single interface cls and sends every call to the
 * handler. A null handler gives null, not a proxy.
 */
package qz;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class a_2 {
    public static <T> T a(Class<T> cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // The proxy is defined in this class's loader, so cls must be visible from it.
        return cls.cast(Proxy.newProxyInstance(a_2.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }
}
