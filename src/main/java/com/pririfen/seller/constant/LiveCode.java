/*
 * Holds the result codes 1056 and 1057 plus the extra keys used when moving between the live and
 * lesson screens.
 */
package com.pririfen.seller.constant;

public class LiveCode {
    public static final int RESULT_OK = 1056;
    public static final int RESULT_FAIL = 1057;
    public static final String LIVE_INTRO = "intro";
    public static final String TOLESSON = "tolessonpage"; //去课程内容页
    public static final String LIVE_TURN = "toLive";
}
