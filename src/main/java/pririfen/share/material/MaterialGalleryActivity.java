/*
 * Full-screen horizontal gallery of image URLs passed in the intent, opened at a given index and
 * snapped to center. For two or more URLs the adapter adds a hidden narrow spacer at each end, so
 * adapter positions sit one above URL indices and getItemData does the mapping. Each card is
 * resized to the loaded image's aspect ratio within fixed bounds, and a long press opens
 * DownLoadWindow to save that image, showing a background view while the popup is up and a loading
 * overlay while the download runs. The activity hands these two views to the adapter right after
 * creating it.
 */
package pririfen.share.material;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.httpV3.download.DownLoadFailureReason;
import com.pririfen.seller.httpV3.download.DownloadPart;
import com.pririfen.seller.httpV3.download.FileDownLoad;
import com.pririfen.seller.httpV3.download.ImagesDownloadListener;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.view.AutoSizeLayout;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.material.SnapCenterHelper;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MaterialGalleryActivity extends ManageableActivity {
    private static final String TAG = "MaterialGalleryActivity";
    public static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    public static final String EXTRA_POSITION = "extra_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_material_share_card_gallery, null);
        setContentView(inflate);

        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Index into the URL list, defaulting to the first image.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        RecyclerView recyclerView = findViewById(R.id.rv_material_share_card_gallery);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        MyAdapter adapter = new MyAdapter(urls);
        recyclerView.setAdapter(adapter);

        // Assigned right after the adapter is built; only the long-press handlers read these
        // views, so they must be set before the user can interact.
        adapter.mRlLoading = findViewById(R.id.rl_material_share_card_gallery_loading);
        // Clickable, so while the loading overlay is visible it consumes touches instead of
        // passing them to the list beneath.
        adapter.mRlLoading.setClickable(true);
        adapter.mBg = findViewById(R.id.v_material_share_card_gallery_bg);

        findViewById(R.id.iv_material_share_card_gallery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A count above one means the padded layout, so URL index position sits at adapter
        // position position + 1; the 32dp offset equals the spacer width. Example: with three URLs
        // and position 2, the list scrolls to adapter position 3.
        if (adapter.getItemCount() > 1) {
            layoutManager.scrollToPositionWithOffset(position + 1, DimensUtils.dp2px(32));
        }
        final SnapCenterHelper snapHelper = new SnapCenterHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<String> mUrls;
        private int mMaxHeight;
        private int mMaxWidth;
        private View mRlLoading;
        private View mBg;
        private DisplayImageOptions mRoundImageOption;
        public MyAdapter(List<String> urls) {
            mUrls = urls;
            // Card bounds: screen size minus fixed margins, used both as the ImageView maximum and
            // by autoSize.
            mMaxHeight = DimensUtils.getScreenHeightPixels() - DimensUtils.dp2px(130);
            mMaxWidth = DimensUtils.getScreenWidthPixels() - DimensUtils.dp2px(64);
            mRoundImageOption = ImageloaderConfigConstants.getRoundImageOption(DimensUtils.dp2px(12), 0);
        };
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View inflate = LayoutInflater.from(DVDApplicationContext.getInstance().getApplicationContext())
                    .inflate(R.layout.layout_material_share_card_gallery_item, null);
            final MyViewHolder myViewHolder = new MyViewHolder(inflate);
            // Multi-image cards take mMaxWidth, narrower than the screen, while a single image
            // fills the width; the chosen params are kept on the holder so onBindViewHolder can
            // restore them after the view served as a spacer.
            if (getItemCount() > 1) {
                myViewHolder.mItemLayoutParams = new RecyclerView.LayoutParams(mMaxWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            } else {
                myViewHolder.mItemLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT);
            }
            myViewHolder.itemView.setLayoutParams(myViewHolder.mItemLayoutParams);
            myViewHolder.mImageView.setMaxWidth(mMaxWidth);
            myViewHolder.mImageView.setMaxHeight(mMaxHeight);
            // Sizes the card to a 291:232 aspect before any image loads; onLoadingComplete
            // replaces this with the real image size.
            autoSize(291, 232, myViewHolder);
            myViewHolder.mAutoSizeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Resolves the URL at press time from the holder's current adapter position,
                    // so a recycled holder saves the image it now shows; spacers give null and the
                    // press is not consumed.
                    final String itemData = getItemData(myViewHolder);
                    if (itemData == null) {
                        if (DVDDebugToggle.DEBUGD) {
                            Log.d(TAG, "onLongClick: itemData is null");
                        }
                        return false;
                    }
                    // Stays visible until the popup's dismiss callback hides it.
                    mBg.setVisibility(View.VISIBLE);
                    final DownLoadWindow downLoadWindow = new DownLoadWindow(v.getContext());
                    downLoadWindow.showPopupWindow(v);
                    downLoadWindow.setHandler(new DownLoadWindow.DownloadWindowHandler() {
                        @Override
                        public void onSaveSelected() {
                            // Hidden again on both download success and failure through onFinish.
                            mRlLoading.setVisibility(View.VISIBLE);
                            FileDownLoad.downloadImage(getItemData(myViewHolder), new ImagesDownloadListener() {
                                @Override
                                public void onFileDownloadFailed(DownLoadFailureReason reason) {
                                    super.onFileDownloadFailed(reason);
                                    onFinish();
                                }

                                @Override
                                public void onFileDownloadSuccess(DownloadPart[] parts) {
                                    super.onFileDownloadSuccess(parts);
                                    onFinish();
                                }

                                private void onFinish() {
                                    mRlLoading.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onWindowDismiss() {
                            mBg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSaveAllSelected() {

                        }
                    });
                    return true;
                }
            });
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final int itemCount = getItemCount();
            // Holders are recycled between spacer and image positions, so both branches set layout
            // params and visibility explicitly. Example: with four items, positions 0 and 3 get
            // the 32dp spacer params and are hidden.
            if (itemCount > 1 && (position == 0 || position == (itemCount - 1))) {
                holder.itemView.setLayoutParams(holder.mItemLayoutBoundParams);
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setLayoutParams(holder.mItemLayoutParams);
                holder.itemView.setVisibility(View.VISIBLE);
            }
            // Spacer positions return here without starting an image load.
            final String itemData = getItemData(holder);
            if (itemData == null) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(TAG, "onBindViewHolder: itemData is null");
                }
                return;
            }
            ImageLoader.getInstance().displayImage(itemData,
                    holder.mImageView,
                    mRoundImageOption,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            holder.mAnimationDrawable.start();
                        }

                        @Override
                        public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            autoSize(width, height, holder);
                            holder.mAnimationDrawable.stop();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.mAnimationDrawable.stop();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.mAnimationDrawable.stop();
                        }
                    });
        }

        /**
         * Scales by the smaller of the two fit ratios so the card fits both bounds while keeping
         * the aspect, rounding with +0.5. Example: bounds 888×1530 and a 291×232 source give
         * ratios 3.052 and 6.595, so 3.052 wins and the card becomes 888×708.
         */
        private void autoSize(int width, int height, MyViewHolder holder) {
            float ratioWidth = mMaxWidth / ((float) width);
            float ratioHeight = mMaxHeight / ((float) height);
            float ratio = Math.min(ratioWidth, ratioHeight);

            ViewGroup.LayoutParams layoutParams = holder.mAutoSizeLayout.getLayoutParams();
            layoutParams.width = (int) (width * ratio + 0.5f);
            layoutParams.height = (int) (height * ratio + 0.5f);
            holder.mAutoSizeLayout.setLayoutParams(layoutParams);
        }

        /**
         * A single URL is at position 0; with padding, the first and last positions are spacers
         * and return null, and every other position maps to position - 1. Example: three URLs give
         * five positions, and position 3 returns the URL at index 2.
         */
        String getItemData(MyViewHolder holder) {
            final int position = holder.getAdapterPosition();
            final int itemCount = getItemCount();
            String ret;
            if (itemCount == 1) {
                ret = mUrls.get(0);
            } else if (itemCount == 0 || (itemCount > 1 && (position == 0 || position == (itemCount - 1)))) {
                ret = null;
            } else {
                ret = mUrls.get(position - 1);
            }
            return ret;
        }

        @Override
        public int getItemCount() {
            // A null list gives 0, zero or one URL gives the list size unpadded, and two or more
            // add one spacer at each end.
            return mUrls == null ? 0 : mUrls.size() <= 1 ? mUrls.size() : mUrls.size() + 2;
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImageView;
            private AutoSizeLayout mAutoSizeLayout;
            private RecyclerView.LayoutParams mItemLayoutParams;
            /**
             * 32dp wide, full height; used for the two spacer positions.
             */
            private RecyclerView.LayoutParams mItemLayoutBoundParams;
            /**
             * Taken from the loading ImageView's drawable, which must implement Animatable or the
             * constructor's cast throws ClassCastException; started when loading begins and
             * stopped on completion, failure or cancel.
             */
            private Animatable mAnimationDrawable;

            public MyViewHolder(View view) {
                super(view);
                this.mImageView = view.findViewById(R.id.iv_material_share_card_gallery_item);
                this.mAutoSizeLayout = view.findViewById(R.id.asl_material_share_card_gallery_item);
                final ImageView viewById = view.findViewById(R.id.iv_material_loading);
                mAnimationDrawable = (Animatable)viewById.getDrawable();
                mItemLayoutBoundParams = new RecyclerView.LayoutParams(DimensUtils.dp2px(32), RecyclerView.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
