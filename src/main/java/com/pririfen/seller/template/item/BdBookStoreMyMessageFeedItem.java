/*
 * Shows a one-line summary of new likes and comments from two count strings on the body, and runs
 * the body's command when the message area is clicked. The click listener reads the command field,
 * which each bind updates after setting the text.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class BdBookStoreMyMessageFeedItem extends BaseFeedItem<FeedItemBodyData> {
    private TextView messageText;
    /**
     * Set by each bind; a click before the first bind passes null to the executor.
     */
    private FeedItemCommand command;

    public BdBookStoreMyMessageFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_book_store_my_information);
        messageText = findViewById(R.id.tv_my_information);
        RelativeLayout mesageContainer= findViewById(R.id.ll_my_message_click);
        // The listener is attached once and picks up whatever command the latest bind stored.
        mesageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedExecutor.execute(command);
            }
        });
    }

    @Override
    protected void onContentBound(FeedItemContent feed, FeedItemBodyData p) {
        super.onContentBound(feed, p);
        setContentBackgroundColor(p.getBgColor());

        // Empty or null counts are treated as absent. With likes empty and comments "3", the text
        // reports 3 comments. With both empty, or with the only present count equal to "0", the
        // no-new-messages text shows.
        if (TextUtils.isEmpty(p.getThumbsUpNum()) || TextUtils.isEmpty(p.getCommentNum())) {
            if(TextUtils.isEmpty(p.getThumbsUpNum())&&!TextUtils.isEmpty(p.getCommentNum())) {
                if(!TextUtils.equals(p.getCommentNum(),"0")) {
                    messageText.setText("新消息：" + p.getCommentNum() + "条评论");
                } else {
                    messageText.setText("暂无新消息");
                }
            } else if (!TextUtils.isEmpty(p.getThumbsUpNum()) && TextUtils.isEmpty(p.getCommentNum())) {
                if(!TextUtils.equals(p.getThumbsUpNum(), "0")) {
                    messageText.setText("新消息：" + p.getThumbsUpNum() + "条点赞");
                } else {
                    messageText.setText("暂无新消息");
                }
            } else {
                messageText.setText("暂无新消息");
            }

        } else if (TextUtils.equals(p.getThumbsUpNum(), "0") && TextUtils.equals(p.getCommentNum(), "0")) {
            // Both counts are present from here on; "0" on both means nothing new.
            messageText.setText("暂无新消息");
        }
        else if (!TextUtils.equals(p.getThumbsUpNum(), "0") && TextUtils.equals(p.getCommentNum(), "0")) {
            // A "0" count is left out: likes "5" with comments "0" shows only the likes part.
            messageText.setText("新消息：" + p.getThumbsUpNum() + "条点赞");
        } else if (TextUtils.equals(p.getThumbsUpNum(), "0") && !TextUtils.equals(p.getCommentNum(), "0")) {
            messageText.setText("新消息：" + p.getCommentNum() + "条评论");
        } else if (!"0".equals(p.getThumbsUpNum()) && !"0".equals(p.getCommentNum())) {
            // Neither count is "0": likes "5" and comments "2" give both parts, joined by two
            // spaces.
            messageText.setText("新消息：" + p.getThumbsUpNum() + "条点赞" + "  " + p.getCommentNum() + "条评论");
        } else {
            messageText.setText("暂无新消息");
        }

        // Stored after the text, so the click listener sends this bind's command.
        command = p.getCommand();


    }
}
