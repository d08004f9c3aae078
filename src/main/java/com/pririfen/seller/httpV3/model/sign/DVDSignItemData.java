/*
 * Empty class that declares no fields or methods, so it carries no data.
 */
package com.pririfen.seller.httpV3.model.sign;

public class DVDSignItemData{

}
