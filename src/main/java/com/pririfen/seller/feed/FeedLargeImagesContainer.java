/*
 * Holds an array of image URLs and the index of the image to open first, in Serializable form so
 * it can travel as an intent extra under EXTRA_NAME to FeedLargeImagesActivity. Only size, get,
 * toList and the current index carry data; the other IDataContainer methods do nothing or return
 * null, 0 or false.
 */
package com.pririfen.seller.feed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedLargeImagesContainer implements IDataContainer<String>, Serializable {

    public static String EXTRA_NAME = "mFeedLargeImagesContainer";

    private String[] imageUrls;
    private int mIndex;

    /**
     * Delegates to init, which throws IllegalArgumentException for a null or empty list.
     */
    public FeedLargeImagesContainer(List<ImageInfo> list, int index) {
        init(list, index);
    }

    public FeedLargeImagesContainer(String[] imageUrls, int mIndex) {
        // Keeps the passed array itself rather than a copy, so later writes to that array show
        // through this container.
        this.imageUrls = imageUrls;
        this.mIndex = mIndex;
    }

    public void init(@Nullable List<ImageInfo> list, int index) {
        if (list == null || list.size() == 0) {
            throw new IllegalArgumentException();
        }
        int size = list.size();
        String[] urls = new String[size];
        for (int i = 0; i < size; i++) {
            // Each ImageInfo contributes its imageUrl through DVDTextUtils.replaceEmpty with an
            // empty fallback, keeping the array in the same length and order as the list.
            urls[i] = DVDTextUtils.replaceEmpty(list.get(i).imageUrl, "");
        }
        this.imageUrls = urls;
        this.mIndex = index;
    }

    @Nullable
    @Override
    public String getOptionName() {
        return null;
    }

    @Override
    public void setOptionName(String optionsName) {
    }

    @Override
    public int limit() {
        return 0;
    }

    @Override
    public void setLimit(int limit) {
    }

    @Override
    public int size() {
        return imageUrls.length;
    }

    @Override
    public void add(String t) {
    }

    @Override
    public void remove(String t) {
    }

    @Override
    public boolean contains(String t) {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public String get(int index) {
        return imageUrls[index];
    }

    @NonNull
    @Override
    public List<String> toList() {
        // Returns a new ArrayList, so callers can change the list without touching imageUrls.
        return new ArrayList<>(Arrays.asList(imageUrls));
    }

    @Override
    public void setCurIndex(int index) {
        mIndex = index;
    }

    @Override
    public int getCurIndex() {
        return mIndex;
    }
}
