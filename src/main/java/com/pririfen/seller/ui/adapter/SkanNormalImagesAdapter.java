/*
 * Pager adapter that shows LocalImage items full size in zoomable drawee views, one page per list
 * entry. Paths starting with http are given to the view as a URI, and all other paths go through
 * the shared LocalImageLoader instance.
 */
package com.pririfen.seller.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.LocalImageLoader;
import com.pririfen.seller.images.imageloader.image.LocalImage;

import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class SkanNormalImagesAdapter extends BasePagerAdapter {
    LocalImageLoader localImageLoader;
    private List<LocalImage> list;

    public SkanNormalImagesAdapter(@NonNull Activity activity, List<LocalImage> list) {
        // The application context is passed up, and the activity itself is used only to get the
        // loader instance.
        super(activity.getApplicationContext());
        this.list = list;
        localImageLoader = LocalImageLoader.getSingleInstance(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    protected View createView(ViewGroup container, int position) {

        return View.inflate(mContext, R.layout.view_photoview_default, null);
    }

    @Override
    protected void produceView(ViewGroup container, View itemView, int position) {
        PhotoDraweeView imageView = (PhotoDraweeView) ViewUtil.findChildView(itemView, R.id.sdv_image);
        imageView.setTag(position);
        LocalImage localImage = list.get(position);
        String path = localImage.getPath();
        Uri uri = null;
        // Any path starting with http, https included, is loaded as a remote URI; for other paths
        // setImageURI(null) clears the view first and the local loader then fills it.
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        }
        imageView.setImageURI(uri);
        if (uri == null) {
            localImageLoader.loadImageNormal(localImage, imageView, position);
        }
    }
}
