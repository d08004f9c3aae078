/*
 * Image message whose pictures are held in a LocalImageSet, which is given at construction or
 * later through setLocalImageSet.
 */
package com.pririfen.seller.bean.chatRoom.LocalMessage;

import android.support.annotation.NonNull;

import com.pririfen.seller.images.imageloader.LocalImageSet;

import java.util.List;

public class ImageDVDMessage extends DVDMessage {
    @NonNull
    public List<String> getPathList() {
        throw  new UnsupportedOperationException();
    }

    public LocalImageSet getLocalImageSet() {
        return localImageSet;
    }

    public void setLocalImageSet(LocalImageSet localImageSet) {
        this.localImageSet = localImageSet;
    }

    List<String> pathList;
    LocalImageSet localImageSet;

    public ImageDVDMessage(int type,@NonNull  List<String> pathList) {
        super(type);
        throw new UnsupportedOperationException();
    }

    public ImageDVDMessage(int type,LocalImageSet localImageSet){
        super(type);
        this.localImageSet = localImageSet;
    }

    /**
     * Leaves localImageSet null, so getLocalImageSet returns null until setLocalImageSet is
     * called.
     */
    public ImageDVDMessage(int type) {
        super(type);
    }
}
