/*
 * Receives new l, t, width and height values whenever the stick area or the normal area changes.
 */
package com.pririfen.seller.ui.view.stick;

public interface StickUIHandler {
    void onStickAreaChange(int l, int t, int width, int height);
    void onNormalAreaChange(int l, int t, int width, int height);
}
