/*
 * Static switches; DEBUGD, false until set, gates all DVDLog output.
 */
package com.pririfen.seller.log;

public class DVDDebugToggle {
    public static boolean DEBUGD;
    public static boolean LOG_TOGGLE;
}
