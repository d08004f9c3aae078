/*
 * Is an Image subtype with its own CREATOR, so unparceling gives back a NormalImage rather than a
 * plain Image. It adds no fields and reuses Image's parcel layout, equality and size handling.
 */
package com.pririfen.seller.images.imageloader.image;

import android.os.Parcel;
import android.support.annotation.NonNull;

public class NormalImage extends Image {
    public static final Creator<NormalImage> CREATOR = new Creator<NormalImage>() {
        @Override
        @NonNull
        public NormalImage createFromParcel(@NonNull Parcel parcel) {
            return new NormalImage(parcel);
        }

        @Override
        @NonNull
        public NormalImage[] newArray(int size) {
            return new NormalImage[size];
        }
    };

    public NormalImage(@NonNull Parcel parcel) {
        super(parcel);
    }

    /**
     * Copies all five base fields, degrees included, from image.
     */
    public NormalImage(@NonNull Image image) {
        super(image.path, image.size, image.width, image.height, image.degrees);
    }

    /**
     * Degrees stays 0.
     */
    public NormalImage(String path, long size, int width, int height) {
        super(path, size, width, height);
    }

    public NormalImage(String path, long size, int width, int height, int degrees) {
        super(path, size, width, height, degrees);
    }
}
