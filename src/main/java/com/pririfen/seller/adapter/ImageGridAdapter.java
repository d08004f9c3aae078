/*
 * Shows a grid of images loaded from local file paths, using ClickableItemAdapter's create and
 * bind hooks. Each bind loads the file into the image view, tags the check area with the row's
 * position, and reports the row's appearance to the ItemListener. Taps come back to onClick, which
 * uses the view id to choose between a child-click and an item-click callback. setImagePaths only
 * swaps the list and does not request a redraw itself.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends ClickableItemAdapter implements View.OnClickListener {

    private List<String> imagePaths;

    public ImageGridAdapter(Context context, ClickableItemAdapter.ItemListener listener) {
        super(listener, context);
    }

    @Override
    protected View createItemView(int position) {
        return View.inflate(context, R.layout.grid_child_item, null);
    }

    @Override
    protected void bindItem(View convertView, ItemViewHolder holder, int position) {

        // The list must hold at least position + 1 entries; getCount guarantees this for positions
        // the grid asks for.
        String path = imagePaths.get(position);

        ILImageView imageView = (ILImageView) holder.findView(convertView, R.id.child_image);

        convertView.setOnClickListener(this);
        holder.setOnClickListener(convertView, R.id.fl_checked, this);
        // The position must be re-tagged on every bind because rows are recycled; onClick reads it
        // back for the fl_checked case.
        holder.setViewTag(convertView, R.id.fl_checked, position);
        imageView.setTag(position);

        // A null or empty path loads null, not a File built from an empty string.
        imageView.loadFile(TextUtils.isEmpty(path) ? null : new File(path));

        ItemListener listener = getListener();
        if (listener != null)
            listener.onItemAppear(this, holder, position);

    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public void onClick(View v) {

        // Only views with one of the two ids below produce a callback; any other clicked view is
        // ignored.
        switch (v.getId()) {

            case R.id.fl_checked: {
                ClickableItemAdapter.ItemListener listener = getListener();
                if (listener != null)
                    listener.onItemChildClicked(v, this, (Integer) v.getTag());
                break;
            }

            case R.id.framelayout: {
                ClickableItemAdapter.ItemListener listener = getListener();
                if (listener != null) {
                    ItemViewHolder viewHolder = (ItemViewHolder) v.getTag();
                    // A framelayout view must carry an ItemViewHolder as its tag; the reported
                    // position comes from that holder, not from this adapter.
                    listener.onItemClicked(this, viewHolder, viewHolder.getPosition());
                }
                break;
            }

            default:
                break;
        }

    }
}
