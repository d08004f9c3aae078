// Stand-in for the imagepicker's ImageLoader: draws one picked image or video into a grid cell.
package me.wangyi.imagepicker.loader;

import android.widget.ImageView;

import me.wangyi.imagepicker.model.SourceData;

public interface ImageLoader {

    void displayImage(ImageView target, SourceData source);
}
