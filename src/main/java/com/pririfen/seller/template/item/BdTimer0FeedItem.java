/*
 * Shows six images and an hour, minute and second countdown, with sizes computed from the screen
 * width. The constructor sizes each image with setImageHeight, sets the countdown background
 * height, and stores the images in goodsImages in the order FeedBinder.bindTemplate fills them.
 * Each bind cancels any running CountDownView and starts a new one from the data's end time.
 * Attaching to a window restarts the current timer and detaching cancels it, so one card drives at
 * most one timer.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.Date;

public class BdTimer0FeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * The one live timer for this card. Each bind replaces it, and window attach and detach start
     * and cancel it.
     */
    CountDownView countDownTimer;

    LinearLayout countDownLayout;
    TextView hourView;
    TextView minuteView;
    TextView secondView;

    private ILImageView[] goodsImages;

    public BdTimer0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_seckill_old);
        applyDefaultSize();

        // Slot order, not view id order, is what FeedBinder follows: index 1 holds nomal2 and
        // index 4 holds nomal1.
        goodsImages = new ILImageView[6];

        ILImageView iv_seckill_old_goods_big = findViewById(R.id.iv_seckill_old_goods_big);
        ILImageView iv_seckill_old_goods_nomal1 = findViewById(R.id.iv_seckill_old_goods_nomal1);
        ILImageView iv_seckill_old_goods_nomal2 = findViewById(R.id.iv_seckill_old_goods_nomal2);
        ILImageView iv_seckill_old_goods_nomal3 = findViewById(R.id.iv_seckill_old_goods_nomal3);
        ILImageView iv_seckill_old_goods_nomal4 = findViewById(R.id.iv_seckill_old_goods_nomal4);
        ILImageView iv_seckill_old_goods_nomal5 = findViewById(R.id.iv_seckill_old_goods_nomal5);

        // The cast assumes the big image sits in a LinearLayout. Its params are edited in place,
        // because setImageHeight returns the same object it was given.
        LinearLayout.LayoutParams  big_params = (LinearLayout.LayoutParams ) iv_seckill_old_goods_big.getLayoutParams();
        setImageHeight(big_params, 0.907767f, false);
        iv_seckill_old_goods_big.setLayoutParams(big_params);

        ViewGroup.LayoutParams  right1_params = iv_seckill_old_goods_nomal1.getLayoutParams();
        right1_params = setImageHeight(right1_params, 1.8888888f, false);
        iv_seckill_old_goods_nomal1.setLayoutParams(right1_params);

        ViewGroup.LayoutParams  right2_params = iv_seckill_old_goods_nomal2.getLayoutParams();
        right2_params = setImageHeight(right2_params, 1.8888888f, false);
        iv_seckill_old_goods_nomal2.setLayoutParams(right2_params);

        ViewGroup.LayoutParams  bottom1_params = iv_seckill_old_goods_nomal3.getLayoutParams();
        bottom1_params = setImageHeight(bottom1_params, 0.9191919f, true);
        iv_seckill_old_goods_nomal3.setLayoutParams(bottom1_params);

       ViewGroup.LayoutParams  bottom2_params = iv_seckill_old_goods_nomal4.getLayoutParams();
        bottom2_params = setImageHeight(bottom2_params, 0.9191919f, true);
        iv_seckill_old_goods_nomal4.setLayoutParams(bottom2_params);

       ViewGroup.LayoutParams  bottom3_params = iv_seckill_old_goods_nomal5.getLayoutParams();
       bottom3_params = setImageHeight(bottom3_params, 1.8888888f, false);
        iv_seckill_old_goods_nomal5.setLayoutParams(bottom3_params);

        RelativeLayout relativeLayout = findViewById(R.id.countdowntimer_bg);
        ViewGroup.LayoutParams  countdown_bg_params = relativeLayout.getLayoutParams();
        // Height is screen width divided by 1.2096775, e.g. a 1080 px wide screen gives (int)
        // 892.8 = 892 px.
        countdown_bg_params.height = (int)((ScreenUtils.getWidthPixels())/1.2096775f);
        relativeLayout.setLayoutParams(countdown_bg_params);

        goodsImages[0] = iv_seckill_old_goods_big;
        goodsImages[1] = iv_seckill_old_goods_nomal2;
        goodsImages[2] = iv_seckill_old_goods_nomal3;
        goodsImages[3] = iv_seckill_old_goods_nomal4;
        goodsImages[4] = iv_seckill_old_goods_nomal1;
        goodsImages[5] = iv_seckill_old_goods_nomal5;

        countDownLayout = findViewById(R.id.countdowntimer_old);
        hourView = countDownLayout.findViewById(R.id.countdowntimer_hour_old);
        minuteView = countDownLayout.findViewById(R.id.countdowntimer_min_old);
        secondView = countDownLayout.findViewById(R.id.countdowntimer_sec_old);

    }

    /**
     * Base width is (screen width − 25dp) / 2 with integer division, and small images halve it
     * again. Height is width / scaleNumber, truncated, written into the given params, which are
     * returned. Example: 1080 px screen with 25dp = 75 px gives 502; big gives 502 / 0.907767 ≈
     * 553; small gives 251 / 0.9191919 ≈ 273.
     */
    private ViewGroup.LayoutParams setImageHeight(ViewGroup.LayoutParams params, float scaleNumber, boolean isSmall) {
        int display = ScreenUtils.getWidthPixels();
        int margin = ScreenUtils.dpToPx(25.0f);
        int imgWidth = (display - margin) / 2;
        if (isSmall) {
            imgWidth = imgWidth / 2;
            params.height = (int) (imgWidth / scaleNumber);
        } else {
            params.height = (int) (imgWidth / scaleNumber);
        }
        return params;
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData bodyData) {
        // Acceptance depends only on FeedItemBodyChecks.hasData; unlike the five-image card, no
        // exact entry count is required.
        return FeedItemBodyChecks.INSTANCE.hasData(bodyData);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData bodyData) {
        super.onContentBound(content, bodyData);

        // Cancelling first stops a recycled card from running two timers on the same text views.
        // Both branches then start a fresh timer.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            startCountDown(bodyData);
        }else {
            startCountDown(bodyData);
        }

        setContentBackgroundColor(bodyData.getBgColor());

        FeedBinder.bindTemplate(feedExecutor,goodsImages,bodyData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts whichever timer the last bind created, after a detach cancelled it.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The end time is parsed as seconds and scaled to milliseconds, and the remaining time is end
     * minus now. For example, an end of 100 s with now at 40,000 ms leaves 60,000 ms, ticking
     * every 1000 ms. A null or non-numeric end time makes Long.parseLong throw out of
     * onContentBound. A past end gives a negative remaining time.
     */
    public void startCountDown(FeedItemBodyData data) {
        Date nowTime = new Date();
        long endTimeMillis = Long.parseLong(data.getEndTime()) * 1000;
        if (DVDDebugToggle.DEBUGD) {
            endTimeMillis = (Long.parseLong(data.getEndTime()) * 1000);
        }
        long endTime = endTimeMillis - nowTime.getTime();

        countDownTimer = new CountDownView(endTime, 1000);
        countDownTimer.setViews(countDownLayout, hourView, minuteView, secondView, endTimeMillis);
        countDownTimer.start();
    }
}
