package com.fenralia.app.assembly.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reads and writes a class's or an object's fields by name, private ones too; calls its methods
 * by name.
 */
public class Reflect {

    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /** The static fields of the class. */
    public static Reflect on(Class<?> type) {
        return new Reflect(type, null);
    }

    /** The fields of the object. */
    public static Reflect on(Object object) {
        return new Reflect(object.getClass(), object);
    }

    /** The field's value, the field found in the class or a superclass. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        for (Class<?> owner = type; owner != null; owner = owner.getSuperclass()) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    public Reflect set(String name, Object value) {
        for (Class<?> owner = type; owner != null; owner = owner.getSuperclass()) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(new NoSuchFieldException(name));
    }

    /** Calls the method of that name whose parameters take the arguments; the result is wrapped. */
    public Reflect call(String name, Object... args) {
        for (Class<?> in = type; in != null; in = in.getSuperclass()) {
            for (Method method : in.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
                        return new Reflect(result == null ? Object.class : result.getClass(), result);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException(new NoSuchMethodException(type.getName() + "." + name));
    }

    /** The wrapped object: a call's result. */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> wanted = types[i].isPrimitive()
                    ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] != null && !wanted.isInstance(args[i])) return false;
        }
        return true;
    }
}
