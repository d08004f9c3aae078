/*
 * Extends Image with two optional linked images, a ThumbImage and a NormalImage. The constructors
 * either copy the base fields from another Image or take them directly. Parceling appends the two
 * linked images after the base fields. equals and hashCode are inherited, so two LocalImages with
 * the same path are equal whatever linked images they carry.
 */
package com.pririfen.seller.images.imageloader.image;

import android.os.Parcel;
import android.support.annotation.NonNull;

import io.rong.common.ParcelUtils;

public class LocalImage extends Image {
    ThumbImage thumbImage;
    NormalImage normalImage;

    public ThumbImage getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(ThumbImage thumbImage) {
        this.thumbImage = thumbImage;
    }

    public NormalImage getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(NormalImage normalImage) {
        this.normalImage = normalImage;
    }

    public static final Creator<LocalImage> CREATOR = new Creator<LocalImage>() {
        @Override
        @NonNull
        public LocalImage createFromParcel(@NonNull Parcel parcel) {
            return new LocalImage(parcel);
        }

        @Override
        @NonNull
        public LocalImage[] newArray(int size) {
            return new LocalImage[size];
        }
    };

    /**
     * Base fields must be read first, then the thumb, then the normal image, matching the order in
     * writeToParcel.
     */
    public LocalImage(@NonNull Parcel parcel) {
        super(parcel);
        this.thumbImage = ParcelUtils.readFromParcel(parcel, ThumbImage.class);
        this.normalImage = ParcelUtils.readFromParcel(parcel, NormalImage.class);
    }

    /**
     * Both linked images stay null.
     */
    public LocalImage(@NonNull Image image) {
        this(image, null, null);
    }

    /**
     * The thumb stays null.
     */
    public LocalImage(@NonNull Image image, NormalImage normalImage) {
        this(image, normalImage, null);
    }

    /**
     * Copies the five base fields from image. The argument order here is normal then thumb, the
     * opposite of the seven-argument constructor.
     */
    public LocalImage(@NonNull Image image, NormalImage normalImage, ThumbImage thumbImage) {
        super(image.path, image.size, image.width, image.height, image.degrees);
        this.thumbImage = thumbImage;
        this.normalImage = normalImage;
    }

    public LocalImage(String path, long size, int width, int height, int degrees) {
        super(path, size, width, height, degrees);
    }

    public LocalImage(String path, long size, int width, int height, int degrees, ThumbImage thumbImage, NormalImage normalImage) {
        super(path, size, width, height, degrees);
        this.thumbImage = thumbImage;
        this.normalImage = normalImage;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Writes the base fields first so that Image's parcel constructor reads them before the
        // linked images.
        super.writeToParcel(parcel, i);
        ParcelUtils.writeToParcel(parcel, this.thumbImage);
        ParcelUtils.writeToParcel(parcel, this.normalImage);
    }
}
