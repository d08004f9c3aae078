package com.pririfen.seller.ui.wheel;

/**
 * Told each time the item in the middle of a wheel changes, while it turns and when it is set.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
