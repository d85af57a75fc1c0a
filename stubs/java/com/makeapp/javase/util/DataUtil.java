// Stand-in for the com.makeapp utility library (served by no registry): values with defaults.
package com.makeapp.javase.util;

public class DataUtil {
    public static int getInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getString(Object o, String defaultValue) {
        return o == null ? defaultValue : String.valueOf(o);
    }
}
