/*
 * Groups LocalImage objects in two ways: one flat list of all images, and a TreeMap from parent
 * folder path to that folder's images, ordered by folder path string. Every insert goes through
 * addFirst, which updates both views together so they always hold the same images.
 */
package com.pririfen.seller.images.imageloader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.images.imageloader.image.LocalImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 用于存放所有图片的对象
 * */
public class LocalImageSet {
    List<LocalImage> localImagesOfAll;
    TreeMap<String, List<LocalImage>> localImageTree;

    public LocalImageSet() {
        localImagesOfAll = new ArrayList<>();
        localImageTree = new TreeMap<>();
    }

    public LocalImageSet(@Nullable List<LocalImage> localImages) {
        this();
        // add prepends, so the order is reversed: a list of a, b, c is stored as c, b, a.
        if(localImages != null && localImages.size() > 0) {
            for(LocalImage localImage : localImages) {
                add(localImage);
            }
        }
    }

    public void add(@NonNull LocalImage localImage) {
        addFirst(0, localImage);
    }

    /**
     * A styleFirstOrLast of 0 or less prepends to both the folder list and the flat list; a
     * positive value appends to both. Images from the same folder share one list, which is created
     * when the folder's first image arrives.
     */
    public void addFirst(int styleFirstOrLast, @NonNull LocalImage localImage) {
        File imageFile = new File(localImage.getPath());
        String fileFolderPath = imageFile.getParent();
        List<LocalImage> localImages = localImageTree.get(fileFolderPath);
        boolean dirIsExist = localImages != null;
        if(!dirIsExist) {
            localImages = new ArrayList<>();
        }

        if(styleFirstOrLast <= 0) {
            localImages.add(0, localImage);
        } else {
            localImages.add(localImage);
        }

        if(!dirIsExist) {
            localImageTree.put(fileFolderPath, localImages);
        }

        if(styleFirstOrLast <= 0) {
            localImagesOfAll.add(0, localImage);
        } else {
            localImagesOfAll.add(localImage);
        }
    }

    /**
     * This is the live internal list, so changes made by a caller also change this set.
     */
    public List<LocalImage> getLocalImagesOfAll() {
        return localImagesOfAll;
    }

    public TreeMap<String, List<LocalImage>> getLocalImageTree() {
        return localImageTree;
    }

    public int getSize() {
        return localImagesOfAll.size();
    }

    /**
     * Counts folders, not images.
     */
    public int getZoomNum() {
        return getLocalImageTree().size();
    }

    public LocalImage getLocalImage(int position) {
        return localImagesOfAll.get(position);
    }

}
