/*
 * Wraps one RecyclerView item view and caches child-view lookups by id in a SparseArray. Chainable
 * setters return the holder, so several views can be set in one expression. create inflates the
 * layout against the parent without attaching it, leaving the attaching to RecyclerView.
 */
package com.pririfen.seller.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;
    private View itemView;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.itemView = itemView;

        views = new SparseArray<View>();
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {

        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // without adding it to the parent.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(context, v);

        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageUrl(int viewId, String imagePath) {
        // The view with this id must be an ILImageView; loading the URL is left to that view.
        ILImageView view = findView(viewId);

        view.loadUrl(imagePath);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        findView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public CommonViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        // Resolves the color resource id to a color value through the context's resources before
        // applying it.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false uses GONE rather than INVISIBLE, so a hidden view takes up no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setText2(int viewId, String value) {
        // Behaves the same as setText.
        return setText(viewId, value);
    }
}
