/*
 * Checked exception for a missing source, with an optional int type taken from the three TYPE
 * constants.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 信源为空的异常
 */
public class SourceNotFoundException extends Exception {

    public static final int TYPE_EMPTY_SOURCES = 1;
    public static final int TYPE_OUTOF_SOURCES = 2;
    public static final int TYPE_NOTIN_SOURCES = 3;

    /**
     * Stays 0, matching no TYPE constant, unless the two-argument constructor or setType sets it.
     */
    int mType;

    public SourceNotFoundException() {
        super();
    }

    public SourceNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public SourceNotFoundException(String detailMessage, int type) {
        super(detailMessage);
        this.mType = type;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }
}
