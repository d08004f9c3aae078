package com.pririfen.seller.bean.chatRoom.reafloor;

/**
<<<<<<< HEAD
 * Told when a plankton (an emoji, say) is picked.
 */
public interface IOnPlanktonClickListener {
    void onPlanktonClick(Plankton body);
=======
 * Told when an emoji or a "more" entry of the bottom panel is clicked.
 */
public interface IOnPlanktonClickListener {
    void onPlanktonClick(Plankton plankton);
>>>>>>> main
}
