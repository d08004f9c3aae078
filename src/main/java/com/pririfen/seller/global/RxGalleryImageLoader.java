/*
 * Lets the gallery picker display local images through ImageLoader by resolving a Context from the
 * caller object and loading the file at the given path.
 */
package com.pririfen.seller.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import cn.finalteam.rxgalleryfinal.imageloader.AbsImageLoader;
import cn.finalteam.rxgalleryfinal.ui.widget.FixImageView;

import com.pririfen.dvdimageloader.ImageLoader;

import java.io.File;

public class RxGalleryImageLoader implements AbsImageLoader {

    @Override
    public void displayImage(Object object, String path, FixImageView imageView, Drawable error, Bitmap.Config config, boolean resize, int width,
                  int height, int overrideSize) {
        Context context = null;
        // A Context is replaced by its application context, and a Fragment gives its host context,
        // which is null when the fragment is detached. Any other object, or a null context,
        // returns without loading anything. The config, resize and overrideSize arguments are
        // ignored.
        if (object instanceof Context) {
            context = ((Context) object).getApplicationContext();
        } else if (object instanceof Fragment) {
            context = ((Fragment) object).getContext();
        }
        if (context == null) {
            return;
        }
        ImageLoader.loadFileInto(context, new File(path), imageView, error, width, height);
    }
}
