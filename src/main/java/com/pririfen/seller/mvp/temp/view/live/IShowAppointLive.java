/*
 * Declares an empty class, with no fields or methods.
 */
package com.pririfen.seller.mvp.temp.view.live;

public class IShowAppointLive {
}
