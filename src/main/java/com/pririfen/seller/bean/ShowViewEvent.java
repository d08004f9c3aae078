/*
 * Declares an empty class with no state or behaviour of its own.
 */
package com.pririfen.seller.bean;

public class ShowViewEvent {

}
