/*
 * Grid adapter over a list of local image paths, built on BnBaseAdapter. createView inflates a
 * child item, and cooking binds the image for each position by loading it through FrescoUtil.
 * Clicks on the row and on its checked frame both go to one onClick, which forwards them to the
 * adapter's observer.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * @DESCRIPTION SkanAdapter
 */
public class SkanImageV2Adapter extends BnBaseAdapter implements View.OnClickListener {
    /**
     * Paths read by position in cooking; a null list means an empty grid.
     */
    List<String> imageList;

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    FrescoUtil frescoUtil;

    public SkanImageV2Adapter(Context context, IAdapterViewObserver observer) {
        super(observer, context);
        frescoUtil= new FrescoUtil(context,100,100);

    }

    /**
     * The checked frame carries its position as an Integer tag set in cooking; the other branch
     * expects the clicked view's tag to be a BnViewHolder.
     */
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_checked:
                IAdapterViewObserver observer = getAdapterViewObserver();
                if (null != observer) {
                    observer.onItemChildClicked(v, SkanImageV2Adapter.this, (Integer) v.getTag());
                }
                break;
            case R.id.framelayout:
                IAdapterViewObserver adapterViewObserver = getAdapterViewObserver();
                if (null != adapterViewObserver) {
                    BnViewHolder holder = (BnViewHolder) v.getTag();
                    adapterViewObserver.onItemClicked(SkanImageV2Adapter.this, holder,holder.getPosition());
                }
                break;
        }
    }

    @Override
    protected void cooking(@NonNull View convertview, @NonNull BnViewHolder holder, int position) {
        String imageUrl = imageList.get(position);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.get(convertview, R.id.child_image);
        convertview.setOnClickListener(this);
        // The listener and the position tag are set again on every bind because the view may be
        // recycled for another position.
        holder.setChildViewOnClickListener(convertview, R.id.fl_checked, this);
        holder.setChildViewTag(convertview, R.id.fl_checked, position);
        imageView.setTag(position);
        frescoUtil.loadLocalImage( imageView, imageUrl);
        // The observer is told each time a position is bound, not only the first time.
        IAdapterViewObserver observer = getAdapterViewObserver();
        if (null != observer) {
            observer.onItemAppear(this, holder, position);
        }
    }

    @Override
    protected View createView(int position) {
        return View.inflate(mContext, R.layout.grid_child_item, null);
    }

    /**
     * A null list counts as zero items, so cooking is not reached before setImageList is called.
     */
    public int getCount() {
        return null == imageList ? 0 : imageList.size();
    }
}
