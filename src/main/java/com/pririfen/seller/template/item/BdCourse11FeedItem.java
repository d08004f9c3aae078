/*
 * Binds a single course card from the first entry of the body data: cover, price, title, teacher,
 * view count, a start-time line and a live badge, with a tap running that entry's command. The
 * container is sized once in the constructor, while the child views are looked up again on every
 * bind. Whether the course counts as live comes from the length of its end time string.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

public class BdCourse11FeedItem extends BaseFeedItem<FeedItemBodyData> {

    public BdCourse11FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_course_1_1_item);
        RelativeLayout relative = findViewById(R.id.rl_template_course_1_1);
        ViewGroup.LayoutParams params = relative.getLayoutParams();
        int maxWidth = ScreenUtils.getWidthPixels();
        // Builds the scale from the screen width less 20 dp and a 355 dp value, then applies it
        // with the 355 by 248 pair to the container's params.
        LayoutScale layoutScale = new LayoutScale(maxWidth - ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(355.0F));
        layoutScale.applyToParams(params, 355.0F, 248.0F);
    }

    @Override
    public boolean acceptContent(FeedItemContent element, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent element, FeedItemBodyData data) {
        super.onContentBound(element, data);
        applyDefaultSize();
        // Only the first entry is read; the acceptContent check runs before this.
        FeedItemBodyChildData dataStr = data.getDataList().get(0);
        ILImageView ivc = findViewById(R.id.iv_template_course_1_1);
        TextView cset = findViewById(R.id.tv_template_course_1_1_price);
        TextView cst = findViewById(R.id.tv_template_course_1_1_title);
        TextView ctn = findViewById(R.id.tv_template_course_1_1_teacher);
        TextView cb = findViewById(R.id.tv_template_course_1_1_time);
        TextView ctp = findViewById(R.id.tv_template_course_1_1_pv);
        ImageView ctz = findViewById(R.id.template_course_1_1_on_live);
        ImageView iv = findViewById(R.id.template_course_1_1_bg);
        RelativeLayout relativeLayout = findViewById(R.id.relative_course_1_1);
        // Captured as a final local, so each bind installs a new listener that holds this entry's
        // command.
        final FeedItemCommand command = dataStr.getCommand();

        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(command);
            }
        });


        ivc.loadUrl(dataStr.getCourseCover());

        String setStr = dataStr.getPrice();
        // Price is hidden when empty, while the other text fields stay visible and are only
        // blanked.
        if (!StringUtils.isEmpty(setStr)) {
            cset.setVisibility(View.VISIBLE);
            cset.setText(setStr);
        } else {
            cset.setVisibility(View.GONE);
        }

        String stsStr = dataStr.getCourseTitle();
        // Null and empty both end as blank text, so a reused view drops the text of its previous
        // course.
        if (!StringUtils.isEmpty(stsStr)) {
            cst.setText(stsStr);
        } else {
            cst.setText(null);
        }

        String rdStr = dataStr.getReadTimes();
        if (!StringUtils.isEmpty(rdStr)) {
            ctp.setText(rdStr);
        } else {
            ctp.setText(null);
        }

        String tns = dataStr.getTeacherName();
        if (!StringUtils.isEmpty(tns)) {
            ctn.setText(tns);
        } else {
            ctn.setText(null);
        }
        String endTime = dataStr.getEndTime();
        // An end time that is null, empty or one character long counts as live, e.g. "0"; a longer
        // value, such as a full timestamp, takes the ended branch.
        if (StringUtils.isEmpty(endTime) || endTime.length() < 2) {

            //直播中
            cb.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            ctz.setVisibility(View.VISIBLE);
            String stmsStr = dataStr.getStartTime();
            if (!StringUtils.isEmpty(stmsStr)) {
                // TimeUtils also receives the live badge view, so it may change the badge while
                // building the text.
                cb.setText(TimeUtils.getStartTimeText(dataStr.getStartTime(), ctz));
            } else {
                cb.setText(null);
                // Without a start time, the live branch shows no time text and no badge.
                ctz.setVisibility(View.GONE);
            }
        } else {
            //已结束

            ctz.setVisibility(View.GONE);
            // The ended branch shows the start timestamp as given, or blank text.
            if (!TextUtils.isEmpty(dataStr.getStartTimestamp())) {
                cb.setText(dataStr.getStartTimestamp());
            } else {
                cb.setText("");
            }
        }

        setContentBackgroundColor(data.getBgColor());

        applyDefaultSize();

    }
}
