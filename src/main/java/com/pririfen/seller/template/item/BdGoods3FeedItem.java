/*
 * Binds the first child of a feed entry as a single deal card with a title, current price, earlier
 * price, image and a live countdown to the deal's end. onContentBound stores the click command and
 * fills the texts. It then hands the end time to the item's single CountDownRunnable, which
 * redraws the time text each second by posting itself on that text view until the end passes.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BdGoods3FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private final TextView timeText;
    private final TextView priceText;
    private final TextView prePriceText;
    private final ILImageView image;
    private final TextView titleText;
    private CountDownRunnable countDown;

    public BdGoods3FeedItem(Context context) {
        super(context);
        setContentView(R.layout.feed_bd_good_3);

        applyDefaultSize();


        image = findViewById(R.id.iv_bg_bd_goods_3);
        titleText = findViewById(R.id.tv_title_bd_goods_3);
        priceText = findViewById(R.id.tv_price_bd_goods_3);
        prePriceText = findViewById(R.id.tv_pre_price_bd_goods_3);
        timeText = (TextView) findViewById(R.id.tv_time_bd_goods_3);

        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        // scaled 148dp, rounded to the nearest pixel
        layoutParams.width = (int) (getLayoutScale().getRatio() * ScreenUtils.dpToPx(148.0F) + 0.5F);
        titleText.setLayoutParams(layoutParams);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData feedData) {
        super.onContentBound(content, feedData);
        if (!FeedItemBodyChecks.INSTANCE.hasData(feedData)) {
            return;
        }
        FeedItemBodyChildData data = feedData.getDataList().get(0);
        if (data == null) {
            return;
        }

        FeedBinder.bindClick(feedExecutor, this, data.getCommand());
        titleText.setText(data.getTitle());
        priceText.setText(data.getNowPrice());
        prePriceText.setText("¥ " + data.getPrePrice());
        image.loadUrl(data.getImageUrl());

        // The end time is in epoch seconds. A missing or unparseable value becomes 0, which is
        // always in the past, so the finished text shows at once.
        Integer endTimestamp = StringUtilsKt.parseIntOrNull(data.getEndTimestamp());
        if (endTimestamp == null) {
            endTimestamp = 0;
        }
        // The runnable is created once and afterwards only given the new end time, so callbacks
        // still pending from an earlier bind count down to the current deal, not the old one.
        if (countDown == null) {
            countDown = new CountDownRunnable(timeText, endTimestamp);
        } else {
            countDown.endSeconds = endTimestamp;
        }
        countDown.run();
    }

    /**
     * Formats the time left until endSeconds and, while time remains, reposts itself one second
     * later on the text view. Once the end passes it shows the finished text and stops reposting.
     */
    private static class CountDownRunnable implements Runnable {
        private long endSeconds;
        /**
         * Held weakly so a pending callback does not keep the text view alive; if the view is
         * gone, the runnable neither updates nor reposts.
         */
        private Reference<TextView> viewRef;
        private static String zeroPrefix = String.valueOf(0);

        CountDownRunnable(TextView timeText, long endSeconds) {
            this.viewRef = new WeakReference<>(timeText);
            this.endSeconds = endSeconds;
        }

        @Override
        public void run() {
            String text;
            long millis = System.currentTimeMillis();
            long remainSeconds = endSeconds - (millis / 1000);
            if (remainSeconds > 0) {
                long daySeconds = 60 * 60 * 24;
                // Example: 90000 seconds left is 1 whole day, shown through the day-count string;
                // 3725 seconds left is 0 days and gives 01:02:05.
                int totalDay = (int) (remainSeconds / daySeconds);
                if (totalDay > 0) {
                    text = ResourceUtils.getFormattedString(R.string.template_bd_goods_3_time_remainder, String.valueOf(totalDay));
                } else {
                    //没有超过一天
                    int seconds = (int) (remainSeconds % 60);
                    remainSeconds /= 60;
                    int minutes = (int) (remainSeconds % 60);
                    remainSeconds /= 60;
                    int hours = (int) (remainSeconds % 24);
                    // Each unit below 10 gets a leading zero, and hours stay under 24 here, so
                    // every field is two digits.
                    text = (hours > 9 ? hours : zeroPrefix + hours) +
                            ":" + (minutes > 9 ? minutes : zeroPrefix + minutes) +
                            ":" + (seconds > 9 ? seconds : zeroPrefix + seconds);
                }

                TextView timeText = viewRef.get();
                if (timeText != null) {
                    timeText.setText(text);
                    // Dropping any pending post first keeps a single callback chain even when run
                    // is called again on a rebind.
                    timeText.removeCallbacks(this);
                    timeText.postDelayed(this, 1_000);
                }
            } else {
                TextView timeText = viewRef.get();
                if (timeText != null) {
                    timeText.setText(R.string.template_bd_goods_3_time_finish);
                }
            }
        }
    }
}
