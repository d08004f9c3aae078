/*
 * Five-image variant of the countdown card. It sizes its images and the countdown block through
 * the base LayoutScale instead of its own screen-width arithmetic. It accepts only data with
 * exactly five entries, matching the five slots FeedBinder.bindTemplate fills. Timer handling
 * matches the six-image card: each bind replaces the CountDownView, attach restarts it, and detach
 * cancels it.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

import java.util.Date;

public class BdTimer1FeedItem extends BaseFeedItem<FeedItemBodyData> {

    CountDownView countDownTimer;

    LinearLayout countDownLayout;
    TextView hourView;
    TextView minuteView;
    TextView secondView;

    private ILImageView[] goodsImages;

    public BdTimer1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_seckill);
        applyDefaultSize();

        // Slots 1 to 4 hold nomal2, nomal3, nomal1 and nomal4, an order that differs from the view
        // ids.
        goodsImages = new ILImageView[5];

        ILImageView iv_seckill_img = findViewById(R.id.iv_seckill_goods_big);
        ILImageView iv_seckill_img1 = findViewById(R.id.iv_seckill_goods_nomal2);
        ILImageView iv_seckill_img2 = findViewById(R.id.iv_seckill_goods_nomal3);
        ILImageView iv_seckill_img3 = findViewById(R.id.iv_seckill_goods_nomal1);
        ILImageView iv_seckill_img4 = findViewById(R.id.iv_seckill_goods_nomal4);

        goodsImages[0] = iv_seckill_img;
        goodsImages[1] = iv_seckill_img1;
        goodsImages[2] = iv_seckill_img2;
        goodsImages[3] = iv_seckill_img3;
        goodsImages[4] = iv_seckill_img4;


        // One scale, built with a 25 dp margin and the arguments 1 and 2, is applied to every
        // image. Its ratio is reused below for the countdown margins.
        LayoutScale scale = getLayoutScale().scaleWithMargin(25.0f, 1, 2);
        for (ILImageView view : goodsImages) {
            scale.applyToView(view);
        }

        countDownLayout = findViewById(R.id.countdowntimer);
        ViewGroup.MarginLayoutParams countDownLayoutParams = (ViewGroup.MarginLayoutParams) countDownLayout.getLayoutParams();
        // Layout margins are scaled by the same ratio and rounded to the nearest pixel by adding
        // 0.5 before truncating, e.g. 12 px × 1.3 + 0.5 = 16.1 gives 16.
        countDownLayoutParams.leftMargin = (int) (countDownLayoutParams.leftMargin * scale.getRatio() + 0.5f);
        countDownLayoutParams.topMargin = (int) (countDownLayoutParams.topMargin * scale.getRatio() + 0.5f);
        countDownLayout.setLayoutParams(countDownLayoutParams);

        // These ids carry the _old suffix, so they must exist inside countdowntimer in this
        // layout, or the lookups return null.
        hourView = countDownLayout.findViewById(R.id.countdowntimer_hour_old);
        minuteView = countDownLayout.findViewById(R.id.countdowntimer_min_old);
        secondView = countDownLayout.findViewById(R.id.countdowntimer_sec_old);

    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData bodyData) {
        // The count must be exactly five, not at least five; four or six entries make the card
        // refuse the content.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(bodyData, 5);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData bodyData) {
        super.onContentBound(content, bodyData);
        setContentBackgroundColor(bodyData.getBgColor());

        // Cancels the previous timer before replacing it, so rebinding a recycled card never
        // leaves two timers updating the same views.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            startCountDown(bodyData);
        }else {
            startCountDown(bodyData);
        }
        FeedBinder.bindTemplate(feedExecutor,goodsImages,bodyData);
    }

    /**
     * Same arithmetic as the six-image card: end seconds × 1000 minus the current time, ticking
     * every 1000 ms, with the absolute end also passed to setViews.
     */
    public void startCountDown(FeedItemBodyData data) {
        Date nowTime = new Date();
        long endTimeMillis =Long.parseLong(data.getEndTime()) * 1000;
        if(DVDDebugToggle.DEBUGD) {
            endTimeMillis = (Long.parseLong(data.getEndTime()) * 1000);
        }
        long endTime = endTimeMillis-nowTime.getTime();

        countDownTimer = new CountDownView(endTime, 1000);
        countDownTimer.setViews(countDownLayout,hourView,minuteView,secondView,endTimeMillis);
        countDownTimer.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
