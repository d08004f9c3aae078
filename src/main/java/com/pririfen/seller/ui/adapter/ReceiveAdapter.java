/*
 * Binds community notification rows for a list of ReceiveBody items: cooking fills each row with
 * the sender name, avatar, message text, time and first news image, and picks which layout group
 * to show from messageType. createView inflates each row with this adapter as its click listener.
 * onClick reads the row's ItemViewHolder tag and opens the detail screen through startFreshDetail,
 * which goes through iShowViewOrActivity. The showEnd flag adds a bottom group under the last row,
 * and setList clears it each time the data is replaced. Links in the content text are handled only
 * after setmActivity has been called.
 */
package com.pririfen.seller.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.bean.community.ReceiveBody;
import com.pririfen.seller.ui.activity.FreshDetailV2Activity;
import com.pririfen.seller.util.AutoLinkSolveUtils;
import com.pririfen.seller.util.BnDateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

public class ReceiveAdapter extends MyBaseAdapter<List<ReceiveBody>, ReceiveBody> implements View.OnClickListener {
    /**
     * Used only for link handling in cooking; while it is null, the content text gets no link
     * processing.
     */
    private Activity mActivity;

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    /**
     * When true, the last row shows group_bottom; setList resets this to false, so it has to be
     * set again after each new list.
     */
    private boolean showEnd;

    public boolean isShowEnd() {
        return showEnd;
    }

    /**
     * Receives the startActivityForResult call in startFreshDetail; only the three-argument
     * constructor sets it.
     */
    private com.pririfen.seller.mvp.view.IShowViewOrActivity iShowViewOrActivity;

    public ReceiveAdapter(List<ReceiveBody> recieves, Context cxt, com.pririfen.seller.mvp.view.IShowViewOrActivity iShowViewOrActivity) {
        this(recieves, cxt);
        this.iShowViewOrActivity = iShowViewOrActivity;
    }

    private Context context;
    private com.pririfen.seller.ui.content.UserContent userContent;

    public ReceiveAdapter(List<ReceiveBody> recieves, Context context) {
        super(recieves);
        this.context = context;
        // Read once here; startFreshDetail takes the session key from it at click time.
        userContent = com.pririfen.seller.ui.content.UserContent.getUserContent(context);
    }

    @Override
    protected void cooking(@NonNull View itemView, @NonNull BnViewHolder converter, int position) {
        ReceiveBody receive = getListItem(position);
        // Type 3 hides the normal group and shows a fixed text in tv_message, and every other type
        // does the reverse, so a reused row never keeps the previous item's state.
        if (receive.messageType == 3) {
            ViewUtil.setChildViewVisibility(itemView, R.id.group_recieve_normal, View.GONE);
            ViewUtil.setChildViewVisibility(itemView, R.id.tv_message, View.VISIBLE);
            ViewUtil.setTextViewText(itemView, R.id.tv_message, "您的新鲜事入选[精选]啦~!\n点击可查看详情");
        } else {
            ViewUtil.setChildViewVisibility(itemView, R.id.group_recieve_normal, View.VISIBLE);
            ViewUtil.setChildViewVisibility(itemView, R.id.tv_message, View.GONE);
        }


        SimpleDraweeView headView = (SimpleDraweeView) converter.get(itemView, R.id.iv_user_head);
        SimpleDraweeView showImg = (SimpleDraweeView) converter.get(itemView, R.id.iv_feed_image);
        // A missing userInfo leaves both values null, so the name falls back to the fixed default
        // text and the avatar loader is called with a null URL.
        String showName = null;
        String headImageUrl = null;
        if (receive.userInfo != null) {
            showName = receive.userInfo.getNickname();
            headImageUrl = receive.userInfo.headImage;
        }
        showName = DVDTextUtils.replaceEmpty(showName, "游客");
        FrescoUtil.loadHttpImage(headView, headImageUrl);
        ViewUtil.setTextViewText(itemView, R.id.tv_user_showname, showName);
        // Type 1 gets a fixed like text, type 2 a fixed prefix followed by the content parsed as
        // HTML, and any other type, including 3, a plain ellipsis.
        String content = receive.messageType == 1 ? "为你的发现点了赞" : receive.messageType == 2 ? "评论了你的发现:" + Html.fromHtml(receive.content + "") : "……";
        ViewUtil.setTextViewText(itemView, R.id.tv_content, content);
        //为文章内容添加点击事件
        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        if (mActivity != null) {
            AutoLinkSolveUtils.solveTextLink(tvContent, mActivity);
        }
        ViewUtil.setTextViewText(itemView, R.id.tv_create_time, BnDateUtils.getFreshDate(context, receive.cTime));
        String imageUrl = null;
        // Only the first image of newsImages is shown; a null or empty list leaves imageUrl null,
        // and that null is still passed to the loader.
        if (receive.newsImages != null) {
            List<ImageInfo> newsImages = receive.newsImages;
            if (newsImages.size() > 0) {
                imageUrl = newsImages.get(0).imageUrl;
            }
        }
        FrescoUtil.loadHttpImage(showImg, imageUrl);
        // The footer appears only on the final row while showEnd is set, for example only at
        // position 4 of 5 items; hiding it elsewhere stops reused rows from carrying it.
        if (position == getCount() - 1 && isShowEnd()) {
            ViewUtil.setChildViewVisibility(itemView, R.id.group_bottom, View.VISIBLE);
        } else {
            ViewUtil.setChildViewVisibility(itemView, R.id.group_bottom, View.GONE);
        }
    }

    @Override
    public void setList(List<ReceiveBody> recieves) {
        super.setList(recieves);
        setShowEnd(false);
    }

    @Override
    protected View createView(int position) {
        View itemView = View.inflate(context, R.layout.item_recieve, null);
        itemView.setOnClickListener(this);
        return itemView;
    }

    /**
     * Passes the session key, the news id and the row position as extras, with 10400 as the
     * request code that the caller's result handling receives.
     */
    public void startFreshDetail(int position) {
        ReceiveBody receive = getListItem(position);
        Intent intent = new Intent(context, FreshDetailV2Activity.class);
        intent.putExtra("SESSKEY", userContent.getSessKey());
        intent.putExtra("news_id", receive.newsId);
        intent.putExtra("position", position);
        iShowViewOrActivity.startActivityForResult(intent, 10400);
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        switch (id) {
            case R.id.item_recieve:
                // Because of the instanceof check, a click on a view without an ItemViewHolder tag
                // is ignored.
                Object tag = view.getTag();
                if (tag instanceof ItemViewHolder) {
                    ItemViewHolder holder = (ItemViewHolder) tag;
                    startFreshDetail(holder.getPosition());
                }
                break;

        }
    }
}
