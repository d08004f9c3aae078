/*
 * A class with no fields or methods; it carries no data.
 */
package com.pririfen.seller.dvdservice.skinservice.bean;

public class ChangeSkin {
}
