/*
 * Pages through a list of image paths in a ViewPager. Http paths are loaded remotely, other
 * non-empty paths as local images, and a default image is shown for empty or null paths. Page
 * views removed in destroyItem go into a pool that instantiateItem draws from before inflating a
 * new one.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

import java.util.LinkedList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageBrowserV2PagerAdapter extends PagerAdapter{

    private Context context;
    private List<String> list;
    /**
     * Pool of detached page views; reuse takes the most recently released one.
     */
    private LinkedList<View> views = new LinkedList<>();
    private final int photoWidth;
    private final int photoHeight;

    public void setList(List<String> list) {
        // Swaps the list without notifying the pager.
        this.list = list;
    }

    public ImageBrowserV2PagerAdapter(@NonNull Context context,List<String> list){
        this.list = list;
        this.context = context.getApplicationContext();
        // Local images are decoded at 200 dp square.
        photoWidth = DimensUtils.dp2px(200f);
        photoHeight = photoWidth;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its view, as returned from instantiateItem.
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

        String photoPath = list.get(position);
        // Only paths starting with "http" are loaded remotely; the parsed Uri just marks that
        // case.
        if (photoPath != null && photoPath.length()>0 && photoPath.startsWith("http")){
            photoUri = Uri.parse(photoPath);
        }
        if (photoUri !=null ){
            FrescoUtil.loadHttpImage(photoView,photoPath);
        }else{
            if (!TextUtils.isEmpty(photoPath)) {
                photoView.setLocalImage(photoPath,photoWidth,photoWidth);
            }else {
                photoView.setImageResource(R.drawable.activity_default_img);
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        if (object instanceof View){
            View view = (View) object;
            container.removeView(view);
            views.add(view);
        }
    }

}
