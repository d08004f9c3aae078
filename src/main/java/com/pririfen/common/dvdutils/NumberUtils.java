package com.pririfen.common.dvdutils;

public class NumberUtils {

    /** Decimal only; null, empty or bad text gives defaultValue. */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
