package com.pririfen.seller.bean.chatRoom.reafloor;

/**
 * Told when an emoji or a "more" entry of the bottom panel is clicked.
 */
public interface IOnPlanktonClickListener {
    void onPlanktonClick(Plankton plankton);
}
