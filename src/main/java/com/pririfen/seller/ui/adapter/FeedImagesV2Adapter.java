/*
 * Feeds a grid of feed images plus one trailing add cell. Positions below the image count show
 * images, and the last position shows the add placeholder. Taps on any image view are forwarded to
 * the adapter observer with that cell's position.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeedImagesV2Adapter extends BnBaseAdapter implements View.OnClickListener {

    IDataContainer<String> imageContainer;
    @NonNull
    private final FrescoUtil frescoUtil;

    public FeedImagesV2Adapter(IDataContainer<String> iDataContainer, Context context, IAdapterViewObserver adapterViewObserver) {
        super(adapterViewObserver,context);
        imageContainer = iDataContainer;
        // Local images are loaded through this instance at 200 by 200; remote ones use the static
        // loader.
        frescoUtil = new FrescoUtil(mContext,200,200);
    }

    public IDataContainer<String> getImageContainer() {
        return imageContainer;
    }

    @Override
    public int getCount() {
        // The extra one is the add cell; e.g. 3 images give 4 cells, with index 3 being the add
        // cell.
        return imageContainer.size()+1;
    }

    @Override
    protected void cooking(View converView, @NonNull BnViewHolder bnViewHolder, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView)bnViewHolder.get(converView,R.id.iv_feed_image);
        // The position stored in the tag is what onClick reports.
        imageView.setTag(position);
        if(position<getCount()-1){
            imageView.setVisibility(View.VISIBLE);
            String path = imageContainer.get(position);
            BLog.log("FeedImagesAdapter..path"+path);
            if(path.startsWith("http")){
                FrescoUtil.loadHttpImage(imageView, path);
            }else {
                frescoUtil.loadLocalImage(imageView,path);
            }
        }else{
            // Clearing the URI drops any image left from the view's earlier use before the add
            // placeholder is shown.
            imageView.setImageURI("");
            imageView.getHierarchy().setPlaceholderImage(R.drawable.ic_feed_add);
            // With nine images the add cell sits at index 9 and is made invisible, though it still
            // keeps its slot in the layout.
            if (position == 9){
                imageView.setVisibility(View.INVISIBLE);
            }else{
                imageView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected View createView(int position) {
        View view = View.inflate(mContext, R.layout.item_feed_image, null);
        SimpleDraweeView simpleDraweeView = ViewUtil.findChildView(view, R.id.iv_feed_image);
        simpleDraweeView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(@NonNull View view) {
        IAdapterViewObserver adapterViewObserver = getAdapterViewObserver();
        // Clicks are dropped while no observer is set.
        if(adapterViewObserver==null)return;
        if(view.getId()==R.id.iv_feed_image){
            adapterViewObserver.onItemChildClicked(view,this,(Integer)view.getTag());
        }
    }
}
