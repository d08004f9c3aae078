/*
 * Backs a ListView of chat messages that enter one at a time: refreshItemDown puts a message at
 * the top, refreshItemUp puts it at the bottom, and both skip a message equal to one already held.
 * getView binds the sender's decoded name and avatar, the decoded text and a formatted send time.
 * It then shows or hides an answer button according to the user role set through setStrUserRole.
 * Tapping that button hands the row's message to the hosting DVDCourseLiveActivity through
 * onAnswer.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.view.BnRoundLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天适配器
 */

public class DVDCourseCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "DVDCourseCommentAdapter";
    /**
     * Created lazily by the first refresh call; until then it is null, which getCount reports as
     * zero rows.
     */
    private List<DVDCourseTextMessage> dvdCourseTextMessages;
    private Context context;
    private DisplayImageOptions mImageOptions;
    private ImageLoader mImageLoader;
    /**
     * Role codes read in getView: "0" and "1" show the answer button and "2" hides it. An empty or
     * null value is replaced by "2" the first time a row is bound.
     */
    private String strUserRole;

    public DVDCourseCommentAdapter(Context context) {
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
        mImageOptions = ImageloaderConfigConstants.getRoundImageOption(DimensUtils.dp2px(20), R.drawable.ic_head_default);
    }

    /**
     * 设置用户身份
     *
     * @param strUserRole
     */
    public void setStrUserRole(String strUserRole) {
        this.strUserRole = strUserRole;
    }

    /**
     * 刷新 - 下拉带来的刷新
     *
     * @param textMessage
     */
    public void refreshItemDown(DVDCourseTextMessage textMessage) {

        // A null message is ignored. A duplicate, judged by equals in a linear scan over every
        // held message, returns before anything is added, so the view is not refreshed either.
        if (textMessage != null) {
            if (dvdCourseTextMessages == null) {
                dvdCourseTextMessages = new ArrayList<>();
            }

            if (!dvdCourseTextMessages.isEmpty()) {
                for (int i = 0; i < dvdCourseTextMessages.size(); i++) {
                    if (dvdCourseTextMessages.get(i).equals(textMessage)) {
                        return;
                    }
                }
            }
            // Index 0 puts the message at the top, shifting every held message down by one.
            dvdCourseTextMessages.add(0, textMessage);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新聊天力表数据 - 上拉的刷新
     *
     * @param textMessage
     */
    public void refreshItemUp(DVDCourseTextMessage textMessage) {

        if (textMessage != null) {
            if (dvdCourseTextMessages == null) {
                dvdCourseTextMessages = new ArrayList<>();
            }

            if (!dvdCourseTextMessages.isEmpty()) {
                for (int i = 0; i < dvdCourseTextMessages.size(); i++) {
                    if (dvdCourseTextMessages.get(i).equals(textMessage)) {
                        return;
                    }
                }
            }

            // Appends at the end, the opposite side from refreshItemDown.
            dvdCourseTextMessages.add(textMessage);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return dvdCourseTextMessages == null ? 0 : dvdCourseTextMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return dvdCourseTextMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomViewHolder holder;
        // A recycled row keeps its holder in the view tag, so child views are looked up only once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_comment, null);
            holder = new CustomViewHolder();
            holder.mHeadImageView = (ImageView) convertView.findViewById(R.id.iv_course_comment_head);
            holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_course_comment_time);
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_course_comment_name);
            holder.mContentTextView = (TextView) convertView.findViewById(R.id.tv_course_comment_content);
            holder.mASKBRoundLayout = (BnRoundLayout) convertView.findViewById(R.id.bnl_course_comment_ask);
            convertView.setTag(holder);

        } else {
            holder = (CustomViewHolder) convertView.getTag();
        }
        DVDCourseTextMessage messageList = dvdCourseTextMessages.get(position);
        if (messageList != null) {
            DVDZBUserInfo userInfo = messageList.getUserInfo();
            // Without user info, the name is cleared and the avatar reset, so a recycled row does
            // not keep the previous sender.
            if (userInfo != null) {
                // 名字
                holder.mNameTextView.setText(DVDTextUtils.secretive(Uri.decode(userInfo.getUserName())));
                // 设置头像
                if (userInfo.getHeadUri() != null) {
                    mImageLoader.displayImage(userInfo.getHeadUri().toString(), holder.mHeadImageView, mImageOptions);
                } else {
                    // A pending load for a recycled row is cancelled before the default head is
                    // set, so a late image from an earlier message cannot replace it.
                    mImageLoader.cancelDisplayTask(holder.mHeadImageView);
                    holder.mHeadImageView.setImageResource(R.drawable.ic_head_default);
                }
            } else {
                holder.mNameTextView.setText(null);
                mImageLoader.cancelDisplayTask(holder.mHeadImageView);
                holder.mHeadImageView.setImageResource(R.drawable.ic_head_default);
            }
            // Uri.decode turns percent escapes back into text, so "a%20b" displays as "a b".
            String content = Uri.decode(messageList.getContent());
            holder.mContentTextView.setText(content);
            // 时间
            String time = DVDDateUtil.showTime(new Date(DVDDateUtil.getLongTime(messageList.getSendTime())), null);
            holder.mTimeTextView.setText(time);
        }

        // The default is written into the field, so it persists for every later row until
        // setStrUserRole changes it.
        if (TextUtils.isEmpty(strUserRole)) {
            strUserRole = "2";
        }
        // The tag is set even when the message is null; onClick then sees a null tag and does
        // nothing.
        holder.mASKBRoundLayout.setTag(messageList);
        holder.mASKBRoundLayout.setOnClickListener(this);
        // A role other than "0", "1" or "2" matches no case, so the button keeps whatever
        // visibility the recycled row last had.
        switch (strUserRole) {
            case "2": {
                holder.mASKBRoundLayout.setVisibility(View.GONE);
                break;
            }
            case "0":
            case "1": {
                holder.mASKBRoundLayout.setVisibility(View.VISIBLE);
                break;
            }


        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bnl_course_comment_ask: {
                if (v.getTag() != null) {
                    try {
                        DVDCourseTextMessage tag = (DVDCourseTextMessage) v.getTag();
                        // The context must be a DVDCourseLiveActivity. With any other context, the
                        // ClassCastException is caught and logged, and the tap has no effect.
                        DVDCourseLiveActivity activity = (DVDCourseLiveActivity) context;
                        activity.onAnswer(tag);
                    } catch (Exception e) {
                        Log.e(TAG, "onClick: ", e);
                    }
                }

                break;
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, and returns null before the first message
     * arrives.
     */
    public List<DVDCourseTextMessage> getmMessageList() {
        return dvdCourseTextMessages;
    }

    public class CustomViewHolder {
        ImageView mHeadImageView;
        TextView mTimeTextView;
        TextView mNameTextView;
        TextView mContentTextView;
        BnRoundLayout mASKBRoundLayout;
    }
}
