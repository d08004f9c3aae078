/*
 * Shows a grid of course images followed by one extra add-picture tile. Image rows load from a URL
 * or a local file path. They may also show an upload overlay, read from the static uploadResult
 * list of whichever activity the source string names. A tap on an image is reported through the
 * listener's onItemChildClicked with the row position.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseEditActivity;
import com.pririfen.seller.course.activity.DVDCourseInfoActivity;
import com.pririfen.seller.data.container.DataContainer;

import java.io.File;

public class CourseImageAdapter extends ClickableItemAdapter implements View.OnClickListener {

    private DataContainer<String> images;
    private String source;

    public CourseImageAdapter(DataContainer<String> images, Context context, ItemListener listener, String source) {
        super(listener, context);
        this.images = images;
        this.source = source;
    }


    @Override
    protected View createItemView(int position) {
        // The click listener is attached only when the view is created, and recycled views keep
        // it.
        View rl = View.inflate(context, R.layout.item_course_image, null);
        ILImageView iv = (ILImageView) ViewUtilsKt.findView(rl, R.id.iv_course_image);
        iv.setOnClickListener(this);
        return rl;
    }

    @Override
    protected void bindItem(View view, ItemViewHolder holder, int position) {
        ILImageView iv = holder.findView(view, R.id.iv_course_image);
        FrameLayout rl = holder.findView(view, R.id.rl_course_image_upload_bg);
        // This is refreshed on every bind because onClick reads the position from this tag and
        // views are recycled across rows.
        iv.setTag(position);
        // Every position before the last holds an image. The last is the add tile, because
        // getCount is the image count plus one.
        if (position < getCount() - 1) {
            iv.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            if (source.equals("DVDCourseInfo") && DVDCourseInfoActivity.uploadResult != null && DVDCourseInfoActivity.uploadResult.size() > 0) {
                // Any upload result other than 3 shows the upload overlay. A result of 3 keeps
                // the overlay hidden.
                if (DVDCourseInfoActivity.uploadResult.get(position) != 3) {
                    rl.setVisibility(View.VISIBLE);
                }
            }
            if (source.equals("DVDCourseEdit") && DVDCourseEditActivity.uploadResult != null && DVDCourseEditActivity.uploadResult.size() > 0) {
                if (DVDCourseEditActivity.uploadResult.get(position) != 3) {
                    rl.setVisibility(View.VISIBLE);
                }
            }
            // Resetting to the placeholder first keeps a recycled view from showing the previous
            // row's picture when pic is null or empty.
            iv.setImageResource(R.drawable.course_editor_default_first);
            String pic = images.get(position);
            if (pic != null && pic.length() > 0) {
                // Any string starting with "http", including https, is loaded as a URL; anything
                // else is treated as a file path.
                if (pic.startsWith("http")) {
                    iv.loadUrl(pic);
                } else {
                    iv.loadFile(new File(pic));
                }
            }
        } else {
            iv.setImageResource(R.drawable.add_picture2);
            rl.setVisibility(View.GONE);
            // With nine images the add tile sits at position 9 and is made invisible, so it keeps
            // its slot but is not shown.
            if (position == 9) {
                iv.setVisibility(View.INVISIBLE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    public DataContainer<String> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size() + 1;
    }

    @Override
    public void onClick(View v) {
        ItemListener listener = getListener();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_course_image) {
            listener.onItemChildClicked(v, this, (Integer) v.getTag());
        }
    }
}
