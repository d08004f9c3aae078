/*
 * Two callbacks that tell a loading view when work starts and when it stops.
 */
package com.pririfen.seller.util.templibrary.Window.progressbar;

public interface ILoadingView {

    void onStart();

    void onStop();

}
