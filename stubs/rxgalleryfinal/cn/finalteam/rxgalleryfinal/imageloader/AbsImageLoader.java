// Stand-in for RxGalleryFinal's AbsImageLoader: draws one gallery image into a cell.
package cn.finalteam.rxgalleryfinal.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.rxgalleryfinal.ui.widget.FixImageView;

public interface AbsImageLoader {

    void displayImage(Object context, String path, FixImageView imageView, Drawable defaultDrawable,
                      Bitmap.Config config, boolean resize, int width, int height, int overrideSize);
}
