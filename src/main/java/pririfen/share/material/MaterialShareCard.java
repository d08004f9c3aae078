/*
 * Builds and shows the material share dialog. It has a link-share row (WeChat, Moments, QQ, Qzone,
 * copy link) that is always wired, plus one image area chosen by the size of the big-image list:
 * none, one image with its own WeChat buttons, or a grid of up to nine with a bulk download. The
 * constructor inflates the layout, wires both areas and only then creates mDialog, so handlers
 * read mDialog when they fire, not when they are attached. Share actions log through LogUtil, hand
 * an EasyShare request off and dismiss the dialog. Tapping an image opens MaterialGalleryActivity
 * at that position.
 */
package pririfen.share.material;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.MaterialShareData;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.httpV3.download.DownLoadFailureReason;
import com.pririfen.seller.httpV3.download.DownloadPart;
import com.pririfen.seller.httpV3.download.FileDownLoad;
import com.pririfen.seller.httpV3.download.ImagesDownloadListener;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pririfen.share.DVDSimpleOnShareListener;
import pririfen.share.EasyShare;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName : 物料中心APP 内容管理  分享卡片
   ClassDescription :分享卡片弹框控件
 */
public class MaterialShareCard {
    private static final String TAG = "MaterialShareCard";
    private View contentView;
    /**
     * Assigned last in the constructor; every listener attached earlier reaches the dialog through
     * this field at event time.
     */
    private Dialog mDialog;
    /**
     * Held by reference from the launcher; in the grid layout its image list is replaced by a
     * nine-item sublist, and later share, download and gallery calls all read that trimmed list.
     */
    private MaterialShareData mShareData;

    public MaterialShareCard(Context context, MaterialShareData pBean) {
        mShareData = pBean;
        // Inflated without a parent, so the root's layout params are left for the dialog to apply.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_card, null);
        // The image area is set up before the link area and before the dialog exists; none of
        // their listeners touch mDialog until a click or touch arrives.
        initContentView(contentView);
        initLinkShare(contentView);
        //点击关闭图标的时候
        contentView.findViewById(R.id.tv_material_share_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) mDialog.dismiss();
            }
        });
        // Cancelable and cancel-on-outside-touch add back-button and outside-tap dismissal, on top
        // of the close icon and the tap-above-panel listeners set in initContentView.
        mDialog = new BnDialog.Builder()
                .bindContext(context)
                .setThemeId(R.style.MaterialShareCard)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.CENTER)
                .bindContentView(contentView)
                .create();
    }

    /**
     * Picks the layout by list size: null or empty keeps only the link area, exactly one inflates
     * the single-image stub, and two or more inflate the grid stub. Each branch puts a touch
     * listener on the root that dismisses when a touch lands above the top of that branch's panel.
     * Each listener returns false, leaving the event unconsumed.
     */
    private void initContentView(final View pContentView) {
        List<String> bigImageArray = mShareData.getBigImageArray();
        if (bigImageArray == null || bigImageArray.size() == 0) {
            final View rlBottomView = contentView.findViewById(R.id.rl_common_share_bottom);
            pContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // For example, with the bottom panel's top at 600 px, a touch at y 400
                    // dismisses the dialog and one at y 700 does not.
                    if (event.getY() < rlBottomView.getTop()) {
                        if (mDialog != null) mDialog.dismiss();
                    }
                    return false;
                }
            });
        } else if (bigImageArray.size() == 1) {
            ViewStub singleImageStub = (ViewStub) pContentView.findViewById(R.id.vs_material_share_card_image_h);
            // A ViewStub can be inflated only once; this method runs once per card, from the
            // constructor.
            View singleImageContainer = singleImageStub.inflate();

            View.OnClickListener imageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_material_share_image_wx://微信
                            // The image buttons use style 2, so shareTo sends the first big image
                            // URL instead of the link, title and description.
                            shareTo(4, 2);
                            break;
                        case R.id.iv_material_share_image_wx_moments://微信朋友圈
                            shareTo(5, 2);
                            break;
                    }
                }
            };
            final View llSingleView = singleImageContainer.findViewById(R.id.ll_single_share_pic);
            pContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getY() < llSingleView.getTop()) {
                        if (mDialog != null) mDialog.dismiss();
                    }
                    return false;
                }
            });
            singleImageContainer.findViewById(R.id.iv_material_share_image_wx_moments).setOnClickListener(imageClickListener);
            singleImageContainer.findViewById(R.id.iv_material_share_image_wx).setOnClickListener(imageClickListener);
            singleImageContainer.setVisibility(View.VISIBLE);
            ImageView ivCourseImage = (ImageView) singleImageContainer.findViewById(R.id.iv_material_share_card_image_h);
            // Uses loadImage with a listener instead of displayImage so the bitmap can be shrunk
            // to a 220 dp long edge before it is set; IN_SAMPLE_POWER_OF_2 lets the decoder
            // subsample by powers of two first.
            String shareImageUrl = bigImageArray.get(0);
            DisplayImageOptions option2 = ImageloaderConfigConstants
                    .builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();
            ImageLoader.getInstance().loadImage(shareImageUrl, option2, new CourseImageLoaderListener(ivCourseImage, DimensUtils.dp2px(220)));
            ivCourseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single image always opens the gallery at index 0.
                    openGallery(0);
                }
            });
        } else {
            // 最多只显示9张图片
            if (bigImageArray.size() > 9) {
                // subList is a view over the first nine entries; with 12 URLs, the grid, download,
                // gallery and shares all see nine.
                mShareData.setBigImageArray(bigImageArray.subList(0, 9));
            }
            ViewStub multiImagesStub = (ViewStub) pContentView.findViewById(R.id.vs_material_share_card_images);
            View multiImagesContainer = multiImagesStub.inflate();
            GridView gridView = (GridView) multiImagesContainer.findViewById(R.id.gv_material_share_card_images);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openGallery(position);
                }
            });

            final View rlImagesView = multiImagesContainer.findViewById(R.id.rl_material_share_card_images_title);
             pContentView.setOnTouchListener(new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     if (event.getY() < rlImagesView.getTop()) {
                         if (mDialog != null) mDialog.dismiss();
                     }
                     return false;
                 }
             });

            // The adapter reads the list back from mShareData so it gets the trimmed list, never
            // more than nine cells.
            MyAdapter adapter = new MyAdapter(mShareData.getBigImageArray());
            gridView.setAdapter(adapter);

            final View flLoading = multiImagesContainer.findViewById(R.id.fl_material_share_card_loading);

            ImageView ivLoading = (ImageView) multiImagesContainer.findViewById(R.id.iv_material_loading);
            // The loading image's drawable has to implement Animatable, or this cast throws while
            // the card is built.
            final Animatable animationDrawable = (Animatable) ivLoading.getDrawable();

            View view = multiImagesContainer.findViewById(R.id.brl_material_share_card_download);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button stays unclickable until onFinish, so a second tap cannot start
                    // another download while one runs.
                    v.setClickable(false);
                    flLoading.setVisibility(View.VISIBLE);
                    animationDrawable.start();

                    // Downloads the whole trimmed list in one call; success and failure both run
                    // the base handling first, then restore the button, stop the animation and
                    // hide the overlay.
                    FileDownLoad.downloadImageList(mShareData.getBigImageArray(), new ImagesDownloadListener() {
                        @Override
                        public void onFileDownloadFailed(DownLoadFailureReason pDownLoadFailureReason) {
                            super.onFileDownloadFailed(pDownLoadFailureReason);
                            onFinish();
                        }

                        @Override
                        public void onFileDownloadSuccess(DownloadPart[] pFileLists) {
                            super.onFileDownloadSuccess(pFileLists);
                            onFinish();
                        }

                        private void onFinish() {
                            v.setClickable(true);
                            animationDrawable.stop();
                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Starts the gallery from the current top activity rather than the dialog's context.
     */
    private void openGallery(int pPosition) {
        Activity topActivity = DVDActivityManager.getInstance().getTopActivity();
        Intent intent = new Intent(topActivity, MaterialGalleryActivity.class);
        // A new ArrayList is built because putStringArrayListExtra takes an ArrayList and the
        // stored list may be a subList view.
        intent.putStringArrayListExtra("extra_image_urls", new ArrayList<>(mShareData.getBigImageArray()));
        intent.putExtra("extra_position", pPosition);
        topActivity.startActivity(intent);
    }

    //重置链接分享区域的底部间距
    private void resetLinks2BottomMargin(View pContentView, float dp) {
        View linksView = pContentView.findViewById(R.id.ll_share_card_link);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linksView.getLayoutParams();
        // The dp value is converted to pixels first; setLayoutParams is what makes the changed
        // margin take effect in layout.
        layoutParams.bottomMargin = DimensUtils.dp2px(dp);
        linksView.setLayoutParams(layoutParams);
    }

    /**
     * One listener serves all five link-area icons and branches on view id. The four platform
     * icons share with style 4 (link), while copy-link writes the link to the clipboard.
     */
    private void initLinkShare(final View pContentView) {
        View.OnClickListener linkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_material_share_wx://微信
                        shareTo(4, 4);
                        break;
                    case R.id.iv_material_share_wx_moments://微信朋友圈
                        shareTo(5, 4);
                        break;
                    case R.id.iv_material_share_qq://QQ
                        shareTo(1, 4);
                        break;
                    case R.id.iv_material_share_qznoe://QQ空间
                        shareTo(2, 4);
                        break;
                    case R.id.iv_material_share_copy_link://复制链接
                        // Copy-link is logged with its own code before the link is checked, so
                        // attempts with an empty link are logged too.
                        LogUtil.logMaterialShare(mShareData.getPageId(), mShareData.getActionType(), 8);
                        if (TextUtils.isEmpty(mShareData.getLink())) {
                            DVDToastUtil.toastShort(R.string.copy_failure_empty);
                        }
                        else {
                            StatusBarUtil.copyToClipboard(pContentView.getContext(), mShareData.getLink());
                            DVDToastUtil.toastShort(R.string.copy_successful);
                            // The dialog closes only after a successful copy; an empty link shows
                            // the failure toast and leaves it open.
                            mDialog.dismiss();
                        }
                        break;
                }
            }
        };
        pContentView.findViewById(R.id.iv_material_share_wx_moments).setOnClickListener(linkClickListener);
        pContentView.findViewById(R.id.iv_material_share_wx).setOnClickListener(linkClickListener);
        pContentView.findViewById(R.id.iv_material_share_qq).setOnClickListener(linkClickListener);
        pContentView.findViewById(R.id.iv_material_share_qznoe).setOnClickListener(linkClickListener);
        pContentView.findViewById(R.id.iv_material_share_copy_link).setOnClickListener(linkClickListener);
    }

    /**
     * Logs the platform code first, then builds one EasyShare request. Style 2 sends only the
     * first big image URL; any other style sends title, cover image, link and description. Style 2
     * comes only from the single-image layout, where the list has exactly one entry, so get(0) has
     * an item. The dialog is dismissed right after the request is handed off, without waiting for
     * the result, which goes to DVDSimpleOnShareListener.
     */
    private void shareTo(int pShareTo, int pShareStyle) {
        LogUtil.logMaterialShare(mShareData.getPageId(), mShareData.getActionType(), pShareTo);
        if (pShareStyle == 2) {
            new EasyShare()
                    .setImageUrl(mShareData.getBigImageArray().get(0))
                    .setShareAction(pShareStyle)                  //share方式 2-图片; 4-链接
                    .setPlatType(pShareTo)                        //平台 1- QQ; 2- QQ空间; 4- 微信; 5-朋友圈
                    .toShare(new DVDSimpleOnShareListener());
        } else {
            new EasyShare()
                    .setTitle(mShareData.getTitle())
                    .setImageUrl(mShareData.getImageUrl())
                    .setLink(mShareData.getLink())
                    .setText(mShareData.getDesc())
                    .setShareAction(pShareStyle)                    //share方式 2-图片; 4-链接
                    .setPlatType(pShareTo)                          //平台 1- QQ; 2- QQ空间; 4- 微信; 5-朋友圈
                    .toShare(new DVDSimpleOnShareListener());
        }
        mDialog.dismiss();
    }

    public void showDialog() {
        mDialog.show();
    }

    /**
     * Receives the single image from ImageLoader and sets a downscaled copy on the view; start,
     * failure and cancel callbacks do nothing, so a failed load leaves the view as inflated.
     */
    class CourseImageLoaderListener implements ImageLoadingListener {
        private ImageView mImageView;
        /**
         * Longest-edge limit in pixels, passed straight to scaleThumbnailBitmap.
         */
        private int defalutValue;

        CourseImageLoaderListener(ImageView pImageView, int pDefalutValue) {
            mImageView = pImageView;
            defalutValue = pDefalutValue;
        }


        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap is skipped rather than scaled.
            if (loadedBitmap != null) {
                Bitmap thumbnailBitmap = scaleThumbnailBitmap(loadedBitmap, defalutValue);
                if (mImageView != null && thumbnailBitmap != null) {
                    mImageView.setImageBitmap(thumbnailBitmap);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    /**
     * 压缩后的thumbnail bitmap
     *
     * @param pBitmap 原图
     * @param MAX_SIZE 长边的最大像素值
     * @return 原图 (不需要缩放时), 否则按比例缩小后的图
     */
    private Bitmap scaleThumbnailBitmap(Bitmap pBitmap, int MAX_SIZE) {

        int width = pBitmap.getWidth();
        int height = pBitmap.getHeight();
        // The scale fits the longer edge to MAX_SIZE: a 1200×800 bitmap with MAX_SIZE 600 gives
        // 0.5 and a 600×400 result. Square bitmaps take the height branch, which gives the same
        // value.
        float scale = width > height ? ((float) MAX_SIZE / width) : ((float) MAX_SIZE / height);
        // A scale of 1 or more means the bitmap already fits, so it is returned unchanged and
        // never enlarged.
        if (scale < 1) {
            // The int casts truncate: 333×1000 with MAX_SIZE 500 gives 166×500.
            pBitmap = Bitmap.createScaledBitmap(pBitmap, (int) (width * scale), (int) (height * scale), true);
        }

        return pBitmap;
    }

    /**
     * Grid adapter over the trimmed URL list; it reuses cell views and lets ImageLoader fill each
     * cell with the options from getRoundImageOption2.
     */
    private class MyAdapter extends BaseAdapter {
        private List<String> imageList;
        private final DisplayImageOptions mRoundImageOption;

        private MyAdapter(List<String> pList) {
            imageList = pList;
            this.mRoundImageOption = ImageloaderConfigConstants.getRoundImageOption2(DimensUtils.dp2px(0), 0);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the grid with attachToRoot false, so the grid's layout params
                // apply while the grid adds the view itself.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_material_share_card_images_item, parent, false);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_material_share_card_images_item);

            // Runs on every bind, recycled cells included, so a reused ImageView is pointed at the
            // URL for its new position.
            ImageLoader.getInstance().displayImage(imageList.get(position), imageView, mRoundImageOption);

            return convertView;
        }
    }
}
