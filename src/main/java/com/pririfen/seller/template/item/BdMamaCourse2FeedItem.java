/*
 * Renders two course cards, left and right. Each card has a background image, time, title, pv and
 * type text, and a click tied to its entry's command. acceptContent admits only bodies that pass
 * the two-entry check, and onContentBound re-checks the list itself before reading entries 0 and
 * 1. Entry 0 always fills the left views and entry 1 the right ones; a null entry leaves that
 * side's views as they were.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 妈妈课程左右两边的样式
 */
public class BdMamaCourse2FeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * Views come in left and right pairs; each side is filled from one list entry in
     * onContentBound.
     */
    private ILImageView bgImageLeft;
    private ILImageView bgImageRight;
    private TextView timeLeft;
    private TextView timeRight;
    private TextView titleLeft;
    private TextView titleRight;
    private TextView pvLeft;
    private TextView pvRight;
    private TextView tagLeft;
    private TextView tagRight;

    public BdMamaCourse2FeedItem(Context context) {
        super(context);
        // The constructor does not call applyDefaultSize; onContentBound calls it on each bind
        // instead.
        setContentView(R.layout.template_course_mama_image);
        bgImageLeft = findViewById(R.id.iv_course_mama_bg_image);
        bgImageRight = findViewById(R.id.iv_course_mama_bg_image_right);
        timeLeft = findViewById(R.id.tv_course_mama_time_left);
        timeRight = findViewById(R.id.tv_course_mama_time_right);
        titleLeft = findViewById(R.id.tv_course_mama_title_left);
        titleRight = findViewById(R.id.tv_course_mama_title_right);
        pvLeft = findViewById(R.id.tv_course_mama_pv_left);
        pvRight = findViewById(R.id.tv_course_mama_pv_rigth);
        tagLeft = findViewById(R.id.tv_course_mama_tag_left);
        tagRight = findViewById(R.id.tv_course_mama_tag_right);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData body) {
        // Only bodies with exactly two entries are accepted, matching onContentBound, which draws
        // only those.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(body, 2);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        // The default size is reapplied on every bind, before the early return, so even a body
        // that fails the guard leaves the item at default size.
        applyDefaultSize();
        // Even though acceptContent already required two entries, a body with a null list or a
        // wrong count returns here without touching any view; for example, a three-entry list
        // binds nothing.
        if (body == null || body.getDataList() == null || body.getDataList().size() != 2) {
            return ;
        }
        // 左
        FeedItemBodyChildData leftData = body.getDataList().get(0);
        // A null left entry skips the whole left side, so its image, texts and click are not
        // updated.
        if (leftData != null) {
            bgImageLeft.loadUrl(leftData.getImageUrl());
            // The click is rebound on each bind so the left image is tied to the current entry's
            // command.
            FeedBinder.bindClick(feedExecutor, bgImageLeft, leftData.getCommand());
            timeLeft.setText(leftData.getTime());
            titleLeft.setText(leftData.getTitle());
            pvLeft.setText(leftData.getPv());
            tagLeft.setText(leftData.getType());
        }
        // 右
        FeedItemBodyChildData rightData = body.getDataList().get(1);
        // The right side is handled the same way as the left, using entry 1.
        if (rightData != null) {
            bgImageRight.loadUrl(rightData.getImageUrl());
            FeedBinder.bindClick(feedExecutor, bgImageRight, rightData.getCommand());
            timeRight.setText(rightData.getTime());
            titleRight.setText(rightData.getTitle());
            pvRight.setText(rightData.getPv());
            tagRight.setText(rightData.getType());
        }
    }
}
