/*
 * Shows a single title with an optional button area, and both run the same command through
 * FeedBinder. Content is accepted only when it carries a title object.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class TtCom0FeedItem extends BaseFeedItem<FeedItemTitleData> {
    public TtCom0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_title_one);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemTitleData baseData) {
        return content != null && content.getTitle() != null;
    }

    @Override
    protected void onContentBound(FeedItemContent content, final FeedItemTitleData data) {
        super.onContentBound(content, data);
        // Views are looked up again on every bind instead of being kept in fields.
        final TextView nameView = findViewById(R.id.title_one_name);
        final LinearLayout moreLayout = findViewById(R.id.title_one_more);
        final TextView btnView = findViewById(R.id.title_one_btn);
        final RelativeLayout titleLayout = findViewById(R.id.template_title_0);
        // With null data nothing is changed. A null name leaves the earlier text in place.
        if(data!=null) {
            setContentBackgroundColor(data.getBgColor());
            if(data.getName()!=null){
                nameView.setText(data.getName());
            }
            FeedItemCommand command = data.getCommand();
            // The whole title row is bound first. The button area gets the same command only when
            // it is shown.
            FeedBinder.bindClick(feedExecutor,titleLayout,command);
            if(null!=data.getBtn() && !StringUtils.isEmpty(data.getBtn().getName())){
                btnView.setText(data.getBtn().getName());
                FeedBinder.bindClick(feedExecutor,moreLayout,command);
                moreLayout.setVisibility(VISIBLE);
            }
            else{
                // Without a button name, the button area is hidden.
                moreLayout.setVisibility(GONE);
            }
        }
    }
}
