/*
 * Callback interface whose single method, onChoose, takes no arguments and returns nothing.
 */
package com.pririfen.seller.interfaces.listener;

public interface ChoiceListener {
    void onChoose();
}
