/*
 * Binds each FeedMessageInfo to an item_recieve row and opens the feed detail when a row is
 * clicked. Type 3 rows hide the normal group and show a fixed featured message; types 1 and 2 get
 * praise or comment text. The activity sets the showEnd flag and setList clears it; while it is
 * set, a bottom group appears under the last row only. Every row shares this adapter as its click
 * listener, which finds the row's position from its BnViewHolder tag.
 */
package com.pririfen.seller.feed.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.constant.ActivityCode;
import com.pririfen.seller.feed.detail.FeedDetailActivity;
import com.pririfen.seller.httpV3.model.feed.FeedMessageInfo;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.adapter.MyBaseAdapter;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.TextClickSpanUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class FeedReceiveAdapter extends MyBaseAdapter<List<FeedMessageInfo>,FeedMessageInfo> implements View.OnClickListener{

    /**
     * Used to inflate rows, format dates and start the detail screen; the cast in startFreshDetail
     * requires it to be an Activity.
     */
    private Context context;



    void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    private boolean isShowEnd(){return showEnd;}

    private boolean showEnd;
    FeedReceiveAdapter(List<FeedMessageInfo> collection, Context context) {
        super(collection);
        this.context = context;
    }

    @Override
    protected void cooking(@NonNull View view, @NonNull BnViewHolder vh, int position) {
        FeedMessageInfo item = getListItem(position);
        // 3: featured notice
        if (item.getMessageType() == 3){
            vh.setChildViewVisibility(view,R.id.group_recieve_normal,View.GONE);
            vh.setChildViewVisibility(view,R.id.tv_message,View.VISIBLE);
            vh.setText(view,R.id.tv_message,"您的新鲜事入选[精选]啦~!\n点击可查看详情");
        }else {
            vh.setChildViewVisibility(view,R.id.group_recieve_normal,View.VISIBLE);
            vh.setChildViewVisibility(view,R.id.tv_message,View.GONE);
        }

        SimpleDraweeView iv_user_head = (SimpleDraweeView) vh.get(view,R.id.iv_user_head);
        SimpleDraweeView iv_feed_image = (SimpleDraweeView) vh.get(view,R.id.iv_feed_image);

        // A missing userInfo leaves both values null, so the name falls back to "游客" and no head
        // image URL is passed.
        String userShowName = null;
        String headImage = null;
        UserInformation userInfo = item.getUserInfo();
        if (userInfo!=null){
            userShowName = userInfo.getNickname();
            headImage = userInfo.headImage;
        }

        userShowName = DVDTextUtils.replaceEmpty(userShowName,"游客");
        FrescoUtil.loadHttpImage(iv_user_head,headImage);

        vh.setText(view, R.id.tv_user_showname, userShowName);

        String content = null;

        // 1: praise, 2: comment
        switch(item.getMessageType()){
            case 1: content = "为你的发现点了赞";break;
            case 2:
                String htmlComment = item.getContent();
                // A null comment is treated as empty. Html.fromHtml strips the tags and toString
                // drops the spans, so plain text follows the prefix.
                if (htmlComment==null){
                    htmlComment = "";
                }
                Spanned spannedComment = Html.fromHtml(htmlComment);
                content = "评论了你的发现:" + spannedComment.toString(); break;
            // Any other type, including 3, gets the placeholder text.
            default: content = "……";
        }
        vh.setText(view, R.id.tv_content, content);
        //solve text link.
        TextClickSpanUtil.solveTextLink((TextView) view.findViewById(R.id.tv_content), (Activity) mContext);
        vh.setText( view, R.id.tv_create_time, DVDDateUtil.getFreshDate(context,item.getCTime()));
        String imageUrl = null;
        // Only the first image is shown; a null or empty list passes a null URL.
        if (item.getNewsImages()!=null){
            List<ImageInfo> newsImages = item.getNewsImages();
            if (newsImages.size()>0){
                imageUrl = newsImages.get(0).imageUrl;
            }
        }
        FrescoUtil.loadHttpImage(iv_feed_image,imageUrl);

        // The end marker needs both the last position and the showEnd flag; every other row hides
        // the marker.
        if (position==getCount()-1&&isShowEnd()){
            vh.setChildViewVisibility(view, R.id.group_bottom, View.VISIBLE);
        }else {
            vh.setChildViewVisibility(view, R.id.group_bottom, View.GONE);
        }
    }

    @Override
    public void setList(List<FeedMessageInfo> feedReceiveInfoList) {
        super.setList(feedReceiveInfoList);
        // A new list clears the end marker until the activity sets it again.
        setShowEnd(false);
    }

    @Override
    protected View createView(int itemViewType) {
        View view = View.inflate(context, R.layout.item_recieve,null);
        // One listener serves every row, so onClick has to work out the position from the view's
        // tag.
        view.setOnClickListener(this);
        return view;
    }

    private void startFreshDetail(int position) {
        FeedMessageInfo feedReceiveInfo = getListItem(position);
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra(FeedDetailActivity.EXTRA_NEWS_ID,feedReceiveInfo.getNewsId());
        // Sends the position along with the news id, and starts the screen for a result.
        intent.putExtra("position",position);
        ((Activity)context).startActivityForResult(intent, ActivityCode.CODE_FRESH_DETAIL);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch(view.getId()){
            case R.id.item_recieve: {
                Object tag = view.getTag();
                // Rows without a BnViewHolder tag are ignored.
                if (tag instanceof BnViewHolder){
                    startFreshDetail(((BnViewHolder) tag).getPosition());
                }
            }
        }
    }
}
