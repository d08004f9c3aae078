/*
 * Renders a sign-in guide card with a description and button text. A tap anywhere on the card runs
 * the bound command for logged-in users or opens the login screen for guests. Each bind replaces
 * the texts, background colour and command. Every tap logs a book store entry whether or not the
 * user is logged in.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class BdBookStoreSignGuideFeedItem extends BaseFeedItem<FeedItemBodyData> {
    private TextView descText;
    private TextView buttonText;
    private FeedItemCommand command;

    public BdBookStoreSignGuideFeedItem(Context context) {
        super(context);
        setContentView(R.layout.layout_book_store_sign);
        RelativeLayout container = findViewById(R.id.container);
        descText = findViewById(R.id.tv_record_subscribe);
        buttonText = findViewById(R.id.tv_today_record);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    feedExecutor.execute(command);
                } else {
                    // Guests get the login activity in a new task, since context is not guaranteed
                    // to be an Activity. The stored command does not run.
                    Intent intent = new Intent(context, DVDLoginActivity.class);
                    intent.putExtra("extra_fragment", "login");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Logged after either branch, so it counts taps rather than successful entries.
                LogUtil.logBookStoreEnter();
            }
        });
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemBodyData t) {
        return super.acceptContent(content, t);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData t) {
        super.onContentBound(content, t);
        setContentBackgroundColor(t.getBgColor());
        descText.setText(t.getDesc());
        buttonText.setText(t.getButton());
        // The click handler reads this field, so a tap before the first bind finds it null.
        command = t.getCommand();
    }
}
