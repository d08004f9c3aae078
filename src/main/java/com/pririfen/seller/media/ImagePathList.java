/*
 * Collects image file paths in a single ordered list and also files each path under its parent
 * directory. Both are updated together by one insert method, which adds at the front or at the
 * end.
 */
package com.pririfen.seller.media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ImagePathList {

    List<String> paths = new ArrayList<>();
    /**
     * Keyed by each path's parent directory and kept in key order by the TreeMap; each folder's
     * list follows the same front-or-end rule as the flat list.
     */
    TreeMap<String,List<String>> pathsByFolder = new TreeMap<>();

    public void prependPath(String s){
        addPath(0,s);
    }

    // A position of zero or less inserts at the front, anything else appends
    public void addPath(int pos, String s) {
        File file = new File(s);
        String folder = file.getParent();
        List<String> folderPaths = pathsByFolder.get(folder);
        boolean folderExisted = folderPaths != null;
        if (!folderExisted){
            folderPaths = new ArrayList<>();
        }

        // The same position test is used for both lists, so a folder's paths keep the same
        // relative order they have in the flat list.
        if (pos <= 0){
            folderPaths.add(0,s);
        }else{
            folderPaths.add(s);
        }

        // A folder that is already present has its list changed in place, so only a new list needs
        // to be stored.
        if (!folderExisted){
            pathsByFolder.put(folder, folderPaths);
        }

        if (pos <= 0){
            paths.add(0,s);
        }else{
            paths.add(s);
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getPaths(){
        return paths;
    }

    public int getCount(){
        return paths.size();
    }

}
