/*
 * Shows two live-course cards side by side from a body with two children, index 0 on the left and
 * index 1 on the right. Each card gets a background image that carries the child's click command,
 * a location with a fixed fallback text, and a title prefixed by a video icon. It also shows the
 * teacher name, the view count and three indicators driven by string codes. The video icon is
 * loaded and sized once in the constructor, and each bind wraps it in one span shared by both
 * titles. The two sides run the same steps on separate view fields.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.template.view.VerticalCenteredImageSpan;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 左右两列的直播课程模板
 */

public class BdVlive2FeedItem extends BaseFeedItem<FeedItemBodyData> {

    //视频图标
    private Drawable videoIcon;

    private ILImageView leftBgImage;
    private ILImageView rightBgImage;

    private TextView leftLocation;
    private TextView rightLocation;
    private TextView leftTitle;
    private TextView rightTitle;
    private TextView leftName;
    private TextView rightName;
    private TextView leftPv;
    private TextView rightPv;
    private ImageView leftIdentity;
    private ImageView rightIdentity;
    private ImageView leftOfficialIcon;
    private ImageView rightOfficialIcon;
    private ImageView leftReviewIcon;
    private ImageView rightReviewIcon;
    private ImageView leftLivingIcon;
    private ImageView rightLivingIcon;

    /**
     * Official-verification value compared with the child's verify field.
     */
    private static String verifiedValue = "1";
    /**
     * Status code for the living indicator; the replay and pending codes below both show the
     * review indicator instead.
     */
    private static String livingStatusCode = "1";
    private static String replayStatusCode = "2";
    private static String pendingStatusCode = "3";
    /**
     * Category value that shows the identity badge.
     */
    private static String categoryCode = "2";

    public BdVlive2FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_course_vlive);

        leftBgImage = findViewById(R.id.iv_course_vlive_bg_image_left);
        rightBgImage = findViewById(R.id.iv_course_vlive_bg_image_right);
        leftIdentity = findViewById(R.id.iv_course_vlive_identity_left);
        rightIdentity = findViewById(R.id.iv_course_vlive_identity_right);
        leftLocation = findViewById(R.id.tv_course_vlive_location_left);
        rightLocation = findViewById(R.id.tv_course_vlive_location_right);
        leftTitle = findViewById(R.id.tv_course_vlive_title_left);
        rightTitle = findViewById(R.id.tv_course_vlive_title_right);
        leftName = findViewById(R.id.tv_course_vlive_name_left);
        rightName = findViewById(R.id.tv_course_vlive_name_right);
        leftPv = findViewById(R.id.tv_course_vlive_pv_left);
        rightPv = findViewById(R.id.tv_course_vlive_pv_right);
        leftOfficialIcon = findViewById(R.id.iv_course_vlive_official_left);
        rightOfficialIcon = findViewById(R.id.iv_course_vlive_official_right);
        leftReviewIcon = findViewById(R.id.iv_course_vlive_review_left);
        rightReviewIcon = findViewById(R.id.iv_course_vlive_review_right);
        leftLivingIcon = findViewById(R.id.iv_course_vlive_living_left);
        rightLivingIcon = findViewById(R.id.iv_course_vlive_living_right);

        // Bounds are fixed once in pixels, 35 wide by 20 high, and reused on every bind.
        videoIcon = ResourceUtils.getDrawable(R.drawable.iv_course_video);
        videoIcon.setBounds(0, 0, 35, 20);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData bodyData) {
        // Acceptance is delegated to FeedItemBodyChecks with a required child count of 2.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(bodyData, 2);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        // Runs before the null and size checks, so it happens even when data is null or the list
        // size is not 2.
        applyDefaultSize();
        if (data != null) {
            // The size check is repeated here, so a list of any other size leaves both cards as
            // they were.
            if (data.getDataList() != null && data.getDataList().size() == 2) {
                FeedItemBodyChildData leftData = data.getDataList().get(0);
                // This one span instance is set on both the left and right titles.
                VerticalCenteredImageSpan imageSpan = new VerticalCenteredImageSpan(videoIcon);
                // Spacing scales 4dp by the screen's dp width over 320: 360dp gives 4.5dp, and
                // exactly 320 keeps 4.0 without the division.
                float widthSpace = ScreenUtils.getDpWidth() != 320 ? 4.0f * ScreenUtils.getDpWidth() / 320
                        : 4.0f;
                // The scaled dp value is converted to pixels before it is passed as extra width.
                imageSpan.setExtraWidth(ScreenUtils.dpToPx(widthSpace));
                // A null child skips all of that side's views and leaves whatever a previous bind
                // set.
                if (leftData != null) {
                    leftBgImage.loadUrl(leftData.getImageUrl());
                    // Tapping the background image sends this child's command through the feed
                    // executor via FeedBinder.
                    FeedBinder.bindClick(feedExecutor, leftBgImage, leftData.getCommand());
                    // TextUtils.isEmpty covers both null and "", and either one shows the fallback
                    // location.
                    if (TextUtils.isEmpty(leftData.getAddress())) {
                        leftLocation.setText("大V星球");
                    } else {
                        leftLocation.setText(leftData.getAddress());
                    }
                    // "ico" is a three-character placeholder that the span over [0, 3) draws as
                    // the icon; a null title yields just "ico", so only the icon appears.
                    String text = "ico" + (leftData.getTitle() != null ? leftData.getTitle() : "");
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    leftTitle.setText(ss);
                    leftName.setText(leftData.getTeacherName());
                    leftPv.setText(leftData.getPv());
                    //官方认证
                    String verify = leftData.getVerify();
                    // Only the exact value "1" shows the official icon; null or empty hides it.
                    if (!TextUtils.isEmpty(verify) && verify.equals(verifiedValue)) {
                        leftOfficialIcon.setVisibility(View.VISIBLE);
                    } else {
                        leftOfficialIcon.setVisibility(View.GONE);
                    }
                    //直播状态 直播中或者回放等等
                    String status = leftData.getStatus();
                    // "1" shows the living icon and "2" or "3" the review icon; any other value,
                    // including null, hides both.
                    if (TextUtils.equals(status, livingStatusCode)) {
                        leftReviewIcon.setVisibility(View.GONE);
                        leftLivingIcon.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(status, replayStatusCode)
                            || TextUtils.equals(status, pendingStatusCode)) {
                        leftReviewIcon.setVisibility(View.VISIBLE);
                        leftLivingIcon.setVisibility(View.GONE);
                    } else {
                        leftReviewIcon.setVisibility(View.GONE);
                        leftLivingIcon.setVisibility(View.GONE);
                    }
                    //是否显示大v的标签
                    if (TextUtils.equals(leftData.getCategory(),categoryCode)) {
                        leftIdentity.setVisibility(View.VISIBLE);
                    } else  {
                        leftIdentity.setVisibility(View.GONE);
                    }
                }
                // The right card repeats the left card's steps with index 1 and the right-side
                // fields.
                FeedItemBodyChildData rightData = data.getDataList().get(1);
                if (rightData != null) {
                    rightBgImage.loadUrl(rightData.getImageUrl());
                    FeedBinder.bindClick(feedExecutor, rightBgImage, rightData.getCommand());
                    rightLocation.setText(rightData.getAddress());
                    if (TextUtils.isEmpty(rightData.getAddress())) {
                        rightLocation.setText("大V星球");
                    } else {
                        rightLocation.setText(rightData.getAddress());
                    }
                    String text = "ico" + (rightData.getTitle() != null ? rightData.getTitle() : "");
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rightTitle.setText(ss);
                    rightName.setText(rightData.getTeacherName());
                    rightPv.setText(rightData.getPv());
                    //官方认证
                    String verify = rightData.getVerify();
                    if (!TextUtils.isEmpty(verify) && verify.equals(verifiedValue)) {
                        rightOfficialIcon.setVisibility(View.VISIBLE);
                    } else {
                        rightOfficialIcon.setVisibility(View.GONE);
                    }
                    //是否直播或者回放等等
                    String status = rightData.getStatus();
                    if (TextUtils.equals(status, livingStatusCode)) {
                        rightReviewIcon.setVisibility(View.GONE);
                        rightLivingIcon.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(status, replayStatusCode)
                            || TextUtils.equals(status, pendingStatusCode)) {
                        rightReviewIcon.setVisibility(View.VISIBLE);
                        rightLivingIcon.setVisibility(View.GONE);
                    } else {
                        rightReviewIcon.setVisibility(View.GONE);
                        rightLivingIcon.setVisibility(View.GONE);
                    }
                    //是否显示大v标签
                    if (TextUtils.equals(rightData.getCategory(),categoryCode)) {
                        rightIdentity.setVisibility(View.VISIBLE);
                    } else {
                        rightIdentity.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
