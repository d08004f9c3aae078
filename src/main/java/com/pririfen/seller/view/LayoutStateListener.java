package com.pririfen.seller.view;

/**
 * Callbacks for the reset, prepare and release stages of a layout.
 */
public interface LayoutStateListener {
  void onReset();
  void onPrepare();
  void onRelease();
}
