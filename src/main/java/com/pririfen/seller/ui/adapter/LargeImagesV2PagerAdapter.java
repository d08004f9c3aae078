/*
 * Pages through the image paths in an IDataContainer. Http paths are loaded by URI, and anything
 * else as a local file decoded at 445 dp square, with the supplied long-click listener on every
 * photo. Released page views are pooled in destroyItem and reused by instantiateItem before any
 * new one is inflated.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

import java.util.LinkedList;

import me.relex.photodraweeview.PhotoDraweeView;

public class LargeImagesV2PagerAdapter extends PagerAdapter {

    private Context context;
    IDataContainer<String> imagesContainer;
    View.OnLongClickListener mListener;
    /**
     * Pool of detached page views; pollLast takes the most recently released one.
     */
    private LinkedList<View> views = new LinkedList<>();
    private final int photoWidth;
    private final int photoHeight;

    public IDataContainer<String> getImagesContainer() {
        return imagesContainer;
    }

    public LargeImagesV2PagerAdapter(@NonNull Context context, IDataContainer<String> imagesContainer, View.OnLongClickListener clickListener){
        this.mListener = clickListener;
        this.imagesContainer = imagesContainer;
        this.context = context.getApplicationContext();
        // Converted with the application context; the same value serves as both width and height.
        photoWidth = DimensUtils.dipToPx(this.context,445);
        photoHeight = photoWidth;
    }

    @Override
    public int getCount() {
        return imagesContainer.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Uri photoUri = null;
        View view = views.pollLast();
        if (view == null) view = View.inflate(context, R.layout.view_photoview_default,null);
        PhotoDraweeView photoView =  ViewUtil.findChildView(view,R.id.sdv_image);
        photoView.setVisibility(View.VISIBLE);
        photoView.setTag(position);

        String photoPath = imagesContainer.get(position);
        // A path not starting with "http" is treated as local.
        if (photoPath.startsWith("http")){
            photoUri = Uri.parse(photoPath);
        }
        if (photoUri !=null ){
            photoView.setImageURI(photoUri);
        }else{
            photoView.setLocalImage(photoPath,photoWidth,photoWidth);
        }
        // Set again on each instantiation, so a reused view carries the current listener.
        photoView.setOnLongClickListener(mListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        if (object instanceof View){
            View view = (View) object;
            container.removeView(view);
            // The view goes back to the pool for the next instantiateItem.
            views.add(view);
        }
    }
}
