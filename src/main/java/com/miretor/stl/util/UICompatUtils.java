/*
 * Colour parsing through Color.parseColor, which throws IllegalArgumentException on text it can't
 * read.
 */
package com.miretor.stl.util;

import android.graphics.Color;

public final class UICompatUtils {
    private UICompatUtils() {
    }

    /** "#RRGGBB" or "#AARRGGBB" as a colour int. */
    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}
