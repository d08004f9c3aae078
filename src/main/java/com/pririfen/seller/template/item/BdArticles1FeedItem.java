/*
 * Binds the first entry of an article body onto an inflated card: title, a date or category line,
 * read and share counts, and a cover image. A small icon is shown only for pageType "2". Clicking
 * the card runs the entry's command, and a share container, when the layout has one, runs its
 * share command.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文章
 */
public class BdArticles1FeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * Cover image looked up once; the constructor fills it with a default drawable until a URL
     * loads.
     */
    private ILImageView coverImage;

    public BdArticles1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_material_video_item);
        coverImage = findViewById(R.id.iv_material_video_cover);
        coverImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.template_material_video_default_image));
    }

    @Override
    public boolean acceptContent(FeedItemContent feed, FeedItemBodyData p) {
        // The shared FeedItemBodyChecks helper decides whether the body has data.
        return FeedItemBodyChecks.INSTANCE.hasData(p);
    }

    @Override
    protected void onContentBound(FeedItemContent feed, FeedItemBodyData p) {
        super.onContentBound(feed, p);

        // Only the first entry is used; any further entries are ignored.
        final FeedItemBodyChildData data = p.getDataList().get(0);
        //控制是否显示 支付小标签
        String showTIpFlag = data.getPageType();
        if ("2".equals(showTIpFlag)) {
            ((ImageView) findViewById(R.id.iv_template_material_video_pay_btn)).setVisibility(VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.iv_template_material_video_pay_btn)).setVisibility(GONE);
        }

        //文章标题
        TextView mTvTitle = findViewById(R.id.tv_material_video_title);
        mTvTitle.setText(data.getTitle());

        //栏目名
        TextView mTvName = findViewById(R.id.tv_material_video_category_name);
        // TextUtils.equals is null-safe, so a missing showTime falls through to the category-name
        // branch.
        if (TextUtils.equals(data.isShowTime(), "1")) {
            //常规型
            //时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            //后台拿到了秒为单位, 要转成毫秒应该*1000
            Date date = new Date(Long.parseLong(data.getCtime()) * 1000L);
            // Long.parseLong throws on a null or non-numeric ctime, so this branch needs ctime to
            // be a whole number of seconds.
            String time = format.format(date);
            mTvName.setText(time);
        } else {
            //其他型
            //栏目名代替时间
            mTvName.setText(data.getMenuName());
        }

        //阅读量
        TextView mTvReadTimes = findViewById(R.id.tv_material_video_readTimes);
        // Appends the localized read-count suffix to the raw count string; %s prints a null count
        // as "null".
        mTvReadTimes.setText(String.format("%s%s", data.getReadTimes(), ResourceUtils.getString(R.string.material_read_times)));

        //分享数
        TextView mTvShareCount = findViewById(R.id.tv_material_video_share_count);
        // The share count string is shown exactly as received.
        mTvShareCount.setText(data.getShareNum());

        // The cover URL is logged only when the debug flag is on.
        if (DVDDebugToggle.DEBUGD) {
            Log.d("BdArticles1FeedItem", "url: " + data.getImageUrl());
        }
        coverImage.loadUrl(data.getImageUrl());
        // The whole card is the click target for the entry's command.
        FeedBinder.bindClick(feedExecutor, this, data.getCommand());
        // findViewById returns null when the layout has no such view, so the share click is bound
        // only if the container exists.
        LinearLayout shareContainer = findViewById(R.id.ll_material_share_container);
        if (shareContainer != null) {
            FeedBinder.bindClick(feedExecutor, shareContainer, data.getShareCommand());
        }
    }

}
