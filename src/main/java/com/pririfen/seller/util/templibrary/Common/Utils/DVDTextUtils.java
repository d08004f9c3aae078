/*
 * String helpers for membership tests, empty checks, masking eleven-digit numbers, and turning
 * strings and doubles into integers and two-decimal price text. The parsing helpers fall back to a
 * default or null instead of throwing, except getPriceDouble, which rethrows as
 * ResultlessException.
 */
package com.pririfen.seller.util.templibrary.Common.Utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.util.templibrary.exception.ResultlessException;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DVDTextUtils {
    private static final String TAG = "DVDTextUtils";

    /**
     * 判断 text 是否等于 classes 中的其中一个，比较结果是否相等采用了 equals;
     *
     * @param text    需要比较的文本, 可为 null;
     * @param classes 应当比较的文本, 可为 null;
     * @see String#equals(String)
     */
    public static boolean oneOf(String text, String... classes) {
        // An empty text never matches, even when classes contains an empty string; null entries in
        // classes never match either.
        if (text == null || text.length() == 0 || classes == null || classes.length == 0) {
            return false;
        }
        for (String cls : classes) {
            if (text.equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmptyOrNullString(String string) {
        // The literal text null in any letter case counts as empty, for example NULL or Null.
        return string == null || string.length() == 0 || "null".equals(string.toLowerCase());
    }

    public static <T extends CharSequence> T replaceEmpty(@Nullable T src, T placeholder) {
        return (src == null || src.length() == 0) ? placeholder : src;
    }

    public static boolean isTelephone(String telPhoneNumber) {
        if (TextUtils.isEmpty(telPhoneNumber)) {
            return false;
        }
        // The pattern is anchored at both ends, so find() must match the whole input: eleven
        // digits in total, made of a three-digit prefix from the listed groups plus eight more
        // digits. After 15, any digit except 4 is allowed.
        String telRegex = "^((110)|(13[0-9])|(14[5-7])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(telPhoneNumber);
        return m.find();
    }

    public static String secretive(String telPhone) {
        if (isTelephone(telPhone)) {
            StringBuilder result = new StringBuilder();
            int length = telPhone.length();
            for (int i = 0; i < length; i++) {
                // Replaces the characters at indices 3 to 6 with asterisks, so 13800000000 becomes
                // 138****0000; any input that fails isTelephone comes back unchanged.
                if (i > 2 && i < 7) {
                    result.append('*');
                } else {
                    result.append(telPhone.charAt(i));
                }
            }
            return result.toString();
        } else {
            return telPhone;
        }
    }

    public static String getPriceStr(double dob) {
        // BigDecimal.valueOf works from the double's decimal string, and longValue drops anything
        // past two decimals, so 1.239 gives 123 cents and prints 1.23.
        long cents = BigDecimal.valueOf(dob).movePointRight(2).longValue();
        int centPart = (int) Math.abs(cents % 100);
        StringBuilder sb = new StringBuilder();
        // The sign is written separately because cents / 100 loses it for amounts under one unit:
        // -0.05 gives cents of -5 and prints -0.05.
        if (cents < 0) {
            sb.append('-');
        }
        sb.append(Math.abs(cents / 100)).append(".");
        if (centPart < 10) {
            sb.append(0);
        }
        sb.append(centPart);
        return sb.toString();
    }

    public static Double getPriceDouble(String price) throws ResultlessException {
        try {
            return Double.valueOf(price);
        } catch (Throwable throwable) {
            // Any failure, including a null argument, becomes a ResultlessException that carries
            // the original message.
            throw ResultlessException.obtain(throwable.getMessage());
        }
    }

    public static Integer toNumber(String str) {
        return toNumber(str, null);
    }

    public static Integer toNumber(String str, Integer defaultValue) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // Integer.decode also accepts hex and octal, so 0x1F gives 31 and 010 gives 8;
                // unparsable or out-of-range text keeps the default.
                defaultValue = Integer.decode(str);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static Long toLongNumber(String str) {
        return toLongNumber(str, null);
    }

    public static Long toLongNumber(String str, Long defaultValue) {
        if (!TextUtils.isEmpty(str)) {
            try {
                defaultValue = Long.decode(str);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static String getPriceStr(String price) {
        String priceStr = null;
        if (!isEmptyOrNullString(price)) {
            try {
                Double priceDouble = Double.valueOf(price);
                // Null, empty, the text null, unparsable input, zero and NaN all give null, so 0
                // yields null while 12.5 yields 12.50.
                if (priceDouble != null && !priceDouble.isNaN() && priceDouble != 0) {
                    priceStr = getPriceStr(priceDouble);
                }
            } catch (NumberFormatException numberFormatException) {
                Log.e(TAG, "getPriceStr: ", numberFormatException);
            }
        }
        return priceStr;
    }
}
