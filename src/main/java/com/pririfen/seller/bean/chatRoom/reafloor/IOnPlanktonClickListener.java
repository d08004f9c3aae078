package com.pririfen.seller.bean.chatRoom.reafloor;

/**
 * This interface declares no methods, so it works only as a type marker.
 */
public interface IOnPlanktonClickListener {
}
