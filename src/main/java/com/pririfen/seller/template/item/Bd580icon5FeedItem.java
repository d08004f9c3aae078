/*
 * Lays out one horizontal row of equal-width cells, one per entry of the body's data list, each
 * with an icon above a one-line grey title. createChild builds the cells in code, and itemLayouts
 * keeps them so a later bind can reuse them. On each later bind, onContentBound grows or trims
 * that list to the new entry count, re-adds the cells to container and rebinds them through
 * bindChild. Icon size comes from the screen width against a 375-wide design: a square placeholder
 * at first, then the bitmap's aspect ratio once it loads.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

public class Bd580icon5FeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * Context passed to the constructor, used to build every cell view in createChild.
     */
    private Context context2;
    /**
     * Row from the inflated layout that holds the cells; onContentBound clears and refills it on
     * each bind.
     */
    private LinearLayout container;

    public Bd580icon5FeedItem(Context context) {
        super(context);
        this.context2 = context;
        setContentView(R.layout.bd_name0_feed_item);
        container = findViewById(R.id.ll_parent);
    }

    /**
     * Cells built so far, in data-list order. They are kept across binds so a rebind reuses them,
     * and the list's size is what the next bind compares against the entry count.
     */
    private List<LinearLayout> itemLayouts = new ArrayList<>();

    /**
     * Builds one cell with the image view as child 0 and the title as child 1, the order bindChild
     * depends on when it rebinds. Zero width with weight 1 splits the row evenly, so five entries
     * each get a fifth of it.
     */
    private LinearLayout createChild(final FeedItemBodyChildData data) {
        LinearLayout itemChild = new LinearLayout(context2);
        itemChild.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1f;
        itemChild.setLayoutParams(params);
        itemChild.setGravity(Gravity.CENTER);
        // A click anywhere on the cell runs the entry's command.
        FeedBinder.bindClick(feedExecutor, itemChild, data.getCommand());
        final ILImageView imageView = new ILImageView(context2);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Until the icon loads, a grey square of the icon's width holds its place.
        int placeholderSize = ScreenUtils.getWidthPixels() * 45 / 375;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(placeholderSize, placeholderSize));
        imageView.setBackgroundResource(R.drawable.ic_common_image_placeholder);
        String imageUrl = data.getImageUrl();
        // An empty or null URL becomes a null Uri instead of being parsed.
        Uri uri = TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl);
        imageView.loadWithListener(uri, new ILImageView.LoadListener() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                // icon width is 45 of a 375 wide design, height keeps the bitmap's aspect ratio
                int dpToPx = 45;
                // getWidthPixels returns an int here, as the int placeholder above shows, so the
                // division is integer: on a 1080 px wide screen 1080 * 45 / 375 gives 129.
                float width = ScreenUtils.getWidthPixels() * dpToPx / 375;
                // Despite its name this is the height: the width divided by the bitmap's
                // width/height ratio. A 200 by 100 bitmap at width 129 gives 64.5, which the cast
                // below cuts to 64.
                float rate = width / ((float) bitmap.getWidth() / bitmap.getHeight());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) rate);
                imageView.setLayoutParams(params);
                // Drops the grey placeholder so it does not show around a bitmap whose height
                // differs from the square.
                imageView.setBackgroundDrawable(null);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Exception e, String url) {

            }
        });
        TextView textView = new TextView(context2);
        textView.setText(data.getTitle());
        textView.setTextSize(12);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ResourceUtils.getColor(R.color.global_gray));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        itemChild.addView(imageView);
        itemChild.addView(textView);
        return itemChild;
    }

    /**
     * The item only accepts bodies whose entry list has at least one element.
     */
    @Override
    protected boolean acceptContent(final FeedItemContent feed, final FeedItemBodyData p) {
        return !CollectionUtils.isEmpty(p.getDataList());
    }

    /**
     * Sets the background colour, then makes the row show exactly one cell per entry.
     */
    @Override
    protected void onContentBound(FeedItemContent feed, FeedItemBodyData p) {
        super.onContentBound(feed, p);
        setContentBackgroundColor(p.getBgColor());
        if (p.getDataList() != null && p.getDataList().size() > 0) {
            // Reuse path: cells exist from an earlier bind.
            if (!CollectionUtils.isEmpty(itemLayouts)) {
                container.removeAllViews();
                // Positive means more entries than cells, negative means fewer; 5 entries against
                // 3 cells gives 2, so two cells are added.
                int tmpsize = p.getDataList().size() - itemLayouts.size();
                if (tmpsize > 0) {
                    for (int i = 0; i < tmpsize; i++) {
                        // New cells are built from the first entries, but the loop below rebinds
                        // every cell to its own entry, so that initial content is overwritten.
                        itemLayouts.add(createChild(p.getDataList().get(i)));
                    }
                } else if (tmpsize < 0) {
                    tmpsize = -tmpsize;
                    for (int i = 0; i < tmpsize; i++) {
                        // Drops cells from the end until their count matches the entries.
                        itemLayouts.remove(itemLayouts.size() - 1);
                    }
                }
                // Cells and entries now have equal length, so get(i) stays in range.
                for (int i = 0; i < p.getDataList().size(); i++) {
                    LinearLayout child = itemLayouts.get(i);
                    container.addView(child);
                    bindChild(child, p.getDataList().get(i));
                }
            } else {
                // First bind: cells built from the entries are already bound, so bindChild is not
                // called.
                container.removeAllViews();
                for (int i = 0; i < p.getDataList().size(); i++) {
                    LinearLayout child = createChild(p.getDataList().get(i));
                    container.addView(child);
                    itemLayouts.add(child);
                }
            }
        }
    }

    /**
     * Rebinds a reused cell by position, title at index 1 and image at index 0, skipping either
     * one when the view there has another type. A null cell is left alone.
     */
    private void bindChild(LinearLayout itemChild, final FeedItemBodyChildData data) {
        if (itemChild != null) {
            View textView = itemChild.getChildAt(1);
            if (textView != null && textView instanceof TextView) {
                ((TextView) (textView)).setText(data.getTitle());
            }
            View imageView = itemChild.getChildAt(0);

            if (imageView != null && imageView instanceof ILImageView) {
                String imageUrl = data.getImageUrl();
                Uri uri = TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl);
                final ILImageView finalImg = (ILImageView) imageView;
                finalImg.loadWithListener(uri, new ILImageView.LoadListener() {
                    @Override
                    public void onStart(String url) {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap, String url) {
                        int dpToPx = 45;
                        // Same width and aspect-ratio height as in createChild.
                        float width = ScreenUtils.getWidthPixels() * dpToPx / 375;
                        float rate = width / ((float) bitmap.getWidth() / bitmap.getHeight());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) rate);
                        finalImg.setLayoutParams(params);
                        finalImg.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onError(Exception e, String url) {

                    }
                });
            }
            // Replaces the cell's click with the new entry's command.
            FeedBinder.bindClick(feedExecutor, itemChild, data.getCommand());
        }
    }

}
