/*
 * Callback that receives the index of a selected page.
 */
package com.pririfen.common.dvduikit.convenientbanner.indicator;

public interface PageSelectListener {
	public void onIndexSelected(int index);
}
