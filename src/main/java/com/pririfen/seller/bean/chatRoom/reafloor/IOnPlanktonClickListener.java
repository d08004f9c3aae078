package com.pririfen.seller.bean.chatRoom.reafloor;

/**
 * Told when a plankton (an emoji, say) is picked.
 */
public interface IOnPlanktonClickListener {
    void onPlanktonClick(Plankton body);
}
