/*
 * Null checks that count the literal text null as empty, plus a bounds-checked substring.
 */
package com.miretor.stl.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullString(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean isNotNullString(String s) {
        return !isNullString(s);
    }

    /** s[start, end), or def when s is too short or empty. */
    public static String substring(String s, int start, int end, String def) {
        // substring("abc", 1, 5, "x") gives "x" because 5 exceeds the length 3; (1, 3) gives "bc".
        if (s == null || start < 0 || end > s.length() || start > end) return def;
        return s.substring(start, end);
    }
}
