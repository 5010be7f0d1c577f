package com.fenralia.app.assembly.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads and writes a class's or an object's fields by name, private ones too.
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

    public Reflect set(String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
            return this;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
