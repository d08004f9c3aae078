/*
 * Pages through image addresses with one photo view per page, loading web addresses by URL and
 * anything else as a local file. destroyItem keeps removed pages in recycledViews, and
 * instantiateItem reuses the latest one before inflating a new layout. Each page object is the
 * view itself, which is what isViewFromObject compares.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.view.photoview.DVDPhotoView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;
    private final int thumbSize;

    /**
     * 需要回收的view组
     */
    private LinkedList<View> recycledViews = new LinkedList<>();

    public PhotoPagerAdapter(Context context, List<String> urls) {
        this.urls = urls;

        // Inflation below uses the application context, not the context that was passed in.
        this.context = context.getApplicationContext();

        thumbSize = ScreenUtils.dpToPx(200.0F);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);

            recycledViews.add(view);
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = recycledViews.pollLast();
        if (view == null) {
            view = View.inflate(context, R.layout.view_photoview_default, null);
        }

        // New and recycled pages go through the same binding: made visible, tagged with this
        // position, then loaded.
        DVDPhotoView photoView = (DVDPhotoView) ViewUtilsKt.findView(view, R.id.sdv_image);
        photoView.setVisibility(View.VISIBLE);
        photoView.setTag(position);
        String url = urls.get(position);
        // Empty addresses load null, and the http prefix also covers https addresses.
        if (TextUtils.isEmpty(url)) {
            photoView.loadUrl(null);
        } else if (url.startsWith("http")) {
            photoView.loadUrl(url);
        } else {
            photoView.loadFile(new File(url));
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
