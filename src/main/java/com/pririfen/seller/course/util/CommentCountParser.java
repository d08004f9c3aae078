package com.pririfen.seller.course.util;

/**
 * Reads the counts and times that the server and the count labels give as text.
 */
public class CommentCountParser {

    /**
     * The digits of a count label, e.g. "99+" gives 99; a label without digits gives 0.
     */
    public static int parse(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A message time in milliseconds; text that is not a number gives 0.
     */
    public static long parseTime(String time) {
        try {
            return Long.parseLong(time == null ? "" : time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
