/*
 * Shows course entries in a RecyclerView list: each row gets a cover image, title, teacher, a
 * popularity line, a type badge and, for rows whose end timestamp is "0", a start-time label. Rows
 * arrive through refreshData, which adopts the first page and appends later ones, or through
 * refreshDataOnChange, which replaces the whole list. Each bound row carries its course command as
 * a view tag, and the adapter itself is the shared click listener that reads that tag back and
 * runs the command built from it.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.course.model.live.DVDCourseLiveAllListCourseData;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.template.item.StartTimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DVDCourseAllListAdapter extends RecyclerView.Adapter<DVDCourseAllListAdapter.CustomViewHolder>
        implements View.OnClickListener {

    private static final int CHINA_TIME_ZONE = 28800;//中国时差
    private static final int ONE_DAY_SECOND = 86400;//一天的秒数

    private static String TYPE_ONE = "1";
    private static String TYPE_TWO = "2";
    private static String TYPE_THREE = "3";
    /**
     * Null until the first refreshData call; getItemCount treats null as zero rows.
     */
    private List<DVDCourseLiveAllListCourseData> dataList;
    private Context context;
    private ImageLoader mImageLoader;
    /**
     * Built once with power-of-two sampling, so covers are decoded at reduced size and every row
     * reuses the same options.
     */
    private DisplayImageOptions mRectangleImageOptions;


    public DVDCourseAllListAdapter(Context context) {
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
        mRectangleImageOptions = ImageloaderConfigConstants.builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public void refreshData(List<DVDCourseLiveAllListCourseData> data) {
        // The first non-null page is kept as the list object itself, so later pages are appended
        // into that same object. A null page on the first call leaves dataList null, and the next
        // call is again treated as the first.
        if (dataList == null) {//第一页刷新
            dataList = data;
            notifyDataSetChanged();
        } else if (data != null) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike refreshData, this copies the entries into a new list. A null argument yields an empty
     * list, and the next refreshData call then appends to it instead of adopting its page.
     */
    public void refreshDataOnChange(List<DVDCourseLiveAllListCourseData> data){
        dataList = new ArrayList<>();
        if(data != null){
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_course_all_list_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        DVDCourseLiveAllListCourseData courseData = dataList.get(position);
        // 设置封面
        mImageLoader.displayImage(courseData.getImageUrl(), holder.mImageView, mRectangleImageOptions);
        holder.mTitleImageView.setText(courseData.getTitle());
        holder.mNameTextView.setText(courseData.getTeacher());
        // pv 人气
        String pv = "";
        // An empty string is set rather than skipping setText, so a recycled row never keeps the
        // previous course's count; for example, pv "120" shows "120人气".
        if (!TextUtils.isEmpty(courseData.getPv())) {
            pv = courseData.getPv() + "人气";
        }
        holder.mPVTextView.setText(pv);
        // Type "2" shows the money badge and "3" the key badge. Any other value, null included,
        // hides the badge with INVISIBLE so the row keeps its layout space.
        if (TextUtils.equals(courseData.getType(), TYPE_TWO)) {
            holder.mKeyImageView.setVisibility(View.VISIBLE);
            holder.mKeyImageView.setImageResource(R.drawable.course_money);
        } else if (TextUtils.equals(courseData.getType(), TYPE_THREE)) {
            holder.mKeyImageView.setVisibility(View.VISIBLE);
            holder.mKeyImageView.setImageResource(R.drawable.course_key);
        } else {
            holder.mKeyImageView.setVisibility(View.INVISIBLE);
        }
        // The tag carries the command object that onClick casts back, so it must stay a
        // CommandContent.
        holder.itemView.setTag(courseData.getCommand());
        //点击事件
        holder.itemView.setOnClickListener(this);

        // Only an end timestamp of exactly "0" takes this branch. The live round image is not made
        // visible here; it is handed to StartTimeUtil.getStartTime together with the start
        // timestamp.
        if (TextUtils.equals("0", courseData.getEndTimestamp())) {

            holder.mEndRoundImageView.setVisibility(View.VISIBLE);
            holder.mLiveTextView.setVisibility(View.VISIBLE);
            holder.mLiveTextView.setText(StartTimeUtil.getStartTime(courseData.getStartTimestamp(), holder.mLiveRoundImageView));
        } else {

            // All three indicators are hidden so that a row recycled from the other branch shows
            // none of them.
            holder.mLiveRoundImageView.setVisibility(View.GONE);
            holder.mLiveTextView.setVisibility(View.GONE);
            holder.mEndRoundImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        DVDCourseLiveAllListCourseData.CommandContent commondContent = (DVDCourseLiveAllListCourseData.CommandContent) v.getTag();
        if (commondContent.getContent() != null) {
            DVDCommand command = DVDCommandFactory.createCommand(context, commondContent.getContent());
            // The factory may return null for content it cannot map, and the command runs only
            // when checkAppUpdate(true) returns true.
            if (command != null && command.checkAppUpdate(true)) {
                command.executeCommand();
            }
        }

    }


    /**
     * Looks up each child view once when a row is inflated, so binding does no repeated
     * findViewById calls.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView mImageView;
        TextView mTitleImageView;
        TextView mPVTextView;
        TextView mNameTextView;
        TextView mLiveTextView;
        ImageView mKeyImageView;
        ImageView mLiveRoundImageView;
        ImageView mEndRoundImageView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mImageView = itemView.findViewById(R.id.iv_course_all_list_bg);
            mTitleImageView = itemView.findViewById(R.id.tv_course_all_list_title);
            mPVTextView = itemView.findViewById(R.id.tv_course_all_list_pv);
            mNameTextView = itemView.findViewById(R.id.tv_course_all_list_name);
            mLiveTextView = itemView.findViewById(R.id.tv_course_all_list_living);
            mKeyImageView = itemView.findViewById(R.id.iv_course_all_list_key);
            mLiveRoundImageView = itemView.findViewById(R.id.iv_course_all_list_living);
            mEndRoundImageView = itemView.findViewById(R.id.iv_course_all_list_end);
        }
    }

}
