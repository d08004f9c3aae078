/*
 * Clamps an int or float into the inclusive range from low to high.
 */
package com.pririfen.seller.view.tablayout;

class MathUtils {

    /**
     * Example: constrain(15, 0, 10) returns 10, and constrain(-3, 0, 10) returns 0.
     */
    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
