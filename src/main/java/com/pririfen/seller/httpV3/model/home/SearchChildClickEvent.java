/*
 * A class with no fields, so an instance carries no data beyond its type.
 */
package com.pririfen.seller.httpV3.model.home;

public class SearchChildClickEvent {
}
