package com.pririfen.seller.livevideo.format;

import com.pririfen.seller.util.exception.MessageException;

public class NumberUtil {
    /**
     * Only NumberFormatException is turned into MessageException. A null string still surfaces as
     * NullPointerException.
     */
    public static Double parseDouble(String amountStr) throws MessageException {
        try {
            return Double.valueOf(amountStr);
        } catch (NumberFormatException e) {
            throw MessageException.of(e.getMessage());
        }
    }

    /**
     * Keeps two decimals by truncation, not rounding. Example: 1.375 gives 137 % 100 = 37, so
     * "1.37".
     */
    public static String formatDouble(double value) {
        int taos = ((int) (100.0d * value)) % 100;
        StringBuilder builder = new StringBuilder();
        builder.append((int) value);
        builder.append(".");
        // Pads one-digit cents, e.g. 4.0625 gives "4.06", not "4.6".
        if (taos < 10) {
            builder.append(0);
        }
        builder.append(taos);
        return builder.toString();
    }
}
