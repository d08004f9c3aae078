/*
 * Collects image file paths into one flat list and, alongside it, a map from each path's parent
 * directory to the paths in that directory, sorted by directory name. Every insertion goes through
 * addFirst, which updates both structures together, so the flat list and the per-directory lists
 * always hold the same paths.
 */
package com.pririfen.seller.images;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * <p> {@link ImageSet}用于存放所有图片
 *
 * 图片集合, 分为按目录分组和全部图片
 *
 */
public class ImageSet {
    List<String> imagesOfAll;
    TreeMap<String, List<String>> imageTree;

    public ImageSet(){
        imagesOfAll = new ArrayList<>();
        imageTree = new TreeMap<>();
    }

    public ImageSet(@Nullable List<String> imageFileList) {
        this();
        if (imageFileList != null && imageFileList.size() > 0) {
            for (String imgFile : imageFileList) {
                add(imgFile);
            }
        }
    }

    /**
     * Always inserts at the front, so the list constructor stores paths in reverse of the given
     * order; for example, [a, b] becomes [b, a].
     */
    public void add(@NonNull String imgFile) {
        addFirst(0, imgFile);
    }

    /**
     * 添加图片
     * @param whereToAdd 指定添加的位置, > 0表示末尾添加, <= 0 表示首位添加
     * @param imgFile 图片文件路径
     */
    public void addFirst(int whereToAdd, @NonNull String imgFile) {
        String parent = new File(imgFile).getParent();


        List<String> imageList = imageTree.get(parent);
        // Only a newly created list has to be put into the map; an existing one is changed in
        // place.
        boolean add2tree = imageList != null;
        if(!add2tree){
            imageList = new ArrayList<>();
        }


        if(whereToAdd <= 0){
            imageList.add(0, imgFile);
        }else {
            imageList.add(imgFile);
        }
        if(!add2tree){
            imageTree.put(parent, imageList);
        }

        if(whereToAdd <= 0){
            imagesOfAll.add(0, imgFile);
        }else {
            imagesOfAll.add(imgFile);
        }
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this set.
     */
    public List<String> getImagesOfAll() {
        return imagesOfAll;
    }

    public TreeMap<String, List<String>> getImageTree() {
        return imageTree;
    }

    public int getSize(){
        return imagesOfAll.size();
    }

    public int getZoomNum(){
        return getImageTree().size();
    }

    public String getImage(int position) {
        return imagesOfAll.get(position);
    }
}
