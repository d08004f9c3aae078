/*
 * Binds one recommended-course row from the first data entry, with its views cached once in the
 * constructor. Each bind sets the background, cover, title, teacher, view count, time and price.
 * It then picks a live layout or an ended one from the end time. A tap anywhere on the item runs
 * the entry's command.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.BdCourse1FeedItemBean;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class BdCourse1FeedItem extends BaseFeedItem<BdCourse1FeedItemBean> {
    private ILImageView coverImage;
    private TextView titleText;
    private TextView timeText;
    private TextView pvText;
    private TextView priceText;
    private TextView teacherText;
    private ImageView onLiveImage;
    private View timeLeftLine;
    private LinearLayout finishLayout;


    public BdCourse1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_course_recomment_item);
        coverImage = findViewById(R.id.iv_course_recommend_img);
        titleText = findViewById(R.id.iv_course_recommend_title);
        timeText = findViewById(R.id.iv_course_recommend_time);
        pvText = findViewById(R.id.iv_course_recommend_pv);
        priceText = findViewById(R.id.iv_course_recommend_money);
        teacherText = findViewById(R.id.iv_course_recommend_name);
        onLiveImage = findViewById(R.id.course_6_on_living);
        timeLeftLine = findViewById(R.id.v_course_time_left_line);
        finishLayout = findViewById(R.id.lly_course_6_live_finish);
    }

    @Override
    public boolean acceptContent(FeedItemContent element, BdCourse1FeedItemBean data) {
        // Checks only the list; binding then reads index 0 without a size check.
        return !CollectionUtils.isEmpty(data.getDataList());
    }

    @Override
    protected void onContentBound(FeedItemContent element, BdCourse1FeedItemBean data) {
        super.onContentBound(element, data);

        //设置背景
        setContentBackgroundColor(data.getBgColor());

        FeedItemBodyChildData childData = data.getDataList().get(0);
        String coverUrl = childData.getCourseCover();
        // An empty URL is passed on as a null Uri instead of being parsed.
        Uri coverUri = TextUtils.isEmpty(coverUrl) ? null : Uri.parse(coverUrl);
        coverImage.loadBitmap(coverUri);
        //title
        String title = childData.getCourseTitle();
        titleText.setText(title);
        String teacher = childData.getTeacherName();
        teacherText.setText(teacher);
        //开始时间
        String time = childData.getStartTimestamp();
        // This first value is replaced in both branches below, by TimeUtils text when live or by
        // the timestamp or blank when ended.
        timeText.setText(time);
        //pv
        String pv = childData.getReadTimes();
        pvText.setText(pv);

        // 显示时间左侧线
        timeLeftLine.setVisibility(View.VISIBLE);
        //正在直播
        String endTime = childData.getEndTime();
        // Here live means an end time of exactly "0", so null or "" takes the ended branch.
        // finishLayout is made visible only here and hidden in the ended branch.
        if (TextUtils.equals(endTime, "0")) {
            // Live layout: the finish panel and live badge are shown, and the time comes from
            // TimeUtils, which also gets the badge view and may change it.
            finishLayout.setVisibility(View.VISIBLE);
            onLiveImage.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.getStartTimeText(childData.getStartTime(), onLiveImage));
        } else {
            // Ended layout hides both live views, so a reused view that was live before does not
            // keep them.
            finishLayout.setVisibility(View.GONE);
            onLiveImage.setVisibility(View.GONE);
            String startTime = childData.getStartTimestamp();
            if (!TextUtils.isEmpty(startTime)) {
                timeText.setText(startTime);
            } else {
                timeText.setText("");
                // The line beside the time is hidden only when there is no timestamp; since every
                // bind first sets it visible, a reused view gets it back when the next course has
                // a time.
                timeLeftLine.setVisibility(View.GONE);
            }
        }
        String price = childData.getPrice();
        // Price visibility is set on both paths, so a reused row never keeps an earlier price.
        if (TextUtils.isEmpty(price)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(price);
        }
        // The listener goes on the whole item and is replaced on each bind with one that holds
        // this entry's command.
        final FeedItemCommand command = childData.getCommand();
        //点击跳转
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feedExecutor.execute(command);
            }
        });
    }
}
