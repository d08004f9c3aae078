/*
 * Shows a grid of course images plus one trailing cell for adding a picture. Image paths come from
 * an IDataContainer: paths that begin with http are loaded through Universal Image Loader, and all
 * others go through FrescoUtil as local files. Upload status is read from the static uploadResult
 * list of the info or edit activity that topActivity names. A tap on any image cell is reported to
 * the observer with the cell position taken from the view tag.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseEditActivity;
import com.pririfen.seller.course.activity.DVDCourseInfoActivity;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程图片适配器
 */

public class CourseImagesV2Adapter extends BnBaseAdapter implements View.OnClickListener {

    /**
     * Values for topActivity; cooking compares against the same literal strings.
     */
    public static final String DVD_COURSE_INFO = "DVDCourseInfo";
    public static final String DVD_COURSE_EDIT = "DVDCourseEdit";
    @NonNull
    private final FrescoUtil frescoUtil;
    private IDataContainer<String> imageContainer;
    private DisplayImageOptions roundImageOption;
    private String topActivity;

    public CourseImagesV2Adapter(IDataContainer<String> contentDataContainer, Context context, BnBaseAdapter.IAdapterViewObserver adapterViewObserver, String topActivity) {
        super(adapterViewObserver, context);
        this.imageContainer = contentDataContainer;
        frescoUtil = new FrescoUtil(mContext, 200, 200);
        this.topActivity = topActivity;
        roundImageOption = ImageloaderConfigConstants.getRoundImageOption(DimensUtils.dp2px(3f), 0);
    }

    public IDataContainer<String> getImageContainer() {
        return imageContainer;
    }

    @Override
    public int getCount() {
        // One more than the image count, with the last cell as the add-picture slot; e.g. 4 images
        // give 5 cells.
        return imageContainer.size() + 1;
    }


    @Override
    protected void cooking(View viewContainer, @NonNull BnViewHolder cylViewHolder, int position) {
        SimpleDraweeView simpleDraweeView = cylViewHolder.get(viewContainer, R.id.iv_course_image);
        simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.course_editor_default_first);
        FrameLayout loading = cylViewHolder.get(viewContainer, R.id.rl_course_image_upload_bg);
        // The position is stored on the image view so onClick can report which cell was tapped.
        simpleDraweeView.setTag(position);
        if (position < getCount() - 1) {
            loading.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.VISIBLE);
            //如果列表中有图片上传失败，显示禁止上传的层
            if (topActivity.equals("DVDCourseInfo")) {
                if (DVDCourseInfoActivity.uploadResult != null) {
                    if (DVDCourseInfoActivity.uploadResult.size() > 0) {
                        if (DVDCourseInfoActivity.uploadResult.get(position) != 3) {
                            loading.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            if (topActivity.equals("DVDCourseEdit")) {

                if (DVDCourseEditActivity.uploadResult != null) {
                    if (DVDCourseEditActivity.uploadResult.size() > 0) {
                        if (DVDCourseEditActivity.uploadResult.get(position) != 3) {
                            loading.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.course_editor_default_first);
            String items = imageContainer.get(position);
            BLog.log("FeedImagesAdapter..path" + items);
            // Null or empty paths load nothing.
            if (items != null && items.length() > 0) {
                if (items.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(items, simpleDraweeView, roundImageOption);
                } else {
                    frescoUtil.loadLocalImage(simpleDraweeView, items);
                }

            }
        } else {
            // Clears any image a recycled cell still shows before the add-picture placeholder is
            // displayed.
            simpleDraweeView.setImageURI("");
            simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.add_picture2);
            loading.setVisibility(View.GONE);
            // The add cell lands at position 9 only when nine images are present; it is then made
            // invisible but still takes its space.
            if (position == 9) {
                simpleDraweeView.setVisibility(View.INVISIBLE);
            } else {
                simpleDraweeView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected View createView(int position) {
        View itemView = View.inflate(mContext, R.layout.item_course_image, null);
        // The adapter itself listens for taps on each image view; the listener is set once at
        // creation, so reused rows keep it.
        ViewUtil.<SimpleDraweeView>findChildView(itemView, R.id.iv_course_image).setOnClickListener(this);
        return itemView;
    }

    @Override
    public void onClick(@NonNull View view) {
        BnBaseAdapter.IAdapterViewObserver adapterViewObserver = getAdapterViewObserver();
        // Without an observer, clicks are ignored.
        if (null != adapterViewObserver) {
            int id = view.getId();
            switch (id) {
                case R.id.iv_course_image:
                    // The tag set in cooking supplies the cell position, including the position of
                    // the add cell.
                    adapterViewObserver.onItemChildClicked(view, this, (int) view.getTag());
                    break;
                default:
            }
        }
    }
}
