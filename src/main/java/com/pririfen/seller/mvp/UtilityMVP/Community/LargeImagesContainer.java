/*
 * Read-only list of image URLs plus a current index, offered through IDataContainer. The list
 * constructor maps ImageInfo entries to URL strings, while the array constructor keeps the
 * caller's array itself; size, get, toList and the index accessors do real work, and the mutators
 * are empty.
 */
package com.pririfen.seller.mvp.UtilityMVP.Community;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LargeImagesContainer implements IDataContainer<String> {


    private String[] imageUrls;
    private int mIndex;
    public LargeImagesContainer(List<ImageInfo> imageInfos, int selectIndex) {
        init(imageInfos, selectIndex);
    }

    public LargeImagesContainer(String[] imageInfos, int selectIndex) {
        this.imageUrls = imageInfos;
        this.mIndex = selectIndex;
    }


    public void init(@Nullable List<ImageInfo> imageInfos, int selectIndex){
        // Null or empty input throws IllegalArgumentException, so a container built from a list
        // never has zero images.
        if(imageInfos == null || imageInfos.size() == 0) throw new IllegalArgumentException();
        else{
            int size = imageInfos.size();
            String[] imageUrls = new String[size];
            for (int i = 0; i < size; i++) {
                // Each URL goes through replaceEmpty with an empty-string fallback, one slot per
                // entry, so the array keeps the input's length.
                imageUrls[i] = DVDTextUtils.replaceEmpty(imageInfos.get(i).imageUrl,"");
            }
            this.imageUrls = imageUrls;
            // selectIndex is stored unchecked; get with an out-of-range index throws
            // ArrayIndexOutOfBoundsException.
            this.mIndex = selectIndex;
        }
    }

    @Nullable
    @Override
    public String getOptionName() {
        return null;
    }

    @Override
    public void setOptionName(String name) {

    }

    @Override
    public int limit() {
        return 0;
    }

    @Override
    public void setLimit(int maxCount) {

    }

    @Override
    public int size() {
        return imageUrls.length;
    }

    @Override
    public void add(String data) {
    }

    @Override
    public void remove(String data) {

    }

    @Override
    public boolean contains(String data) {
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
        // Returns a fresh ArrayList, so callers may change it without touching the internal array.
        return new ArrayList<>(Arrays.asList(imageUrls));
    }

    @Override
    public void setCurIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    @Override
    public int getCurIndex() {
        return mIndex;
    }
}
