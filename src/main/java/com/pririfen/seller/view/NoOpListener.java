/*
 * LayoutStateListener whose three callbacks all have empty bodies and change nothing.
 */
package com.pririfen.seller.view;

public class NoOpListener implements LayoutStateListener {

  @Override
  public void showSuccess() {

  }

  @Override
  public void showError() {

  }

  @Override
  public void showEmpty() {

  }
}
