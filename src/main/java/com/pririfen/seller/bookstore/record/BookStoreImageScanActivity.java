/*
 * Shows a list of image paths or http(s) URLs full screen in a ViewPager, with a horizontal strip
 * of thumbnails below that follows the current page and can also change it. Both adapters read the
 * one imageList field, so every change to that list is followed by notifying both adapters.
 * updatePageState then refreshes the title, the thumbnail border and the cover label. In editable
 * mode the user can delete the current image or move it to the front as the cover, and finish
 * always returns the resulting list as RESULT_OK. In doit mode the bars are hidden, page dots
 * track the position and tapping the image closes the screen; otherwise a tap slides the bars out
 * or back in.
 */
package com.pririfen.seller.bookstore.record;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.ImageBrowserAdapter;
import com.pririfen.seller.dvdbusiness.base.AbstractActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookStoreImageScanActivity extends AbstractActivity {

    private View scanLayout;
    private TextView titleText;
    private ViewPager viewPager;
    private LinearLayoutManager thumbLayoutManager;
    private RecyclerView reviewRecycler;
    private TextView setCoverText;
    public final static String EXTRA_IMAGE_LIST = "extra_image_list";
    public final static String EXTRA_IMAGE_SELECT = "extra_image_select";
    public final static String EXTRA_IMAGE_EDITABLE = "extra_image_editable";
    /**
     * Only openActivity puts this extra; openActivityForEditable leaves it out, so onCreate reads
     * the default false.
     */
    public final static String EXTRA_IMAGE_DOIT = "extra_image_doit";

    // Bits of uiFlags: whether the bars are currently hidden, and whether the bar animation is running
    private final static int FLAG_BARS_VISIBLE = 1;
    /**
     * Set from the first animation frame until the frame with value 0, and animateBars returns
     * early while it is set.
     */
    private final static int FLAG_BARS_ANIMATE = 1 << 1;
    /**
     * Holds the two flag bits and starts at 0, which means the bars are shown and nothing is
     * animating.
     */
    private int uiFlags;
    private ImageBrowserAdapter pagerAdapter;
    /**
     * Read by the pager adapter, the thumbnails, the dots and the result intent; filled once in
     * onCreate and afterwards changed only by delete and set-cover.
     */
    private final ArrayList<String> imageList = new ArrayList<>();
    private ReviewAdapter reviewAdapter;
    private boolean editable;
    private ValueAnimator barAnimator;
    private boolean doitMode;
    private LinearLayout dotContainer;
    /**
     * Index of the enabled dot, kept so onPageSelected can disable the old dot before enabling the
     * new one.
     */
    private int currentIndex = 0;

    /**
     * Read-only launch in doit mode. A list that is not an ArrayList is copied because the extra
     * must be one, and a null list leaves the extra out so the screen opens empty.
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context, and since no result is requested
     * nothing receives the list that finish sets.
     */
    public static void openActivity(Context context, List<String> imageList, int selectIndex) {
        Intent intent = new Intent(context, BookStoreImageScanActivity.class);
        if (imageList != null) {
            if (imageList instanceof ArrayList) {
                intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, (ArrayList<String>) imageList);
            } else {
                intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, new ArrayList<>(imageList));
            }
        }
        intent.putExtra(EXTRA_IMAGE_SELECT, selectIndex);
        intent.putExtra(EXTRA_IMAGE_EDITABLE, false);
        intent.putExtra(EXTRA_IMAGE_DOIT, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Started for a result, so the caller receives the edited list from finish under requestCode;
     * the list extra is handled as in openActivity.
     */
    public static void openActivityForEditable(Activity context, int requestCode, List<String> imageList, int selectIndex) {
        Intent intent = new Intent(context, BookStoreImageScanActivity.class);
        if (imageList != null) {
            if (imageList instanceof ArrayList) {
                intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, (ArrayList<String>) imageList);
            } else {
                intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, new ArrayList<>(imageList));
            }
        }
        intent.putExtra(EXTRA_IMAGE_EDITABLE, true);
        intent.putExtra(EXTRA_IMAGE_SELECT, selectIndex);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The title is one-based: page 2 of 5 images reads "3/5". Rebinding every thumbnail moves the
     * border to the new page.
     */
    private void updatePageState(int page) {
        titleText.setText(String.format(Locale.getDefault(), "%d/%d", page + 1, pagerAdapter.getCount()));
        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }
        if (thumbLayoutManager != null) {
            // firstPosition holds the last fully visible thumbnail and endPosition the first; the
            // strip scrolls only when page lies outside them, e.g. visible 0..3 with page 5 gives
            // 3 < 5 and scrolls.
            int firstPosition = thumbLayoutManager.findLastCompletelyVisibleItemPosition();
            int endPosition = thumbLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstPosition < page || endPosition > page) {
                thumbLayoutManager.scrollToPosition(page);
            }
        }

        // Page 0 is the cover position, so it gets the cover label and every other page the
        // set-cover action.
        if (page == 0) {
            setCoverText.setText(R.string.book_store_record_cover);
        }else {
            setCoverText.setText(R.string.book_store_record_set_cover);
        }
    }

    /**
     * Thumbnail strip over imageList; each notifyDataSetChanged rebinds every item, which is how
     * the border and the first-item label follow page and order changes.
     */
    private class ReviewAdapter extends RecyclerView.Adapter<ImageHolder> {
        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            // The label appears only on position 0, the slot that set-cover moves images into, and
            // only in editable mode.
            if (editable && position == 0){
                ViewUtilsKt.show(holder.reviewText);
            }else {
                ViewUtilsKt.hide(holder.reviewText);
            }
            if (position == viewPager.getCurrentItem()) {
                ViewUtilsKt.show(holder.borderView);
            } else {
                ViewUtilsKt.hide(holder.borderView);
            }
            String uriStr = imageList.get(position);
            Uri uri = null;
            if (!TextUtils.isEmpty(uriStr)) {
                boolean isURL;
                if (URLUtil.isHttpsUrl(uriStr) || URLUtil.isHttpUrl(uriStr)) {
                    isURL = true;
                } else {
                    isURL = false;
                }

                if (!isURL) {
                    uri = Uri.fromFile(new File(uriStr));
                } else {
                    uri = Uri.parse(uriStr);
                }
            }

            holder.image.loadBitmap(uri);
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_store_image_review, parent, false);
            // Type 1 is every thumbnail but the last and gets its right margin zeroed; the last
            // keeps the margin from the layout file.
            if (viewType == 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = 0;
                view.setLayoutParams(layoutParams);
            }
            return new ImageHolder(view);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With three images the types are 1, 1, 2; after a delete the former second-to-last
            // item becomes type 2 on the next rebind.
            if (position < (imageList.size() - 1))
                return 1;
            else
                return 2;
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        ILImageView image;
        TextView reviewText;
        View borderView;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_book_store_record_review);
            reviewText = itemView.findViewById(R.id.tv_book_store_record_review);
            borderView = itemView.findViewById(R.id.v_book_store_record_review_border);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a thumbnail still maps to the right
                    // page after items are removed or reordered.
                    BookStoreImageScanActivity.this.selectPage(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Jumps without smooth scrolling and ignores indexes at or past the pager count. When the page
     * actually changes, onPageSelected runs updatePageState and moves the dot.
     */
    private void selectPage(int targetPage) {
        if (pagerAdapter == null){
            return;
        }
        if (targetPage < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(targetPage, false);
        }
    }

    /**
     * Adds one 5dp dot per image, all disabled, then enables the dot at index, which must be below
     * the image count. Dots are only added and never removed, so this runs once from onCreate.
     */
    private void buildDots(int index){
        dotContainer.setVisibility(View.VISIBLE);
        for (String path :
                imageList) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.img_select_doit_select);
            dot.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5.0f), ScreenUtils.dpToPx(5.0f));
            // This compares references, so only entries that are the same String object as the
            // first skip the 10dp left margin between dots.
            if (path != imageList.get(0)){
                layoutParams.leftMargin = ScreenUtils.dpToPx(10.0f);
            }
            dotContainer.addView(dot, layoutParams);
        }

        currentIndex = index;
        dotContainer.getChildAt(index).setEnabled(true);
    }

    private void animateBars() {
        if ((uiFlags & FLAG_BARS_ANIMATE) != 0) {
            return;
        }

        // Built once and reused; the listener reads uiFlags on every frame, so the same animator
        // serves both directions.
        if (barAnimator == null) {
            barAnimator = ValueAnimator.ofFloat(1f, 0f);
            barAnimator.setDuration(300);

            barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    boolean isVisible = (uiFlags & FLAG_BARS_VISIBLE) == FLAG_BARS_VISIBLE;
                    // With the hidden bit set the bars move from off screen back to 0; otherwise
                    // they move from 0 off screen. With value 0.5 and a 100px top bar, both
                    // directions place it at -50.
                    if (isVisible) {
                        scanLayout.setTranslationY((int) (scanLayout.getMeasuredHeight() * value * -1));
                        reviewRecycler.setTranslationY((int) (reviewRecycler.getMeasuredHeight() * value));
                    }else {
                        scanLayout.setTranslationY((int) (scanLayout.getMeasuredHeight() * (1 - value) * -1));
                        reviewRecycler.setTranslationY((int) (reviewRecycler.getMeasuredHeight() * (1 - value)));
                    }

                    // Only the final frame clears the animating bit and flips the hidden bit, so
                    // the next tap animates the other way.
                    if (value == 0f) {
                        uiFlags &= ~FLAG_BARS_ANIMATE;
                        uiFlags ^= FLAG_BARS_VISIBLE;
                    } else {
                        uiFlags |= FLAG_BARS_ANIMATE;
                    }
                }
            });
        }
        barAnimator.start();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, imageList);
        // 设置结果，并进行传送
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store_image_scan);

        scanLayout = findViewById(R.id.rl_book_store_record_scan);

        findViewById(R.id.fl_book_store_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = findViewById(R.id.tv_book_store_title);
        setCoverText = findViewById(R.id.tv_book_store_set_cover);
        dotContainer = findViewById(R.id.viewGroup_doit);

        final View delText = findViewById(R.id.tv_book_store_del);

        editable = getIntent().getBooleanExtra(EXTRA_IMAGE_EDITABLE, false);

        // Read-only mode hides delete and collapses the set-cover label to 1px with a -1 bottom
        // margin, giving it zero net height while it stays in the layout.
        if (!editable) {
            ViewUtilsKt.hide(delText);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) setCoverText.getLayoutParams();
            layoutParams.height = 1;
            layoutParams.bottomMargin = -1;
            setCoverText.setLayoutParams(layoutParams);
        }else {
            delText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting page 1 of [a,b,c] leaves [a,c]; when the list becomes empty the
                    // screen closes, otherwise the labels refresh for whatever page the pager now
                    // shows.
                    int selectIndex = viewPager.getCurrentItem();
                    if (selectIndex >= 0 && selectIndex < imageList.size()) {
                        imageList.remove(selectIndex);
                        if (reviewAdapter != null) {
                            reviewAdapter.notifyDataSetChanged();
                        }
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        if (imageList.isEmpty()){
                            finish();
                        } else {
                            updatePageState(viewPager.getCurrentItem());
                        }
                    }
                }
            });

            //设置封面
            setCoverText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectIndex = viewPager.getCurrentItem();
                    if (selectIndex == 0) {
                        return;//本来就是封面
                    }

                    // On page 2, [a,b,c] becomes [c,a,b]; the jump to page 0 keeps the moved image
                    // in view and, through onPageSelected, shows the cover label.
                    if (selectIndex > 0 && selectIndex < imageList.size()) {
                        imageList.add(0, imageList.remove(selectIndex));

                        if (reviewAdapter != null) {
                            reviewAdapter.notifyDataSetChanged();
                        }
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }

                        selectPage(0);
                    }

                }
            });

        }

        viewPager = findViewById(R.id.vp_book_store_image_scan);

        // Entries are copied into imageList, so later edits leave the extra's list alone; a
        // missing or empty extra leaves imageList empty.
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        if (list != null && list.size() > 0) {
            imageList.addAll(list);
        }

        // The adapter is given the same imageList object that delete and set-cover change, which
        // is why each change notifies it.
        pagerAdapter = new ImageBrowserAdapter(imageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePageState(position);
                // doitMode is still false during the initial setCurrentItem, so this branch cannot
                // reach for dots that buildDots has not added yet.
                if (doitMode){
                    dotContainer.getChildAt(currentIndex).setEnabled(false);
                    dotContainer.getChildAt(position).setEnabled(true);
                    currentIndex = position;
                }
            }
        });
        pagerAdapter.setImageClickListener(new ImageBrowserAdapter.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                // In doit mode a tap closes the screen; otherwise it hides or shows the bars.
                if (doitMode){
                    finish();
                    return;
                }
                animateBars();
            }
        });
        reviewRecycler = findViewById(R.id.rv_book_store_review);
        reviewAdapter = new ReviewAdapter();
        reviewRecycler.setAdapter(reviewAdapter);
        thumbLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reviewRecycler.setLayoutManager(thumbLayoutManager);
        // updatePageState is called directly because setCurrentItem fires no page-change callback
        // when the index is already 0; an out-of-range index leaves the pager on page 0 and the
        // title unset.
        int selectIndex = getIntent().getIntExtra(EXTRA_IMAGE_SELECT, 0);

        if (selectIndex >= 0 && selectIndex < imageList.size()) {
            viewPager.setCurrentItem(selectIndex);
            updatePageState(selectIndex);
        }

        // Read only after the initial page is set; the dots start from the pager's actual page,
        // and an empty list gets none because buildDots would enable a missing child.
        doitMode = getIntent().getBooleanExtra(EXTRA_IMAGE_DOIT,false);
        if (doitMode){
            reviewRecycler.setVisibility(View.GONE);
            setCoverText.setVisibility(View.GONE);
            scanLayout.setVisibility(View.GONE);
            if (!imageList.isEmpty()) {
                buildDots(viewPager.getCurrentItem());
            }
        }
    }

}
