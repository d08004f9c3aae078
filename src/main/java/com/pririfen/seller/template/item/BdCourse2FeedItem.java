/*
 * Binds two courses side by side from the first two entries of the body data, each half with its
 * own views, cover, price, texts, time line, live badge and tap command. Both halves pass through
 * the same checks: a cover or a white placeholder, a price only when present, and texts blanked
 * when empty. A live or ended time display is then chosen from the end time's length. Both
 * containers are resized from the item's layout scale on each bind, and the background comes from
 * the element body rather than from the bound data.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

/**
 * 双子课程，两个一组的显示。
 */

public class BdCourse2FeedItem extends BaseFeedItem<FeedItemBodyData> {
    public BdCourse2FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_course_2_item);
    }

    @Override
    public boolean acceptContent(FeedItemContent element, FeedItemBodyData data) {
        // Binding reads indices 0 and 1, so this check has to keep guaranteeing at least two
        // entries.
        return FeedItemBodyChecks.INSTANCE.hasMoreDataThan(data, 1);
    }

    @Override
    protected void onContentBound(FeedItemContent element, FeedItemBodyData data) {
        super.onContentBound(element, data);
        // Entries past index 1 are not shown.
        FeedItemBodyChildData itemDataStr = data.getDataList().get(0);
        FeedItemBodyChildData itemDataStr2 = data.getDataList().get(1);

        ILImageView ivc = findViewById(R.id.iv_template_course_2);
        TextView cset = findViewById(R.id.tv_template_course_2_price);
        TextView cst = findViewById(R.id.template_course_2_title);
        TextView ctn = findViewById(R.id.template_course_2_teacher_name);
        TextView cb = findViewById(R.id.template_course_start_time);
        TextView ctp = findViewById(R.id.tv_template_course_2_pv);
        ImageView ctz = findViewById(R.id.template_course_2_on_live);
        ImageView iv = findViewById(R.id.template_course_2_start_time_bg);
        LinearLayout linearLayout = findViewById(R.id.lin1_template_course_2);
        RelativeLayout relativeLayout = findViewById(R.id.rl_template_course_2);
        RelativeLayout relativeLayout2 = findViewById(R.id.rl2_template_course_2);
        // Each half captures its own final command, so each listener runs only the command of its
        // own entry.
        final FeedItemCommand command = itemDataStr.getCommand();

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(command);
            }
        });

        final FeedItemCommand command2 = itemDataStr2.getCommand();
        ILImageView ivc2 = findViewById(R.id.iv2_template_course_2);
        TextView cset2 = findViewById(R.id.tv2_template_course_2_price);
        TextView cst2 = findViewById(R.id.template_course_2_title2);
        TextView ctn2 = findViewById(R.id.template_course_2_teacher_name2);
        TextView cb2 = findViewById(R.id.template_course_start_time2);
        TextView ctp2 = findViewById(R.id.tv_template_course_2_pv2);
        ImageView ctz2 = findViewById(R.id.template_course_2_on_live2);
        ImageView iv2 = findViewById(R.id.template_course_2_start_time_bg2);
        LinearLayout linearLayout2 = findViewById(R.id.lin2_template_course_2);
        linearLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(command2);
            }
        });
        // Derives one scale from the item's layout scale, passing 32 and the pair 1, 2, and gives
        // that same size to both halves.
        LayoutScale newScale = getLayoutScale().scaleWithMargin(32.0F, 1, 2);
        newScale.applyToView(relativeLayout);
        newScale.applyToView(relativeLayout2);

        if (!StringUtils.isEmpty(itemDataStr.getCourseCover())) {
            ivc.loadUrl(itemDataStr.getCourseCover());
        } else {
            // An empty cover shows the white color resource instead, which also replaces any cover
            // a reused view still shows.
            ivc.setImageResource(R.color.white);
        }

        String setStr = itemDataStr.getPrice();
        if (!StringUtils.isEmpty(setStr)) {
            cset.setVisibility(View.VISIBLE);
            cset.setText(setStr);
        } else {
            cset.setVisibility(View.GONE);
        }

        String stsStr = itemDataStr.getCourseTitle();
        // Null and empty both end as blank text, so a reused half drops the previous course's
        // text.
        if (!StringUtils.isEmpty(stsStr)) {
            cst.setText(stsStr);
        } else {
            cst.setText(null);
        }

        String rdStr = itemDataStr.getReadTimes();
        if (!StringUtils.isEmpty(rdStr)) {
            ctp.setText(rdStr);
        } else {
            ctp.setText(null);
        }

        String tns = itemDataStr.getTeacherName();
        if (!StringUtils.isEmpty(tns)) {
            ctn.setText(tns);
        } else {
            ctn.setText(null);
        }

        String stmeStr = itemDataStr.getStartTime();
        if (!StringUtils.isEmpty(stmeStr)) {
            // The raw start time set here is always overwritten by the live or ended branch below.
            cb.setText(stmeStr);
        } else {
            cb.setText(null);
        }

        String endTime = itemDataStr.getEndTime();

        // A null, empty or one-character end time counts as live, e.g. "0"; a longer string, such
        // as a timestamp, takes the ended branch.
        if (StringUtils.isEmpty(endTime) || endTime.length() < 2) {

            //直播中
            cb.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            ctz.setVisibility(View.VISIBLE);
            String stmsStr = itemDataStr.getStartTime();
            if (!StringUtils.isEmpty(stmsStr)) {
                // TimeUtils is also given the badge view, so it may change the badge while
                // building the text.
                cb.setText(TimeUtils.getStartTimeText(itemDataStr.getStartTime(), ctz));
            } else {
                cb.setText(null);
                ctz.setVisibility(View.GONE);
            }
        } else {
            //已结束

            ctz.setVisibility(View.GONE);
            // The ended branch shows the start timestamp as given, or blank text.
            if (!TextUtils.isEmpty(itemDataStr.getStartTimestamp())) {
                cb.setText(itemDataStr.getStartTimestamp());
            } else {
                cb.setText("");
            }
        }

        // The second half repeats the same steps with the second entry and the views ending in 2.
        if (!StringUtils.isEmpty(itemDataStr2.getCourseCover())) {
            ivc2.loadUrl(itemDataStr2.getCourseCover());
        } else {
            ivc2.setImageResource(R.color.white);
        }

        String setStr2 = itemDataStr2.getPrice();
        if (!StringUtils.isEmpty(setStr2)) {
            cset2.setVisibility(View.VISIBLE);
            cset2.setText(setStr2);
        } else {
            cset2.setVisibility(View.GONE);
        }

        String stsStr2 = itemDataStr2.getCourseTitle();
        if (!StringUtils.isEmpty(stsStr2)) {
            cst2.setText(stsStr2);
        } else {
            cst2.setText(null);
        }

        String rdStr2 = itemDataStr2.getReadTimes();
        if (!StringUtils.isEmpty(rdStr2)) {
            ctp2.setText(rdStr2);
        } else {
            ctp2.setText(null);
        }

        String tns2 = itemDataStr2.getTeacherName();
        if (!StringUtils.isEmpty(tns2)) {
            ctn2.setText(tns2);
        } else {
            ctn2.setText(null);
        }

        String stmeStr2 = itemDataStr2.getStartTime();
        if (!StringUtils.isEmpty(stmeStr2)) {
            // As in the first half, this value is overwritten by the branch below.
            cb2.setText(stmeStr2);
        } else {
            cb2.setText(null);
        }

        String endTime2 = itemDataStr2.getEndTime();
        // Same live rule as the first half: null, empty or one character means live.
        if (StringUtils.isEmpty(endTime2) || endTime2.length() < 2) {
            //直播中
            cb2.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
            ctz2.setVisibility(View.VISIBLE);
            String stmsStr = itemDataStr2.getStartTime();
            if (!StringUtils.isEmpty(stmsStr)) {
                cb2.setText(TimeUtils.getStartTimeText(itemDataStr2.getStartTime(), ctz2));
            } else {
                cb2.setText(null);
                ctz2.setVisibility(View.GONE);
            }
        } else {
            //已结束
            ctz2.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(itemDataStr2.getStartTimestamp())) {
                cb2.setText(itemDataStr2.getStartTimestamp());
            } else {
                cb2.setText("");
            }
        }

        // The color comes from element.getBody() rather than from data, unlike the other cards,
        // which read it from the bound bean.
        setContentBackgroundColor(element.getBody().getBgColor());
        applyDefaultSize();

    }
}
