package com.lanrato.riversdk.tools;

import com.lanrato.riversdk.common.log.LogHelper;

import java.lang.reflect.Constructor;

/**
 * Builds objects from a class name.
 */
public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /** A new instance of the named class through the constructor of those parameter types; null when it can't be built. */
    public static Object newInstance(String className, Class<?>[] parameterTypes, Object[] args) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            LogHelper.e(TAG, "can't build " + className, e);
            return null;
        }
    }
}
