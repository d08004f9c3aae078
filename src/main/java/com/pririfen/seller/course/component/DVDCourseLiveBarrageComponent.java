/*
 * Drives a barrage panel of recent course text messages inside a given parent view. The panel has
 * a RecyclerView whose adapter list is trimmed to five entries, open and close buttons that swap
 * the list for a collapsed bar, and a comment counter. The adapter's list starts with one empty
 * placeholder message, and whatever sits at position 0 is bound invisible. addMessage appends,
 * drops the oldest entries from the head and scrolls toward the end. A tap on a shown row notifies
 * the listener set through setOnOpenBarrageListener.
 */
package com.pririfen.seller.course.component;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.util.DVDCourseNumberUtil;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.view.BnRoundLayout;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class DVDCourseLiveBarrageComponent implements View.OnClickListener {
    private Context mContext;
    private View mParentView;
    private RelativeLayout mBarrageParentView;
    private FamiliarRecyclerView mFamiliarRecyclerView;
    private DVDCourseBarrageAdapter mDVDCourseBarrageAdapter;
    private BnRoundLayout mOpenBnRoundLayout;
    private BnRoundLayout mCloseBnRoundLayout;
    private RelativeLayout mOpenRelativeLayout;
    private TextView mCommentCountTextView;


    /**
     * Looks up all views and wires the clicks at once, so parentView must already contain the
     * barrage layout.
     */
    public DVDCourseLiveBarrageComponent(Context context, View parentView) {
        mContext = context;
        mParentView = parentView;

        initView();
    }

    private void initView() {
        mBarrageParentView = mParentView.findViewById(R.id.rl_course_barrage_parent);
        mFamiliarRecyclerView = mParentView.findViewById(R.id.rcy_course_barrage_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mFamiliarRecyclerView.setLayoutManager(linearLayoutManager);
        // Spaces the rows 5 dp apart, converted to pixels for the current screen.
        mFamiliarRecyclerView.setDividerHeight(DimensUtils.dp2px(5));

        mDVDCourseBarrageAdapter = new DVDCourseBarrageAdapter(mContext);
        mFamiliarRecyclerView.setAdapter(mDVDCourseBarrageAdapter);

        mOpenBnRoundLayout = mParentView.findViewById(R.id.iv_course_barrage_start);
        mOpenBnRoundLayout.setOnClickListener(this);

        mCloseBnRoundLayout = mParentView.findViewById(R.id.iv_course_barrage_close);
        mCloseBnRoundLayout.setOnClickListener(this);

        mOpenRelativeLayout = mParentView.findViewById(R.id.rl_course_barrage_open);
        mCommentCountTextView = mParentView.findViewById(R.id.tv_course_comment_count);



        // Starts expanded: the list and the close button are visible and the collapsed bar is
        // hidden.
        showLBarrageLayout(true);
    }

    @Override
    public void onClick(View v) {
        // Only the open and close buttons register this listener; any other id falls through with
        // no effect.
        switch (v.getId()) {
            case R.id.iv_course_barrage_start: {
                showLBarrageLayout(true);
            }
            break;
            case R.id.iv_course_barrage_close: {
                showLBarrageLayout(false);
            }
            break;
        }
    }

    /**
     * The list and the close button always share one visibility, and the collapsed bar takes the
     * opposite one.
     */
    private void showLBarrageLayout(boolean isOpen) {
        if (isOpen) {
            mFamiliarRecyclerView.setVisibility(View.VISIBLE);
            mCloseBnRoundLayout.setVisibility(View.VISIBLE);
            mOpenRelativeLayout.setVisibility(View.GONE);
        } else {
            mFamiliarRecyclerView.setVisibility(View.GONE);
            mCloseBnRoundLayout.setVisibility(View.GONE);
            mOpenRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single add can push the size past five by at most one, so one poll of the head restores
     * the limit: 5 held plus one is 6, and one poll leaves 5.
     */
    public void addMessage(DVDCourseTextMessage dvdCourseTextMessage) {
        if (dvdCourseTextMessage != null) {
            LinkedList<DVDCourseTextMessage> list = mDVDCourseBarrageAdapter.getDataList();
            list.add(dvdCourseTextMessage);
            if (list.size() > 5) {
                list.poll();
            }
            mDVDCourseBarrageAdapter.notifyDataSetChanged();
            mFamiliarRecyclerView.smoothScrollToPosition(list.size());
        }
    }

    /**
     * Drops entries from the head until at most 5 remain. Example: 5 held plus 3 added is 8; three polls leave 5.
     */
    public void addMessage(List<DVDCourseTextMessage> list) {
        // A null list is ignored, but an empty list still triggers a refresh and a scroll.
        if (list != null) {
            LinkedList<DVDCourseTextMessage> dataList = mDVDCourseBarrageAdapter.getDataList();
            dataList.addAll(list);
            while (dataList.size() > 5) {
                dataList.poll();
            }
            mDVDCourseBarrageAdapter.notifyDataSetChanged();
            mFamiliarRecyclerView.smoothScrollToPosition(dataList.size());
        }
    }

    /**
     * Delegates to the adapter, which calls onPenBarrage when the content of a shown row is
     * tapped.
     */
    public void setOnOpenBarrageListener(OnOpenBarrageListener onOpenBarrageListener){
        mDVDCourseBarrageAdapter.setOnOpenBarrageListener(onOpenBarrageListener);
    }

    /**
     * Shows or hides the whole barrage area, including the collapsed bar, whereas onClick only
     * switches views inside it.
     */
    public void showBarrage(){
        if(mBarrageParentView != null){
            mBarrageParentView.setVisibility(View.VISIBLE);
        }
    }

    public void disBarrage(){
        if(mBarrageParentView != null){
            mBarrageParentView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text exactly as given; refreshCommentCountByReceive later reads it back as a
     * number.
     */
    public void reFreshCommentCount(String commentCount){
        if(mCommentCountTextView != null){
            mCommentCountTextView.setText(commentCount);
        }
    }

    /**
     * Increments the count held in the TextView text itself, not in a field: text "12" becomes
     * "13". The value parsed from non-numeric text depends on DVDCourseNumberUtil.getIntByString.
     */
    public void refreshCommentCountByReceive(){
        if(mCommentCountTextView != null){
            int commentCount = 0;
            if(mCommentCountTextView.getText() != null){
                commentCount = DVDCourseNumberUtil.getIntByString(mCommentCountTextView.getText().toString());
            }
            commentCount = commentCount + 1;
            mCommentCountTextView.setText(String.valueOf(commentCount));
        }
    }

    public interface OnOpenBarrageListener {
        void onPenBarrage();

    }

    /**
     * Keeps rows in a LinkedList so that addMessage can drop the oldest one with poll.
     */
    static class DVDCourseBarrageAdapter extends RecyclerView.Adapter<DVDCourseBarrageAdapter.CustomViewHolder> {
        private Context mContext;
        private DisplayImageOptions mRoundImageOption;
        private LinkedList<DVDCourseTextMessage> mDataList;
        private OnOpenBarrageListener mOnOpenBarrageListener;

        DVDCourseBarrageAdapter(Context context){
            mDataList=new LinkedList<>();
            mContext = context;
            // Built once and reused for every avatar load.
            mRoundImageOption = ImageloaderConfigConstants.getRoundImageOption(DimensUtils.dp2px(12.5F),
                    R.drawable.ic_head_default);
            // This placeholder, flagged empty, occupies index 0, which onBindViewHolder never
            // fills with content.
            DVDCourseTextMessage dvdCourseTextMessage = new DVDCourseTextMessage();
            dvdCourseTextMessage.setEmpty(true);
            mDataList.add(dvdCourseTextMessage);
        }

        public void setOnOpenBarrageListener(OnOpenBarrageListener onOpenBarrageListener) {
            mOnOpenBarrageListener = onOpenBarrageListener;
        }

        public LinkedList<DVDCourseTextMessage> getDataList(){
            return mDataList;
        }

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params on the root of item_course_barrage
            // are not applied.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_barrage, null);
            CustomViewHolder viewHolder = new CustomViewHolder(itemView);
            viewHolder.mBrlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isShown is false for the invisible position-0 row and for rows under a
                    // hidden parent, so taps there do not notify the listener.
                    if (view.isShown() && mOnOpenBarrageListener != null) {
                        mOnOpenBarrageListener.onPenBarrage();
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            // Position 0 is set to INVISIBLE rather than GONE, so it keeps its height. The else
            // branch resets the visibility because holders are recycled between positions.
            if(position == 0){
                holder.itemView.setVisibility(View.INVISIBLE);
            }
            else {
                holder.itemView.setVisibility(View.VISIBLE);
                DVDCourseTextMessage dvdCourseTextMessage = mDataList.get(position);
                DVDZBUserInfo userInfo = dvdCourseTextMessage.getUserInfo();
                // A missing user or head uri leaves headUrl null, and that null is passed to the
                // image loader unchanged.
                String headUrl = null;
                if (userInfo != null) {
                    if (userInfo.getHeadUri() != null) {
                        headUrl = userInfo.getHeadUri().toString();
                    }
                }
                ImageLoader.getInstance().displayImage(headUrl, holder.mHeadImageView, mRoundImageOption);
                // Content is URI-decoded before display: "a%20b" shows as "a b".
                String content = Uri.decode(dvdCourseTextMessage.getContent());
                holder.mHeadTextView.setText(content);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public static class CustomViewHolder extends RecyclerView.ViewHolder {
            private ImageView mHeadImageView;
            private TextView mHeadTextView;
            private View mBrlContent;

            public CustomViewHolder(@NonNull View itemView) {
                super(itemView);
                mHeadImageView = itemView.findViewById(R.id.iv_course_barrage_head);
                mHeadTextView = itemView.findViewById(R.id.tv_course_barrage_content);
                mBrlContent = itemView.findViewById(R.id.brl_course_barrage_content);
            }
        }


    }
}
