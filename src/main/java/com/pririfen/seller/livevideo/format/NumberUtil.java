/*
 * Converts between amount strings and doubles. Parsing rethrows format failures as the app's
 * MessageException, and formatting builds a fixed two-decimal string by hand from the integer part
 * and the truncated cents.
 */
package com.pririfen.seller.livevideo.format;

import com.pririfen.seller.util.exception.MessageException;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {
    public static Double parseDouble(String amountStr) throws MessageException {
        try {
            return Double.valueOf(amountStr);
        } catch (NumberFormatException e) {
            // Callers get a MessageException carrying the parser's message instead of an unchecked
            // NumberFormatException.
            throw MessageException.of(e.getMessage());
        }
    }

    /**
     * Keeps two decimals by truncation, not rounding. Example: 1.375 gives cents 37, so
     * "1.37".
     */
    public static String formatDouble(double value) {
        BigDecimal truncated = BigDecimal.valueOf(Math.abs(value)).setScale(2, RoundingMode.DOWN);
        int cents = truncated.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        StringBuilder builder = new StringBuilder();
        // The minus sign is written only when truncation leaves a nonzero value, so -0.004 gives
        // "0.00", not "-0.00".
        if (value < 0 && truncated.signum() != 0) {
            builder.append("-");
        }
        builder.append((int) Math.abs(value));
        builder.append(".");
        if (cents < 10) {
            builder.append(0);
        }
        builder.append(cents);
        return builder.toString();
    }
}
