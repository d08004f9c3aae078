/*
 * Shows one title text, taken from the data name, on the data's background color. Content is
 * accepted only when it has a title object and the data name is not empty.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class TtCom1FeedItem extends BaseFeedItem<FeedItemTitleData> {

    /**
     * Package-private. It is found once in the constructor and its text is rewritten on every
     * bind.
     */
    TextView guessLikeView;

    public TtCom1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.temp_tt_com_layout);
        LinearLayout guessLikeLayout = findViewById(R.id.ll_guess_like);
        guessLikeView = findViewById(R.id.tv_guess_like);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemTitleData data) {
        // Empty names are rejected here, so onContentBound sets the name text without checking it.
        return content != null && content.getTitle() != null && !TextUtils.isEmpty(data.getName());
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemTitleData data) {
        super.onContentBound(content, data);
        setContentBackgroundColor(data.getBgColor());
        guessLikeView.setText(data.getName());

        if (!TextUtils.isEmpty(content.getMarginTop())) {
            ScreenUtils.dpToPx(StringUtilsKt.parseIntOrDefault(content.getMarginTop(), 0));
        }

    }
}
