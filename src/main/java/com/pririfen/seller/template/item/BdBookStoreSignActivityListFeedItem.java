/*
 * Renders a titled feed section with a horizontally scrolling list of child entries and an
 * optional right-hand link. The constructor wires a horizontal RecyclerView to an
 * ActivityListAdapter that shares this item's feedExecutor. onContentBound fills the adapter from
 * the bound data and stores the right title's command for the link's click handler. When the data
 * carries a "more" command, one extra child holding only that command is appended to the data's
 * own list.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.BookStoreRightTitle;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class BdBookStoreSignActivityListFeedItem extends BaseFeedItem<FeedItemBodyData> {
    private RecyclerView listView;
    private TextView leftTitleText;
    private TextView rightTitleText;
    private ILImageView rightTitleIcon;
    private FeedItemCommand command;
    private ActivityListAdapter adapter;

    public BdBookStoreSignActivityListFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_book_store_3);
        listView = findViewById(R.id.rv_book_store_3);
        leftTitleText = findViewById(R.id.tv_left_title);
        rightTitleText = findViewById(R.id.tv_right_title);
        rightTitleIcon = findViewById(R.id.iv_right_title_icon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
        // The adapter receives this item and the same feedExecutor, so taps on child entries run
        // through the same executor as the title link.
        adapter = new ActivityListAdapter(this, feedExecutor);
        listView.setAdapter(adapter);
        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedExecutor.execute(command);
            }
        });
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData t) {
        // Cards whose data fails FeedItemBodyChecks.hasData are rejected here instead of going to
        // the base check.
        return FeedItemBodyChecks.INSTANCE.hasData(t);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData t) {
        super.onContentBound(content, t);
        setContentBackgroundColor(t.getBgColor());
        if (t.getDataList() == null || t.getDataList().size() < 1) {
            // A null or empty list hides the row, and the adapter keeps whatever items it had
            // before.
            listView.setVisibility(View.GONE);
        } else {
            List list = t.getDataList();
            listView.setVisibility(View.VISIBLE);
            // Append a trailing "more" entry only once per data item
            if (t.getMoreInfo() != null && t.getMoreInfo().getCommand() != null && !t.get$hasAdd()) {
                // The extra child carries only the more command. It is added to t's own list, and
                // $hasAdd on t stops a rebind of the same object from appending a second one.
                FeedItemTemplateChild temple = new FeedItemBodyChildData();
                temple.setCommand(t.getMoreInfo().getCommand());
                list.add(temple);
                t.set$hasAdd(true);
            }
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }

        leftTitleText.setText(t.getLeftTitle());

        // command is replaced only when right title info is present. Otherwise the link is set to
        // GONE, so the stale command stored from an earlier bind cannot be clicked.
        if (t.getRightTitleInfo() != null) {
            BookStoreRightTitle rightTitle = t.getRightTitleInfo();
            command = rightTitle.getCommand();
            rightTitleText.setText(rightTitle.getTitle());
            // A null or empty icon URL hides the icon instead of loading it.
            if (!TextUtils.isEmpty(rightTitle.getIcon())) {
                rightTitleIcon.setVisibility(View.VISIBLE);
                rightTitleIcon.loadUrl(rightTitle.getIcon());
            } else {
                rightTitleIcon.setVisibility(View.GONE);
            }
            rightTitleText.setVisibility(View.VISIBLE);
        } else {
            rightTitleText.setVisibility(View.GONE);
            rightTitleIcon.setVisibility(View.GONE);
        }
    }
}
