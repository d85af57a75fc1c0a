// Stand-in for the com.makeapp utility library (served by no registry): blank checks.
package com.makeapp.javase.lang;

public class StringUtil {
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isInvalid(String s) {
        return !isValid(s);
    }
}
