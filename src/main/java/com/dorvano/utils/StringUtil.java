/*
 * Treats null and the empty string alike as empty, but whitespace is not empty.
 */
package com.dorvano.utils;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

}
