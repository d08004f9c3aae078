/*
 * Holds an image's file path, byte size, pixel width, height and rotation degrees, and makes it
 * Parcelable. Missing values can be filled in from the file itself. getSize reads the file length,
 * and flushImageWidthAndHeight reads the bounds through BitmapFactory;
 * needFlushImageWidthAndHeight tells callers when that read is needed. Identity is by path alone.
 */
package com.pririfen.seller.images.imageloader.image;

import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;

import java.io.File;

public class Image implements Parcelable {
    protected String path;
    protected long size;
    protected int width;
    protected int height;
    protected int degrees;

    public String getPath() {
        return path;
    }

    public long getSize() {
        // A size of 0 means unknown. File.length gives 0 for a missing file, so only a positive
        // length is cached and a later call tries again.
        if (size == 0 && !TextUtils.isEmpty(path)) {
            long fileLength = new File(path).length();
            if (fileLength > 0) {
                size = fileLength;
            }
        }
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDegrees() {
        return degrees;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        @NonNull
        public Image createFromParcel(@NonNull Parcel parcel) {
            return new Image(parcel);
        }

        @Override
        @NonNull
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them: path, size, width, height,
     * degrees. Changing one side without the other corrupts every field read after it.
     */
    public Image(@NonNull Parcel parcel) {
        path = ParcelUtils.readFromParcel(parcel);
        size = ParcelUtils.readLongFromParcel(parcel);
        width = ParcelUtils.readIntFromParcel(parcel);
        height = ParcelUtils.readIntFromParcel(parcel);
        degrees = ParcelUtils.readIntFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, path);
        ParcelUtils.writeToParcel(parcel, size);
        ParcelUtils.writeToParcel(parcel, width);
        ParcelUtils.writeToParcel(parcel, height);
        ParcelUtils.writeToParcel(parcel, degrees);
    }

    /**
     * Leaves degrees at its default of 0.
     */
    public Image(String path, long size, int width, int height) {
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public Image(String path, long size, int width, int height, int degrees) {
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.degrees = degrees;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is always equal. Otherwise any Image, including a subclass, with an
        // equal non-null path matches, and a null path matches only itself.
        boolean result = super.equals(obj);
        if (!result) {
            if (obj instanceof Image) {
                Image image = (Image) obj;
                if (path != null) {
                    result = path.equals(image.getPath());
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the path so that equal paths hash alike, matching equals, and falls back to the
        // identity hash when path is null.
        return path != null ? path.hashCode() : super.hashCode();
    }

    public void flushImageWidthAndHeight() {
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded, so no pixel memory is allocated; on a decode failure
            // outWidth and outHeight come back as -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            setWidth(options.outWidth);
            setHeight(options.outHeight);
        }
    }

    public boolean needFlushImageWidthAndHeight() {
        // Reads the size field directly rather than calling getSize, so an image whose size is
        // still 0 reports false. For example, size 2048 with width 0 reports true.
        return !TextUtils.isEmpty(path) && size > 0 && (width <= 0 || height <= 0);
    }

}
