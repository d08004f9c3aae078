/*
 * Per-row holder stored in a view's tag: it caches child views by id and carries the row position
 * and an arbitrary content object. The setter helpers look up a child through get and apply text,
 * an image, visibility, a tag or a click listener to it.
 */
package com.pririfen.seller.ui.adapter;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class BnViewHolder {

    SparseArray<View> childViews;
    int position;
    private Object content;


    /**
     * Clears the content and the child cache; afterwards childViews is null, so get must not be
     * used on this holder again.
     */
    public void release() {
        content = null;
        if (childViews != null) {
            childViews.clear();
        }
        childViews = null;
    }

    public void reset() {

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T> T getContent() {
        return (T) content;
    }

    public void setContent(Object objectContent) {
        this.content = objectContent;
    }

    @SuppressWarnings("unchecked")
    public <T> T removeContent() {
        Object content = this.content;
        this.content = null;
        return (T) content;
    }

    /**
     * Returns null instead of failing when the tag is missing or holds some other object.
     */
    public static BnViewHolder getViewHolderAllowNull(View itemView) {
        final Object holder = itemView.getTag();
        if (holder != null && holder instanceof BnViewHolder) {
            return (BnViewHolder) holder;
        }
        return null;
    }

    public static BnViewHolder getViewHolder(View itemView) {
        // A non-null tag of another type makes this cast throw ClassCastException; a missing tag
        // creates a holder with an empty cache and stores it on the view.
        BnViewHolder mBnViewHolder = (BnViewHolder) itemView.getTag();
        if (mBnViewHolder == null) {
            mBnViewHolder = new BnViewHolder();
            mBnViewHolder.childViews = new SparseArray<>();
            itemView.setTag(mBnViewHolder);
        }
        return mBnViewHolder;
    }

    public <V extends View> V get(View itemView, int childViewId) {
        V childView;
        // Checks the cache first and searches the view tree only on a miss; a search that finds
        // nothing caches null, so the next call searches again.
        childView = (V) (childViews.get(childViewId));
        if (null == childView && null != itemView) {
            childView = (V) itemView.findViewById(childViewId);
            childViews.put(childViewId, childView);
        }
        return childView;
    }

    public void setText(View itemView, int textViewId, CharSequence content) {
        TextView v = get(itemView, textViewId);
        // A null value is shown as empty text.
        v.setText(content == null ? "" : content);
    }

    public void setImageViewLevel(View itemView, int imgViewId, int imgLevel) {
        ImageView v = get(itemView, imgViewId);
        v.setImageLevel(imgLevel);
    }

    public void setImageUri(View itemView, int sdvId, Uri uri) {
        SimpleDraweeView v = get(itemView, sdvId);
        v.setImageURI(uri);
    }

    public void setChildViewVisibility(View itemView, int childViewId, int visibility) {
        View childView = get(itemView, childViewId);
        childView.setVisibility(visibility);
    }

    public void setChildViewTag(View itemView, int childViewId, Object tag) {
        View childView = get(itemView, childViewId);
        childView.setTag(tag);
    }

    public void setChildViewOnClickListener(View itemView, int childViewId, View.OnClickListener listener) {
        View childView = get(itemView, childViewId);
        childView.setOnClickListener(listener);
    }


}
