package com.pririfen.seller.view;

/**
 * A page that shows its content, its empty state or its error state.
 */
public interface LayoutStateListener {
  void showSuccess();
  void showError();
  void showEmpty();
}
