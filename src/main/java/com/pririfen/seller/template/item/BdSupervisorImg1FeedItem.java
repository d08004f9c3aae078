/*
 * Shows one course card from the first entry of the bound bean's data list: cover image, title,
 * teacher, price, time status and sign-up count. Tapping the parent layout runs that entry's
 * command through feedExecutor. acceptContent rejects beans whose list is empty, which is why
 * onContentBound can read index 0 without checking.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.BdSupervisorImg1Bean;
import com.pririfen.seller.template.bean.BdSupervisorImg1Data;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class BdSupervisorImg1FeedItem extends BaseFeedItem<BdSupervisorImg1Bean> {
    private ILImageView coverImage;
    private TextView titleView,teacherView,timeView,priceView,pvView;
    public BdSupervisorImg1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.bd_name_1);
        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        teacherView = (TextView) findViewById(R.id.tv_teacher);
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price);
        pvView = (TextView) findViewById(R.id.tv_pv);

        ((LinearLayout) findViewById(R.id.ll_parent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked template is re-read on each tap, so the click follows the latest
                // bound data. With no list or no first entry, a null command is passed to
                // feedExecutor.
                List<BdSupervisorImg1Data> dataList = getCheckedTemplate().getDataList();
                BdSupervisorImg1Data data = null;
                if(dataList != null && !dataList.isEmpty()) {
                    data = dataList.get(0);
                }
                FeedItemCommand command = null;
                if(data != null) {
                    command = data.getCommand();
                }
                feedExecutor.execute(command);
            }
        });

    }

    @Override
    protected boolean acceptContent(FeedItemContent content, BdSupervisorImg1Bean templateData) {
        if(CollectionUtils.isEmpty(templateData.getDataList())){
            return false;
        }
        return true;
    }

    @Override
    protected void onContentBound(FeedItemContent content, BdSupervisorImg1Bean templateData) {
        super.onContentBound(content, templateData);
        setContentBackgroundColor(templateData.getBgColor());
        BdSupervisorImg1Data data = templateData.getDataList().get(0);
        coverImage.loadUrl(data.getImageUrl());
        titleView.setText(data.getTitle());
        teacherView.setText(data.getTeacherName());
        // Price and lesson count are joined with fixed text, e.g. 99 and 10 give "99元/10节课". A
        // null object part prints as "null".
        priceView.setText(data.getCoursePrice()+"元/"+data.getCourseNum()+"节课");
        timeView.setText(data.getTimeStatus());
        // The ticket count is followed by a fixed suffix, e.g. 35 gives "35人已报名".
        pvView.setText(data.getTicketNum()+"人已报名");
    }
}
