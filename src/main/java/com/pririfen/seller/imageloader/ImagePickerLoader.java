/*
 * Adapts the image picker's loader interface to Glide, loading each source's path into the target
 * view through that view's context.
 */
package com.pririfen.seller.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import me.wangyi.imagepicker.loader.ImageLoader;
import me.wangyi.imagepicker.model.SourceData;

public class ImagePickerLoader implements ImageLoader {

    @Override
    public void displayImage(ImageView target, SourceData source) {
        Glide.with(target.getContext()).load(source.getPath()).into(target);
    }
}
