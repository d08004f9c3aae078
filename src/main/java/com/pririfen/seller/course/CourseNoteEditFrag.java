/*
 * Drives the course-note editing screen: a comment box capped at 500 characters with a live
 * counter, an integer star rating, and a grid of selected images that ends in an "add" cell. Every
 * edit is pushed straight to the host CourseNoteActivity, which owns all state: comment, rating,
 * image paths, upload status and maximum image count. The fragment only mirrors that state,
 * reading it back in refreshViews and in the adapter's bind and count methods. The activity is
 * captured in onAttach and cleared in onDetach, so each callback checks it for null first, and
 * activity.start() runs only when the view is first inflated.
 */
package com.pririfen.seller.course;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvduikit.StarBar;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.view.CrazyGridView;
import com.pririfen.seller.util.text.LengthInputFilter;
import com.pririfen.seller.view.SimpleTextWatcher;

import java.io.File;
import java.util.List;

public class CourseNoteEditFrag extends Fragment {

    /**
     * Set in onAttach and nulled in onDetach; all listeners and the adapter read it, so it is null
     * between a detach and the next attach.
     */
    private CourseNoteActivity activity;

    /**
     * Kept across view recreation so the same inflated tree, with its text and rating, is returned
     * instead of being rebuilt.
     */
    private View rootView;

    //更多图片
    private CrazyGridView imageGrid;
    //评论
    private EditText commentEdit;
    //评论字符数
    private TextView imageCountText;
    //提交按钮
    private TextView submitButton;
    //评分星
    private StarBar starBar;

    //提示语
    private TextView imageTipText;
    //图片数据适配器
    private CourseNoteImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, so the cached tree goes through removeFromParent before
        // the new container adds it again. This path returns before activity.start(), so start
        // runs only on the first inflation.
        if (null != rootView) {
            Log.i("test", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.activity_course_note, container, false);
        starBar = rootView.findViewById(R.id.star_course_note);
        submitButton = rootView.findViewById(R.id.tv_course_note_submit);
        commentEdit = rootView.findViewById(R.id.et_course_note_comment);
        imageCountText = rootView.findViewById(R.id.tv_course_note_num);

        // Filters
        commentEdit.setFilters(new InputFilter[]{new LengthInputFilter(500)});
        // 监听输入
        commentEdit.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter counts the trimmed text, e.g. "  hi " shows 2/500. The button state
                // below uses the untrimmed length, so the button is disabled only when the box is
                // completely empty.
                imageCountText.setText(s.toString().trim().length() + "/500");
                if (s.length() == 0) {
                    submitButton.setTextColor(ResourceUtils.getColor(R.color.group_chat_gray));
                    submitButton.setEnabled(false);
                }else {
                    submitButton.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                    submitButton.setEnabled(true);
                }
                if (activity != null) {
                    // Every keystroke, and every setText from refreshViews, writes the full text
                    // back to the activity.
                    activity.setComment(s.toString());
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null) {
                    activity.commit();
                }
            }
        });
        starBar.setIntegerMark(true);
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                if (activity != null) {
                    // The rating is forwarded as an int, so any fractional part of mark is
                    // truncated, e.g. 3.5 becomes 3.
                    activity.setStarBar((int)mark);
                }
            }
        });
        rootView.findViewById(R.id.iv_course_note_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        //图片
        imageGrid = rootView.findViewById(R.id.gv_course_note_edit);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity == null){
                    return;
                }
                // getCount reports one more cell than there are images, so the last position is
                // the add cell. With 3 images the count is 4: position 3 calls addImg, and
                // positions 0 to 2 open a preview at that index.
                if (position == imageAdapter.getCount()-1){
                    activity.addImg();
                }else {
                    activity.imgPreview(position);
                }
            }
        });
        imageAdapter = new CourseNoteImageAdapter(inflater.getContext());
        imageGrid.setAdapter(imageAdapter);
        imageTipText = rootView.findViewById(R.id.tv_course_note_img_tip);
        // Reached only on the first inflation; activity is normally set already, because onAttach
        // runs before onCreateView.
        if (activity != null)  {
            activity.start();
        }
        return rootView;
    }


    /**
     * Re-reads everything from the activity: it rebinds the grid, rewrites the "count of max" tip,
     * and restores the comment and rating. Setting the comment fires the text watcher, which
     * updates the counter and submit state and writes the same text back to the activity. It uses
     * imageAdapter and the views directly, so onCreateView must have run first.
     */
    public void refreshViews() {
        imageAdapter.notifyDataSetChanged();
        if (activity != null) {
            int imgMaxLength = activity.getImgMaxLength();
            List<String> imgList = activity.getImgSelectList();
            // A null list counts as zero images in the tip.
            int imgSize = 0;
            if(null != imgList){
                imgSize = imgList.size();
            }
            String imgTip = ResourceUtils.getFormattedString(R.string.course_note_img_tip, imgSize, imgMaxLength);
            imageTipText.setText(imgTip);
            commentEdit.setText(activity.getComment());
            starBar.setStarMark(activity.getStarBar());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CourseNoteActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (CourseNoteActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Grid adapter whose data lives in the activity: one cell per selected image path, plus a
     * trailing add cell.
     */
    private class CourseNoteImageAdapter extends ClickableItemAdapter implements View.OnClickListener {

        CourseNoteImageAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(int position) {
            return View.inflate(context, R.layout.item_course_note_img, null);
        }

        @Override
        protected void bindItem(View convertView, ItemViewHolder holder, int position) {
            // Cells below the list size load their picture and show its upload state; the cell at
            // position size becomes the add cell.
            if (activity == null) {
                return;
            }
            List<String> imgList = activity.getImgSelectList();
            // Positions up to and including size pass; a position equal to size falls through to
            // the add-cell branch below.
            if(null == imgList || imgList.size() < position) {
            	return;
            }
        	ILImageView imageView = (ILImageView)holder.findView(convertView, R.id.iv_course_note_img);
        	FrameLayout progressLayout = (FrameLayout)holder.findView(convertView, R.id.rl_course_image_upload_bg);
            // Tags the view with its position, which onClick below reads back as the item index.
            imageView.setTag(position);
            if (position < imgList.size()) {
                String path = imgList.get(position);
                DVDLog.logInfo("FeedImagesAdapter..path" + path);
                // Paths starting with http or https are loaded as URLs; any other path is treated
                // as a local file.
                if (URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path)) {
                    imageView.loadBitmap(Uri.parse(path));
                }else {
                    imageView.loadBitmap(Uri.fromFile(new File(path)));
                }
                ImageView state = (ImageView)holder.findView(convertView, R.id.iv_course_image_upload_state);
                TextView stateDesc = (TextView)holder.findView(convertView, R.id.tv_course_image_upload_state);
                int status = activity.getImgStatus(path).getStatus();
                // Statuses other than 1, 2, 4 and 8 leave the overlay and texts as the reused cell
                // last had them.
                switch (status){
                    // 等待上传
                    case 1:
                        stateDesc.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                        state.setImageResource(R.drawable.course_img_up_wait);
                        progressLayout.setVisibility(View.VISIBLE);
                        break;
                    // 上传中
                    case 2:
                        stateDesc.setText(ResourceUtils.getString(R.string.course_img_state_uploading));
                        state.setImageResource(R.drawable.course_img_upload);
                        progressLayout.setVisibility(View.VISIBLE);
                        break;
                    // 不显示上传状态
                    case 8:
                        progressLayout.setVisibility(View.GONE);
                        break;
                    // 重新上传
                    case 4:
                        stateDesc.setText(ResourceUtils.getString(R.string.course_img_state_re_upload));
                        state.setImageResource(R.drawable.course_img_reup);
                        progressLayout.setVisibility(View.VISIBLE);
                        break;
                }
                return;
            }
            // Clears any bitmap load on this reused view and shows the add icon with no upload
            // overlay.
            imageView.setImageResource(R.drawable.add_picture2);
            imageView.loadBitmap(null);
            progressLayout.setVisibility(View.GONE);
            // The add cell is hidden once the image limit is reached. With a maximum of 9 and 9
            // images, it sits at position 9 and becomes invisible.
            if (position == (activity == null ? 9 : activity.getImgMaxLength())) {
                imageView.setVisibility(View.INVISIBLE);
            }else {
                imageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            // There is always at least one cell, the add cell, even with no activity or no list.
            if (activity == null) {
                return 1;
            }
            List<String> imgList = activity.getImgSelectList();
            if (imgList == null) {
                return 1;
            }
            return imgList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

		@Override
		public void onClick(View v) {
			ItemListener listener = getListener();
			if(null != listener) {
				if(v.getId() == R.id.iv_course_image) {
					listener.onItemChildClicked(v, this, (Integer)v.getTag());
				}
			}
		}
    }
}
