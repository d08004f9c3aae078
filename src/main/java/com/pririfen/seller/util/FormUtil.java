/*
 * Accepts only strings of exactly eleven digits starting with 1; matches() needs the whole string
 * to fit.
 */
package com.pririfen.seller.util;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormUtil {
    public static boolean isMobileNo(@NonNull String mobiles) {
        Pattern pattern = Pattern.compile("[1]\\d{10}");
        Matcher matchers = pattern.matcher(mobiles);
        return matchers.matches();
    }

}
