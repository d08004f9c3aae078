/*
 * Declares an empty bean type with no fields or methods of its own.
 */
package com.pririfen.seller.web.bean;

public class ReloadBean {
}
