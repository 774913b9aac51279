package com.fenralia.app.assembly.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a static method of a class known by name only, so that modules need not depend on one another;
 * sets a field that a library keeps private.
 */
public class Reflect {
    private final Class<?> type;

    private Reflect(Class<?> type) {
        this.type = type;
    }

    /** The class of that name; a missing class makes every call a no-op. */
    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            Log.w("Reflect", "no class " + className);
            return new Reflect(null);
        }
    }

    /** Calls the static method of that name whose parameters take the arguments; null when there is none. */
    public Object callBest(String name, Object... args) {
        if (type == null) return null;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(null, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        Log.w("Reflect", "no method " + type.getName() + "." + name);
        return null;
    }

    /** A primitive parameter takes its boxed value (an int takes an Integer), as invoke unboxes it. */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (args[i] != null && !type.isInstance(args[i])) return false;
        }
        return true;
    }

    private Object object;

    /** The object, for its fields. */
    public static Reflect on(Object object) {
        Reflect reflect = new Reflect(object.getClass());
        reflect.object = object;
        return reflect;
    }

    /** Sets the object's field of that name, declared in its class or a superclass. */
    public Reflect set(String name, Object value) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, value);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name + " in " + type.getName());
    }
}
