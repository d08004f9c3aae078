/*
 * Grid adapter over a LocalImageSet: each cell shows one local image loaded through the
 * LocalImageLoader, and the item count is the set's size. Clicks on a cell and on its fl_checked
 * child both come back to onClick. If an ItemListener observer is set, onClick forwards them
 * either as an item click with the holder and position or as a child click with the position
 * stored in the checked view's tag. The observer is also told through onItemAppear each time a
 * cell is bound.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.LocalImageLoader;
import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

public class SkanImageAdapter extends ClickableItemAdapter implements View.OnClickListener {
    LocalImageLoader localImageLoader;
    LocalImageSet localImageSet;

    public SkanImageAdapter(LocalImageLoader localImageLoader, LocalImageSet localImageSet, ClickableItemAdapter.ItemListener observer, Context context) {
        super(observer, context);
        this.localImageLoader = localImageLoader;
        this.localImageSet = localImageSet;
    }

    @Override
    protected void bindItem(@NonNull View itemView, @NonNull ItemViewHolder converter, int position) {
        LocalImage localImage = localImageSet.getLocalImage(position);
        SimpleDraweeView imageView = (SimpleDraweeView) converter.findView(itemView, R.id.child_image);
        itemView.setOnClickListener(this);
        converter.setOnClickListener(itemView, R.id.fl_checked, this);
        // onClick reads this tag back as an Integer, so both places must use the same type.
        converter.setViewTag(itemView, R.id.fl_checked, Integer.valueOf(position));
        imageView.setTag(position);
        // Clearing the old image before the load stops a reused cell from showing the previous
        // position's picture while the new one loads.
        imageView.setImageURI((String) null);
        localImageLoader.loadImageNormal(localImage, imageView, position);
        if (getAdapterViewObserver() != null) {
            getAdapterViewObserver().onItemAppear(this, converter, position);
        }
    }

    @Override
    protected View createItemView(int position) {
        return View.inflate(context, R.layout.grid_child_item, null);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();

        switch (id) {
            // The tag here must be a ItemViewHolder holder, or the cast throws.
            case R.id.framelayout:
                if (getAdapterViewObserver() != null) {
                    ItemViewHolder holder = (ItemViewHolder) v.getTag();
                    getAdapterViewObserver().onItemClicked(SkanImageAdapter.this,
                            holder, holder.getPosition());
                }
                break;
            case R.id.fl_checked:
                if (getAdapterViewObserver() != null) {
                    // The child click passes a null holder, so the listener gets only the view and
                    // the position from the tag set in bindItem.
                    getAdapterViewObserver().onItemChildClicked(v, null, (Integer) v.getTag());
                }
                break;
        }
    }

    @Override
    public int getCount() {
        return localImageSet.getSize();
    }
}
