package com.mobpack.internal;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Stand-in for the ad SDK's (mobpack) reflection helper: makes an object of a loaded class and
 * calls its methods by name. Callers wrap an array argument in a one-element Object[]; it is
 * unwrapped for a parameter of array type. A failure is logged and gives null.
 */
public class l {

    public static Object a(m ctx, Class<?> cls, Class<?>[] types, Object[] args) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(unwrap(types, args));
        } catch (Exception e) {
            Log.e(ctx.name(), "cannot create " + cls, e);
            return null;
        }
    }

    public static Object a(m ctx, Object target, Class<?> cls, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = cls.getMethod(name, types);
            return method.invoke(target, unwrap(types, args));
        } catch (Exception e) {
            Log.e(ctx.name(), "cannot call " + name, e);
            return null;
        }
    }

    private static Object[] unwrap(Class<?>[] types, Object[] args) {
        Object[] out = args.clone();
        for (int i = 0; i < types.length; i++) {
            if (types[i].isArray() && out[i] instanceof Object[] && !types[i].isInstance(out[i])
                    && ((Object[]) out[i]).length == 1) {
                out[i] = ((Object[]) out[i])[0];
            }
        }
        return out;
    }
}
