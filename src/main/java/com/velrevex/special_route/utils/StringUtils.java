/*
 * Null-safe helpers that test whether a value is blank and read typed values from a map with
 * fallbacks.
 */
package com.velrevex.special_route.utils;

import java.util.Map;

/**
 * Used to determine the status of the string
 */
public class StringUtils {

    /**
     * @param org input object
     * @return <b>true</b> if org is <b>null</b> or its trimmed string equals("")
     */
    public static boolean isEmpty(Object org) {
        // Works on any object through String.valueOf, so an object whose text is only spaces
        // counts as empty: "  " is empty and 0 is not.
        return org == null || String.valueOf(org).trim().equals("");
    }

    public static boolean notEmpty(Object org) {
        return org != null && !String.valueOf(org).trim().equals("");
    }

    public static String toString(Object obj) {
        if (obj == null) {
            return null;
        }
        return String.valueOf(obj);
    }

    public static String toString(Object obj, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        return String.valueOf(obj);
    }

    public static String getString(Map<String, ?> map, String key, String defaultValue) {
        // map must be non-null. A key mapped to null gets the default, the same as a missing key.
        if (map.get(key) == null) {
            return defaultValue;
        }
        return String.valueOf(map.get(key));
    }

    public static int getInt(Map<String, ?> map, String key, int defaultValue) {
        if (map.get(key) == null) {
            return defaultValue;
        }
        // The value's text must be a plain integer. "42" gives 42, while "4.2" or " 42" throws
        // NumberFormatException instead of returning the default.
        return Integer.parseInt(map.get(key).toString());
    }

    public static boolean getBoolean(Map<String, ?> map, String key, boolean defaultValue) {
        if (map.get(key) == null) {
            return defaultValue;
        }
        // Gives true only for the text true in any letter case. Any other present value, such as
        // "yes", gives false, not defaultValue.
        return Boolean.parseBoolean(map.get(key).toString());
    }

}
