package com.pririfen.seller.view;

/**
 * Shows the content, error or empty state of a layout.
 */
public interface LayoutStateListener {
  void showSuccess();
  void showError();
  void showEmpty();
}
