/*
 * Full-screen horizontal gallery of image URLs passed in the launching intent, opened at the given
 * index. With more than one image, the adapter adds a narrow hidden spacer at each end, and
 * SnapCenterHelper settles each fling on a centred item. Each item's frame is sized to fit the
 * free screen area, first to a default shape and then to the loaded bitmap. A long press opens the
 * save popup. The adapter exposes the dim background and loading views so the popup listener and
 * download callback can toggle them.
 */
package com.pririfen.seller.material;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.view.AutoSizeLayout;

import java.util.List;

public class MaterialGalleryActivity extends Activity {

    public static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    public static final String EXTRA_POSITION = "extra_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_material_share_card_gallery, null));

        // A missing list gives an empty gallery, and a missing position starts at 0.
        List<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        RecyclerView recyclerView = findViewById(R.id.rv_material_share_card_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        GalleryAdapter adapter = new GalleryAdapter(imageUrls);
        recyclerView.setAdapter(adapter);

        adapter.loadingView = findViewById(R.id.rl_material_share_card_gallery_loading);
        adapter.loadingView.setClickable(true);
        adapter.backgroundView = findViewById(R.id.v_material_share_card_gallery_bg);

        findViewById(R.id.iv_material_share_card_gallery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (adapter.getItemCount() > 1) {
            // With spacers, URL index i sits at adapter position i + 1. The 32dp offset matches
            // the side margin left by maxImageWidth, which centres the item on screen.
            layoutManager.scrollToPositionWithOffset(position + 1, ScreenUtils.dpToPx(32));
        }

        SnapCenterHelper snapCenterHelper = new SnapCenterHelper();
        snapCenterHelper.attachToRecyclerView(recyclerView);
    }

    static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

        private List<String> imageUrls;
        private int maxImageHeight;
        private int maxImageWidth;

        View backgroundView;
        View loadingView;

        public GalleryAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
            // Images may use the screen height less 130dp, and the width less 32dp on each side.
            // For example, at 3 pixels per dp a 1080 pixel wide screen leaves 888 pixels.
            this.maxImageHeight = ScreenUtils.getHeightPixels() - ScreenUtils.dpToPx(70 + 60);
            this.maxImageWidth = ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(32 * 2);
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(EssentialManager.getInstance().getAppContext());
            View itemView = inflater.inflate(R.layout.layout_material_share_card_gallery_item, null);
            GalleryViewHolder viewHolder = new GalleryViewHolder(itemView);
            // With several images, each item is one max-width page so its neighbours peek in at
            // the sides; a single image fills the list.
            if (getItemCount() > 1) {
                viewHolder.itemLayoutParams = new RecyclerView.LayoutParams(maxImageWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                viewHolder.itemLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            viewHolder.itemView.setLayoutParams(viewHolder.itemLayoutParams);

            viewHolder.image.setMaxWidth(maxImageWidth);
            viewHolder.image.setMaxHeight(maxImageHeight);

            // Until a bitmap arrives, the frame takes a fixed 291 by 232 shape scaled to fit the
            // limits.
            applyImageSize(291, 232, viewHolder);

            // The long press is set on the image frame, not on the whole item.
            viewHolder.container.setOnLongClickListener(new GalleryLongClickListener(this, viewHolder));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final GalleryViewHolder holder, int position) {

            int itemCount = getItemCount();

            // The end positions of a multi-image list are spacers: they get the narrow spacer
            // width and are hidden. Views reused for images get the item width back.
            if (itemCount > 1 && (position == 0 || position == itemCount - 1)) {
                holder.itemView.setLayoutParams(holder.spacerLayoutParams);
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setLayoutParams(holder.itemLayoutParams);
                holder.itemView.setVisibility(View.VISIBLE);
            }

            String itemData = getItemUrl(holder);
            if (itemData == null) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("MaterialGalleryActivity", "onBindViewHolder: itemData is null");
                }
                // A spacer has no URL, so no image load is started.
                return;
            }
            holder.image.loadWithListener(Uri.parse(itemData), new ILImageView.LoadListener() {

                @Override
                public void onStart(String s) {
                    holder.loadingAnimation.start();
                }

                @Override
                public void onSuccess(Bitmap bitmap, String s) {
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();

                    // Once the real bitmap size is known, the frame is resized to its aspect ratio
                    // within the limits.
                    applyImageSize(imageWidth, imageHeight, holder);

                    holder.loadingAnimation.stop();
                }

                @Override
                public void onError(Exception e, String s) {
                    holder.loadingAnimation.stop();
                }

            });
        }

        String getItemUrl(GalleryViewHolder holder) {
            // Maps an adapter position back to the URL list. A single image needs no offset,
            // spacer and empty cases give null, and with 3 URLs position 2 returns index 1.
            int position = holder.getAdapterPosition();
            int itemCount = getItemCount();
            if (itemCount == 1) {
                return imageUrls.get(0);
            }
            if (itemCount == 0 || (itemCount > 1 && (position == 0 || position == itemCount - 1))) {
                return null;
            }
            return imageUrls.get(position - 1);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, and 0 or 1 URL gets no spacers.
            if (imageUrls == null) {
                return 0;
            }
            if (imageUrls.size() <= 1) {
                return imageUrls.size();
            }
            // one spacer item at each end
            return imageUrls.size() + 2;
        }

        private void applyImageSize(int imageWidth, int imageHeight, GalleryViewHolder holder) {
            // The scale is the smaller of the two ratios, so both sides fit. For example, limits
            // of 888 by 1530 and a 500 by 400 bitmap give ratios 1.776 and 3.825, so the frame
            // becomes 888 by 710 pixels after adding 0.5 and truncating.
            float widthRatio = maxImageWidth * 1.0f / imageWidth;
            float heightRatio = maxImageHeight * 1.0f / imageHeight;
            float ratio = Math.min(widthRatio, heightRatio);

            ViewGroup.LayoutParams containerLayoutParams = holder.container.getLayoutParams();
            containerLayoutParams.width = (int) (imageWidth * ratio + 0.5f);
            containerLayoutParams.height = (int) (imageHeight * ratio + 0.5f);
            holder.container.setLayoutParams(containerLayoutParams);
        }

        static class GalleryViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView.LayoutParams itemLayoutParams;
            private RecyclerView.LayoutParams spacerLayoutParams;
            private ILImageView image;
            private AutoSizeLayout container;
            private Animatable loadingAnimation;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_material_share_card_gallery_item);
                container = itemView.findViewById(R.id.asl_material_share_card_gallery_item);
                // The loading image's drawable must be Animatable, or the cast fails when the
                // holder is built.
                loadingAnimation = (Animatable) ((ImageView) itemView.findViewById(R.id.iv_material_loading))
                        .getDrawable();
                // The spacer width equals the 32dp side margin used for full items.
                spacerLayoutParams = new RecyclerView.LayoutParams(ScreenUtils.dpToPx(32),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }

    }

}
