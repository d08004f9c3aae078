/*
 * Formats a count of seconds as a zero-padded HH:mm:ss clock string.
 */
package com.pririfen.seller.livevideo.format;

public class TimeFormatter {

    /**
     * 补零
     * 秒和分的有效位从00到59，时的有效位到23，没有浪费取值空间，日则不做处理
     */
    private static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 时间转HH:mm:ss
     *
     * @param totalSeconds (seconds)
     */
    public static String formatDuration(long totalSeconds) {
        long seconds = totalSeconds % 60L;
        long totalMinutes = totalSeconds / 60L;
        long minutes = totalMinutes % 60L;
        // Hours wrap modulo 24 and whole days are dropped, e.g. 90061 seconds (1 day, 1 h, 1 min,
        // 1 s) gives "01:01:01".
        return padTwoDigits((int) (totalMinutes / 60L % 24L)) + ":" + padTwoDigits((int) minutes) + ":" + padTwoDigits((int) seconds);
    }
}
