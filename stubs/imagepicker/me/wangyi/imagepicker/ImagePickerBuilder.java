// Stand-in for the imagepicker's ImagePickerBuilder: opens the picker screen for a result; the picked items come back
// as the "extra_image_list" SourceData list.
package me.wangyi.imagepicker;

import android.app.Activity;
import android.content.Intent;

import me.wangyi.imagepicker.loader.ImageLoader;

public class ImagePickerBuilder {

    /** Mode 0 picks one item, mode 1 up to the maximum count. */
    private int mode, maxCount = 9, requestCode, sourceType, videoDuration;
    private ImageLoader loader;

    public ImagePickerBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImagePickerBuilder setSelectMode(int mode) {
        return setMode(mode);
    }

    public ImagePickerBuilder setLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public ImagePickerBuilder setImageLoader(ImageLoader loader) {
        return setLoader(loader);
    }

    public ImagePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePickerBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** 0 images, 1 videos. */
    public ImagePickerBuilder setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /** Longest video offered, in milliseconds. */
    public ImagePickerBuilder setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
        return this;
    }

    /** The picker here offers no camera cell. */
    public ImagePickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public void start(Activity activity) {
        ImagePickerActivity.loader = loader;
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra("mode", mode).putExtra("maxCount", maxCount)
                .putExtra("sourceType", sourceType).putExtra("videoDuration", videoDuration), requestCode);
    }
}
