/*
 * Stand-in for the common library's in-process service calls (ISC). A class registers under its
 * simple name without the "Isc" prefix and the "Service" suffix (IscTapLoginService is
 * "TapLogin"); a call runs that class's public static method of the given name whose parameters
 * take the given arguments.
 */
package com.tds.common.isc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IscServiceManager {
    private static final Map<String, Class<?>> services = new ConcurrentHashMap<>();

    private IscServiceManager() {
    }

    public static void register(Class<?> serviceClass) {
        String name = serviceClass.getSimpleName();
        if (name.startsWith("Isc")) {
            name = name.substring(3);
        }
        if (name.endsWith("Service")) {
            name = name.substring(0, name.length() - "Service".length());
        }
        services.put(name, serviceClass);
    }

    public static ServiceCall service(String name) {
        return new ServiceCall(name);
    }

    public static final class ServiceCall {
        private final String service;
        private String method;

        private ServiceCall(String service) {
            this.service = service;
        }

        public ServiceCall method(String method) {
            this.method = method;
            return this;
        }

        public Object call(Object... args) throws IscException {
            Class<?> serviceClass = services.get(service);
            if (serviceClass == null) {
                throw new IscException("no service " + service, null);
            }
            for (Method m : serviceClass.getMethods()) {
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) && accepts(m, args)) {
                    try {
                        return m.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw new IscException(service + "." + method + " failed", e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IscException(service + "." + method + " failed", e);
                    }
                }
            }
            throw new IscException("no method " + service + "." + method, null);
        }

        private static boolean accepts(Method m, Object[] args) {
            Class<?>[] types = m.getParameterTypes();
            if (types.length != args.length) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                Class<?> type = types[i];
                if (type.isPrimitive()) {
                    type = java.lang.invoke.MethodType.methodType(type).wrap().returnType();
                    if (args[i] == null) {
                        return false;
                    }
                }
                if (args[i] != null && !type.isInstance(args[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
