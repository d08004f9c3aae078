/*
 * Shows a list of courses, each with a cover, title, teacher, popularity count, a paid or key icon
 * and, for courses whose end timestamp is "0", a start-time label. The course list is set or
 * extended by setData, appendData, mergeData and replaceData, which refresh the whole list with
 * notifyDataSetChanged. removeItem animates a single removal and schedules a full refresh two
 * seconds later through the handler. The adapter is the click listener of every row: the row's tag
 * holds its command, whose content is opened as a link.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.list.CourseListData;
import com.pririfen.seller.course.bean.list.CourseListDataCmd;
import com.pririfen.seller.template.item.TimeUtils;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表Adapter
 */

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseListViewHolder> implements View.OnClickListener {

    /**
     * Compared with the item's type: "2" shows the money icon, "3" the key icon, and anything else
     * hides the icon slot.
     */
    private static String moneyType = "2";
    private static String keyType = "3";
    private Context context;
    private List<CourseListData> courses;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Message 1 triggers a full rebind; removeItem posts it so positions and the first-row top
     * margin are refreshed after the removal animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_course_all_list_item, parent, false);
        return new CourseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseListViewHolder holder, int position) {
        // Reset to the placeholder before loading, so a recycled row does not keep the previous
        // course's cover while the new one loads.
        holder.coverImage.setImageResource(R.drawable.module_default_img_second);
        // Only the first row gets a 20 dp top margin; the else branch sets it back to 0 because
        // holders are reused across positions.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(20.0F);
            holder.rootView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(0.0F);
            holder.rootView.setLayoutParams(layoutParams);
        }

        CourseListData item = courses.get(position);
        holder.coverImage.loadUrl(item.getImageUrl());
        holder.titleView.setText(item.getTitle());
        holder.teacherView.setText(item.getTeacher());

        // An empty pv leaves the label blank; "128" becomes "128人气".
        String pv = "";
        if (!TextUtils.isEmpty(item.getPv())) {
            pv = item.getPv() + "人气";
        }
        holder.pvView.setText(pv);

        if (TextUtils.equals(item.getType(), moneyType)) {
            holder.keyImage.setVisibility(View.VISIBLE);
            holder.keyImage.setImageResource(R.drawable.course_money);
        } else if (TextUtils.equals(item.getType(), keyType)) {
            holder.keyImage.setVisibility(View.VISIBLE);
            holder.keyImage.setImageResource(R.drawable.course_key);
        } else {
            holder.keyImage.setVisibility(View.INVISIBLE);
        }

        // The command travels in the tag so the shared onClick can read it without knowing the
        // position.
        holder.rootView.setTag(item.getCommand());
        holder.rootView.setOnClickListener(this);

        // An end timestamp of exactly "0" shows the start-time label and the line; livingImage is
        // passed to TimeUtils.getStartTimeText instead of being set here. Otherwise the line,
        // image and label are all hidden.
        if (TextUtils.equals(item.getEndTimestamp(), "0")) {

            holder.livingLabel.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            String start = TimeUtils.getStartTimeText(item.getStartTimestamp(), holder.livingImage);
            holder.livingLabel.setText(start);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.livingImage.setVisibility(View.GONE);
            holder.livingLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * courses must already exist, set by setData, appendData or mergeData; the list is emptied and
     * refilled in place.
     */
    public void replaceData(List<CourseListData> datas) {
        courses.clear();
        courses.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The first call adopts the caller's list itself rather than a copy, so later appends also
     * change that list; null input is ignored once a list exists.
     */
    public void appendData(List<CourseListData> currentData) {
        if (courses == null) {
            courses = currentData;
            notifyDataSetChanged();
        } else if (currentData != null) {
            courses.addAll(currentData);
            notifyDataSetChanged();
        }
    }

    /**
     * Page 0 replaces the current rows and any other page appends; e.g. 10 rows plus page 1 with
     * 10 items gives 20, while page 0 with 10 items gives 10.
     */
    public void mergeData(List<CourseListData> currentData,int requestPage) {
        if (courses == null) {
            courses = currentData;
            notifyDataSetChanged();
        } else if (currentData != null) {
            if (requestPage == 0) {
                courses.clear();
            }
            courses.addAll(currentData);
            notifyDataSetChanged();
        }
    }


    /**
     * Always starts from a new ArrayList and copies currentData into it.
     */
    public void setData(List<CourseListData> currentData) {
        courses = new ArrayList<>();
        if (currentData != null) {
            courses.addAll(currentData);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除课程
     */
    public void removeItem(int position) {
        // Only the removed row is notified; rows after it keep their old bound positions until the
        // delayed message 1 rebinds everything 2000 ms later.
        courses.remove(position);
        notifyItemRemoved(position);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    static class CourseListViewHolder extends RecyclerView.ViewHolder {
        ILImageView coverImage;
        TextView titleView;
        TextView pvView;
        TextView teacherView;
        TextView livingLabel;
        ImageView keyImage, livingImage;
        View rootView, lineView;

        public CourseListViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = itemView.findViewById(R.id.iv_course_all_list_bg);
            titleView = itemView.findViewById(R.id.tv_course_all_list_title);
            pvView = itemView.findViewById(R.id.tv_course_all_list_pv);
            teacherView = itemView.findViewById(R.id.tv_course_all_list_name);
            livingLabel = itemView.findViewById(R.id.tv_course_all_list_living);
            keyImage = itemView.findViewById(R.id.iv_course_all_list_key);
            livingImage = (ImageView) itemView.findViewById(R.id.iv_course_all_list_living);

            lineView = itemView.findViewById(R.id.v_line);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows without a tag, or whose command has no content, do nothing; the cast relies on
        // every tag being the CourseListDataCmd set in onBindViewHolder.
        if (null != v.getTag()) {
            CourseListDataCmd cmd = (CourseListDataCmd) v.getTag();
            if (null != cmd.getContent()) {
                WebUrlUtil.openLink(context, cmd.getContent());
            }
        }
    }
}
