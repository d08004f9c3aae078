/*
 * Lists course search results and can add a trailing "no more" footer row. Each result shows
 * teacher, start time, read count, title and an optional price. The course type picks the layout:
 * type 1 shows the audio frame with its cover, type 2 puts a live icon before the title, and every
 * type other than 1 shows the normal cover. Tapping a row body opens web URLs inside
 * IndexDetailActivity and hands any other content to a DVDCommand. addFooter and removeFooter
 * change footerView, which getItemCount, getItemViewType and the view holder all consult, and
 * notify the single affected position.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.httpV3.model.course.CourseSearchResultList;
import com.pririfen.seller.template.item.TimeUtils;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.util.List;

/**
 * 课程搜索Adapter
 */

public class CourseSearchAdapter extends RecyclerView.Adapter<CourseSearchAdapter.SearchResultViewHolder> {

    private List<CourseSearchResultList> results;
    private Context context;

    public CourseSearchAdapter(Context context, List<CourseSearchResultList> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * The command runs only if the factory built one for this URL and checkAppUpdate(true) returns
     * true.
     */
    private void openCommand(String url) {
        DVDCommand command = DVDCommandFactory.createCommand(context, url);
        if (command != null && command.checkAppUpdate(true)) {
            command.executeCommand();
        }
    }

    /**
     * Two leading spaces are added: the ImageSpan covers the first (index 0 to 1) and the second
     * is left as the gap between icon and text. Bounds are set to the intrinsic size so the span
     * has a size to draw. Clearing the view and then appending replaces any text it already had.
     */
    public void appendIconText(TextView v, String text, int iconRes) {
        String name = "  " + text;
        SpannableString ss = new SpannableString(name);
        Drawable drawable = context.getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText("");
        v.append(ss);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is only produced for the footer row.
        if (footerView != null && viewType == 1) {
            return new SearchResultViewHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_search_result_item, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // The footer holder has none of the item views, so binding stops here.
        if (getItemViewType(position) == 1) {
            return;
        }
        final CourseSearchResultList item = results.get(position);

        holder.teacherView.setText(item.getTeacherName());
        // A null or non-numeric start time makes Long.parseLong throw; the exception is printed
        // and timeView keeps its earlier text.
        try {
            String time = TimeUtils.formatFullDateTime(Long.parseLong(item.getStartTime()));
            holder.timeView.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.hotView.setText(item.getReadTimes());

        holder.titleView.setText(item.getCourseTitle());
        //金额
        if (!TextUtils.isEmpty(item.getCoursePrice())) {
            // An empty or null price hides the label; "19.9" shows as "¥ 19.9".
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText("¥ " + item.getCoursePrice());
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        // Type 2 replaces the title set just above with the icon version; 0, -1 and unlisted types
        // keep the plain title.
        switch (item.getCourseType()) {
            case 0:
            case -1:
                break;
            case 1://音频
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.coverImage.setVisibility(View.GONE);
                holder.audioCoverImage.loadUrl(item.getCourseCover());

                break;
            case 2://直播
                appendIconText(holder.titleView, item.getCourseTitle(), R.drawable.icon_live_video);
                break;
        }
        // Paired with case 1: every other type switches a recycled holder back to the normal cover
        // and hides the audio frame.
        if (item.getCourseType() != 1) {
            holder.audioLayout.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.coverImage.loadUrl(item.getCourseCover());
        }

        // item is captured at bind time, and the listener is replaced on every bind so it always
        // matches the row's current data. Web URLs are rewritten by buildShopUrl and passed as the
        // "cururl" extra.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getCommand().getContent();
                if (WebUrlUtil.isWebUrl(url)) {
                    String cururl = WebUrlUtil.buildShopUrl(url);
                    Intent intent = new Intent(context, IndexDetailActivity.class);
                    intent.putExtra("cururl", cururl);
                    context.startActivity(intent);
                } else {
                    openCommand(url);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the results; e.g. 10 results with a footer give 11.
        if (footerView == null) {
            return results.size();
        } else if (footerView != null) {
            return results.size() + 1;
        } else {
            return results.size();
        }
    }

    /**
     * Calling this with no footer does nothing. The footer is cleared before counting, so
     * getItemCount already equals results.size(), the footer's old position.
     */
    public void removeFooter() {
        if (footerView == null) {
            return;
        }
        footerView = null;
        notifyItemRemoved(getItemCount());
    }

    public void addFooter() {
        // Calling again while a footer is present changes nothing.
        if (footerView != null) {
            return;
        }
        View view = View.inflate(context, R.layout.dvd_footer_layout, null);
        if (footerView == null) {
            footerView = view;
            TextView textView = view.findViewById(R.id.tv_nomore);
            // The cast assumes tv_nomore sits in a LinearLayout in dvd_footer_layout; its width is
            // forced to the screen width and its height to 100 px.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            linearParams.width = ScreenUtils.getWidthPixels();
            linearParams.height = 100;
            textView.setLayoutParams(linearParams);
        }
        // With the footer now counted, getItemCount() - 1 equals results.size(), the footer's new
        // position.
        if (getItemCount() > 0) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return 2;
        } else {
            // Only the last position is type 1, and only while a footer exists; all results are
            // type 2.
            if (footerView != null && position == getItemCount() - 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    private View footerView;

    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        ILImageView coverImage;
        ILImageView audioCoverImage;
        TextView titleView;
        TextView teacherView;
        TextView hotView;
        TextView timeView;
        LinearLayout contentLayout;
        TextView priceView;
        FrameLayout audioLayout;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            // The footer view is wrapped unchanged, leaving every item field null.
            if (itemView == footerView) {
                return;
            }
            coverImage = itemView.findViewById(R.id.sdv_item_img);
            audioCoverImage = itemView.findViewById(R.id.sdv_item_img_audio);
            titleView = itemView.findViewById(R.id.tv_course_all_list_title);
            teacherView = itemView.findViewById(R.id.tv_name);
            hotView = itemView.findViewById(R.id.tv_person_hot);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.tv_money);
            contentLayout = itemView.findViewById(R.id.ll_body);
            audioLayout = itemView.findViewById(R.id.fl_audio);
        }
    }
}
