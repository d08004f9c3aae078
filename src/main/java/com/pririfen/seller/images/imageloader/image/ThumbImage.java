/*
 * Is an Image subtype with its own CREATOR, so unparceling gives back a ThumbImage rather than a
 * plain Image. It adds no fields and reuses Image's parcel layout, equality and size handling.
 */
package com.pririfen.seller.images.imageloader.image;

import android.os.Parcel;
import android.support.annotation.NonNull;

public class ThumbImage extends Image {
    public static final Creator<ThumbImage> CREATOR = new Creator<ThumbImage>() {
        @Override
        @NonNull
        public ThumbImage createFromParcel(@NonNull Parcel parcel) {
            return new ThumbImage(parcel);
        }

        @Override
        @NonNull
        public ThumbImage[] newArray(int size) {
            return new ThumbImage[size];
        }
    };

    public ThumbImage(@NonNull Parcel parcel) {
        super(parcel);
    }

    /**
     * Copies all five base fields, degrees included, from image.
     */
    public ThumbImage(@NonNull Image image) {
        super(image.path, image.size, image.width, image.height, image.degrees);
    }

    /**
     * Degrees stays 0.
     */
    public ThumbImage(String path, long size, int width, int height) {
        super(path, size, width, height);
    }

    public ThumbImage(String path, long size, int width, int height, int degrees) {
        super(path, size, width, height, degrees);
    }
}
