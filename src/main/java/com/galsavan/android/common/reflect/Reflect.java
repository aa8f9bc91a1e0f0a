package com.galsavan.android.common.reflect;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Failures are printed and give null instead of throwing.
 */
public class Reflect {
    private static final String TAG = "Reflect";

    /**
     * Invokes the static method declared by clazz with these parameter types, even if it is not
     * public. Returns its result, or null when the lookup or the call fails.
     */
    public static Object invokeStaticDeclaredMethod(Class clazz, String name, Class[] parameterTypes, Object... args) {
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "# >>> NoSuchMethodException: " + clazz.getName() + "." + name);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, "# >>> IllegalAccessException: " + clazz.getName() + "." + name);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "# >>> InvocationTargetException: " + clazz.getName() + "." + name);
            e.printStackTrace();
        }
        return null;
    }
}
