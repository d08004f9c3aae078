/*
 * Shows a rotating announcement strip: an icon plus a vertical flipper with one page per child
 * entry, built from its notice text, title and subtitle. A bind is accepted only when
 * FeedItemBodyChecks reports data. onContentBound loads the three parallel text lists, then
 * startFlipper inflates the pages, sets the animation and stay times, and hands the pages to the
 * flipper. Page i matches entry i of getDataList.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

/*
 * 广播
 */
public class BdBroadcast0FeedItem extends BaseFeedItem<FeedItemBodyData>{
    /**
     * These three lists are parallel: index i holds entry i's fields. They are rebuilt on every
     * bind.
     */
    List<String> noticeTexts;
    List<String> titles;
    List<String> subTitles;
    /**
     * The same list is reused across binds and is cleared before pages are rebuilt.
     */
    List<View> itemViews = new ArrayList<>();
    ILImageView iconImage;
    VerticalViewFliper flipper;

    public BdBroadcast0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_broadcast);
        iconImage = findViewById(R.id.broadcast_icon);
        flipper = findViewById(R.id.broadcast_banner);
    }

    /**
     * 加载文本数组
     *
     * @param data : FeedItemBodyData 数据
     */
    private void loadTexts(FeedItemBodyData data) {
        noticeTexts = new ArrayList<>();
        titles = new ArrayList<>();
        subTitles = new ArrayList<>();
        if (data != null && data.getDataList() != null) {
            List<FeedItemBodyChildData> dataList = data.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                FeedItemBodyChildData childData = dataList.get(i);
                noticeTexts.add(childData.getNoticeText());
                titles.add(childData.getTitle());
                subTitles.add(childData.getSubTitle());
            }
        }
    }

    /**
     * 设定公告条
     *
     * @param data : FeedItemBodyData 数据
     */
    private void startFlipper(FeedItemBodyData data) {
        this.setView(data);
        flipper.setAnimTime(300);
        String showTimeStr = data.getShowTime();
        int showTime;
        try {
            // showTime is given in seconds. "4" becomes 4000 ms, zero or a negative value falls
            // back to 3000 ms, and null or non-numeric text falls back to 5000 ms.
            showTime = Integer.parseInt(showTimeStr) * 1000;
            showTime = showTime > 0 ? showTime : 3000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showTime = 5000;
        }
        flipper.setStayTime(showTime);
        flipper.setViews(itemViews);
    }

    /**
     * 设定公告条的文本
     *
     * @param data : FeedItemBodyData 数据
     */
    private void setView(FeedItemBodyData data) {
        // 重新绑定时去掉上一次的公告条
        itemViews.clear();
        for (int i = 0; i < noticeTexts.size(); i++) {
            RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_broadcast, null);

            String bgColor = data.getBgColor();
            try {
                // A color such as "0xFF3366" becomes "#ff3366". A null or unparseable color leaves
                // the layout's default background.
                itemLayout.setBackgroundColor(Color.parseColor(bgColor.toLowerCase().replace("0x", "#")));//设置十六进制幕布颜色
            } catch (IllegalArgumentException | NullPointerException e) {// 未抓取到颜色
            }
            // 绑定动作
            FeedBinder.bindClick(feedExecutor, itemLayout, data.getDataList().get(i).getCommand());
            TextView tvNoticeText = itemLayout.findViewById(R.id.broadcast_toutiao);
            TextView title = itemLayout.findViewById(R.id.broadcast_toutiao_title);
            TextView subTitleView = itemLayout.findViewById(R.id.broadcast_toutiao_content);
            tvNoticeText.setText(noticeTexts.get(i));
            title.setText(titles.get(i));
            subTitleView.setText(subTitles.get(i));
            itemViews.add(itemLayout);
        }
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        setContentBackgroundColor(data.getBgColor());
        iconImage.loadUrl(data.getTitleImageUrl());
        loadTexts(data);
        startFlipper(data);
    }
}
