/*
 * Start and stop hooks for a page loading indicator's animation.
 */
package com.pririfen.seller.util.templibrary.Window.progressbar;

public interface PageLoadingController {
    void onStart();
    void onStop();
}
