/*
 * Binds the first entry onto a music card: title, a date or menu-name line, read and share counts,
 * and a cover. The card clicks through to the entry's command, and the share container, when
 * present, to its share command. Here the small icon is shown only when pageType is "3".
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BdArticles2FeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * Unlike the article card, views are looked up on every bind instead of being cached in
     * fields.
     */
    public BdArticles2FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_material_music_item);
    }

    @Override
    public boolean acceptContent(FeedItemContent feed, FeedItemBodyData p) {
        // The shared FeedItemBodyChecks helper decides acceptance; onContentBound then reads entry
        // 0.
        return FeedItemBodyChecks.INSTANCE.hasData(p);
    }

    @Override
    protected void onContentBound(FeedItemContent feed, FeedItemBodyData p) {
        super.onContentBound(feed, p);

        final FeedItemBodyChildData data = p.getDataList().get(0);

        // Only the exact string "3" shows the icon; null or any other value hides it.
        String showTIpFlag = data.getPageType();
        //根据pageType 控制 播放暂停
        if ("3".equals(showTIpFlag)) {
            ((ImageView) findViewById(R.id.iv_template_material_music_pay_btn)).setVisibility(VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.iv_template_material_music_pay_btn)).setVisibility(GONE);
        }

        //标题
        TextView mTvTitle = findViewById(R.id.tv_material_music_title);
        mTvTitle.setText(data.getTitle());

        //栏目名(栏目名 或者 时间)
        TextView mTvName = findViewById(R.id.tv_template_material_music_category);
        // showTime may be null. "1" shows the date, and
        // anything else shows the menu name.
        if ("1".equals(data.isShowTime())) {
            //常规型
            //时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            //后台拿到了秒为单位, 要转成毫秒应该*1000
            Date date = new Date(Long.parseLong(data.getCtime()) * 1000L);
            // ctime must parse as a long count of seconds; otherwise parseLong throws before this
            // line and the bind fails.
            String time = format.format(date);
            mTvName.setText(time);
        } else {
            //其他型
            //栏目名代替时间
            mTvName.setText(data.getMenuName());
        }

        //阅读量
        TextView mReadTimes = findViewById(R.id.tv_material_music_read_times);
        // %s renders a null count as "null" in front of the suffix.
        mReadTimes.setText(String.format("%s%s", data.getReadTimes(), ResourceUtils.getString(R.string.material_read_times)));

        //分享数
        TextView mShareCount = findViewById(R.id.tv_material_share_num);
        mShareCount.setText(data.getShareNum());

        //封面
        ILImageView mIvCover = findViewById(R.id.iv_material_music_cover);
        // The cover loads from the entry's URL on every bind.
        mIvCover.loadUrl(data.getImageUrl());

        // Card-wide click binding for the first entry's command.
        FeedBinder.bindClick(feedExecutor, this, data.getCommand());

        LinearLayout shareContainer = findViewById(R.id.ll_material_share_container);
        // The share click is wired only when the layout contains the share container.
        if (shareContainer != null) {
            FeedBinder.bindClick(feedExecutor, shareContainer, data.getShareCommand());
        }
    }

}
