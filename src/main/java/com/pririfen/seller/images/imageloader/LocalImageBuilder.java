/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package com.pririfen.seller.images.imageloader;

public class LocalImageBuilder {

    public LocalImageBuilder() {

    }
}
