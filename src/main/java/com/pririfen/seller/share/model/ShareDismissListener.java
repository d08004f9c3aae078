/*
 * Called with no arguments when a share is dismissed, separately from its result.
 */
package com.pririfen.seller.share.model;

public interface ShareDismissListener {
    void onDismiss();
}
