/*
 * Turns a color string that starts with a one-character prefix into an Android color int,
 * returning the default on null, short or unparseable input.
 */
package com.pririfen.seller.dvdbusiness.skin;

import android.graphics.Color;

public class ColorParser {

    public static int parseColor(String colorString, int defaultColor) {
        if(colorString == null || colorString.length() <= 2)
            return defaultColor;
        try {
            //第二个字符替换为 '#'，去掉首字符后再解析
            char[] charArray = colorString.toCharArray();
            // "0xFF8800" becomes "0#FF8800", and the copy from index 1 yields "#FF8800".
            charArray[1] = '#';
            return Color.parseColor(String.copyValueOf(charArray, 1, colorString.length() - 1));
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
