/*
 * No-argument callback that signals a choice was made.
 */
package com.pririfen.seller.interfaces.live;

public interface IOnChooseState {
    void onChoose();
}
