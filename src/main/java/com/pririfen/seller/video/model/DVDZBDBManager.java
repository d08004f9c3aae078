/*
 * Declares a public class with no members of its own.
 */
package com.pririfen.seller.video.model;

public class DVDZBDBManager {
}
