/*
 * A single course card that inflates its own layout. bind fills in the cover, title, teacher, read
 * count, time and price from a FeedItemCourseContent and switches between a live state and a timed
 * state. A click forwards the content's command to the listener given by setFeedExecutor.
 * BdCourse6PagerLayout calls bind and then setFeedExecutor for each of its three cards.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemCourseContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

public class BdCourse6ItemLayout extends RelativeLayout {
    private ILImageView coverImage;
    private TextView titleText;
    private TextView timeText;
    private TextView readTimesText;
    private TextView priceText;
    private TextView teacherNameText;
    /**
     * Stays null until setFeedExecutor is called; a click before that does nothing.
     */
    private FeedItemListener feedExecutor;
    private ImageView liveBadge;
    private LinearLayout finishedLayout;
    private View timeLeftLine;

    public BdCourse6ItemLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.template_course_recomment_item, this);
        coverImage = findViewById(R.id.iv_course_recommend_img);
        titleText = findViewById(R.id.iv_course_recommend_title);
        timeText = findViewById(R.id.iv_course_recommend_time);
        readTimesText = findViewById(R.id.iv_course_recommend_pv);
        priceText = findViewById(R.id.iv_course_recommend_money);
        teacherNameText = findViewById(R.id.iv_course_recommend_name);
        liveBadge = findViewById(R.id.course_6_on_living);
        timeLeftLine = findViewById(R.id.v_course_time_left_line);
        finishedLayout = findViewById(R.id.lly_course_6_live_finish);
    }

    public void bind(FeedItemCourseContent content) {
        if (content != null) {
            String cover = content.getCourseCover();
            // An empty or null cover URL is passed on as a null Uri rather than parsed.
            coverImage.loadBitmap(TextUtils.isEmpty(cover) ? null : Uri.parse(cover));
            titleText.setText(content.getCourseTitle());
            teacherNameText.setText(content.getTeacherName());
            // Provisional text only: both branches below overwrite timeText.
            timeText.setText(content.getStartTimestamp());
            readTimesText.setText(content.getReadTimes());
            // Reset on every bind because the view is reused, and the empty-timestamp branch below
            // may have hidden it.
            timeLeftLine.setVisibility(View.VISIBLE);
            // An endTime of exactly "0" selects the live state, which shows the badge and
            // finishedLayout and builds the time text through TimeUtils from startTime and the
            // badge; a null endTime falls into the else branch.
            if (TextUtils.equals(content.getEndTime(), "0")) {
                finishedLayout.setVisibility(VISIBLE);
                liveBadge.setVisibility(VISIBLE);
                timeText.setText(TimeUtils.getStartTimeText(content.getStartTime(), liveBadge));
            } else {
                liveBadge.setVisibility(GONE);
                finishedLayout.setVisibility(GONE);
                // Without a start timestamp, the time text is cleared and its separator line is
                // hidden.
                if (!TextUtils.isEmpty(content.getStartTimestamp())) {
                    timeText.setText(content.getStartTimestamp());
                } else {
                    timeText.setText("");
                    timeLeftLine.setVisibility(View.GONE);
                }
            }
            // An empty price hides the price view, and any other value shows it as given.
            if (TextUtils.isEmpty(content.getPrice())) {
                priceText.setVisibility(GONE);
            } else {
                priceText.setVisibility(VISIBLE);
                priceText.setText(content.getPrice());
            }
            // The command is fixed at bind time, but feedExecutor is read when the click happens,
            // so a listener set after bind still receives it.
            final FeedItemCommand command = content.getCommand();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedExecutor != null) {
                        feedExecutor.onCommand(command);
                    }
                }
            });
        }
    }

    public void setFeedExecutor(FeedItemListener feedExecutor) {
        this.feedExecutor = feedExecutor;
    }

    /**
     * The XML constructors inflate as well; the pager layout gets these cards from its inflated
     * layout by id.
     */
    public BdCourse6ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BdCourse6ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
