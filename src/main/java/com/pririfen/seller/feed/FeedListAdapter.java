/*
 * Binds a list of FeedData posts to item_community_list rows and handles taps on each row's
 * buttons and pictures. cooking fills one row: avatar and name, time, praise count and state,
 * title, content, a link label, and either one large picture or up to three rows of three
 * thumbnails. Every action view and picture gets a tag holding the item's position (pictures also
 * hold the picture index), and the shared click handlers read it back to find the FeedData in
 * mFeedDataList. Praise and share taps go to the IAdapterViewObserver, while saving pictures,
 * copying text and opening the picture viewer are handled here.
 */
package com.pririfen.seller.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.httpV3.download.FileDownLoad;
import com.pririfen.seller.httpV3.download.ImagesDownloadListener;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.web.util.UrlUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedListAdapter extends BnBaseAdapter implements View.OnClickListener {

    /**
     * Read by getCount, cooking and every click handler; it stays null until setFeedDataList or
     * getFeedDataList assigns it, and the click handlers index it with the positions tagged in
     * cooking.
     */
    List<FeedData> mFeedDataList;

    /****************大图尺寸****************/
    float largeImageFilletRatio; //圆角 推荐尺寸
    float largeImageNormalRatio; //普通 推荐尺寸
    int largeImageFilletRight; //圆角 推荐尺寸
    int largeImageNormalRight; //普通 推荐尺寸

    /**
     * One viewer container for the adapter's life: the first picture tap creates it, and later
     * taps re-init it with the tapped item's pictures and index.
     */
    FeedLargeImagesContainer mFeedLargeImagesContainer;

    public FeedListAdapter(Context context, IAdapterViewObserver adapterViewObserver) {
        super(adapterViewObserver, context);

        // Right margins for the large picture, converted once from dp to pixels: 140dp when the
        // picture is taller than wide, 30dp otherwise (see produceLargeImage).
        largeImageFilletRight = DimensUtils.dipToPx(context, 140);
        largeImageNormalRight = DimensUtils.dipToPx(context, 30);
        largeImageFilletRatio = 0.6936416f;
        // Aspect ratios handed to setAspectRatio on the large picture; the normal one is 46 / 32 =
        // 1.4375.
        largeImageNormalRatio = 46 / 32.0f;
    }

    /**
     * The caller's list is stored as is, so getCount and cooking read that same instance.
     */
    public void setFeedDataList(List<FeedData> feedDataList) {
        this.mFeedDataList = feedDataList;
    }

    /**
     * Creates and stores an empty list when none is set, so callers get a non-null list they can
     * fill, and getCount sees that same instance.
     */
    public List<FeedData> getFeedDataList() {
        if (mFeedDataList == null) {
            mFeedDataList = new ArrayList<>();
        }
        return mFeedDataList;
    }

    @Override
    public void onClick(@NonNull View v) {

        // Each action view carries its item's position as an Integer tag set in cooking; the casts
        // below rely on that.
        switch (v.getId()) {
            // Praise is only forwarded, with the position, to the observer; with no observer set
            // the tap is dropped.
            case R.id.ll_community_praise:
                IAdapterViewObserver adapterViewObserver = getAdapterViewObserver();
                if (adapterViewObserver != null) {
                    adapterViewObserver.onItemChildClicked(v, this, (Integer) v.getTag());
                }
                break;

            case R.id.fl_community_save_pic:
                downloadImages(v);
                break;

            case R.id.fl_community_copy_text:
                copyText(v);
                break;

            case R.id.fl_community_share_link:
                IAdapterViewObserver observer = getAdapterViewObserver();
                if (observer != null) {
                    observer.onItemChildClicked(v, this, (Integer) v.getTag());
                }
                break;

            default:
                break;
        }

    }

    /**
     * Builds the copied text as title, newline, content, then a newline and one link. Example:
     * title "A", content "B", no article, first goods id 12 gives "A\nB\n" followed by
     * UrlUtil.installUrl(shopUrl, "12.html"). An empty title adds no newline of its own.
     */
    private void copyText(@NonNull View v) {
        FeedData feedData = mFeedDataList.get((int) v.getTag());
        String tempText = "";
        if (!TextUtils.isEmpty(feedData.title)) {
            tempText += feedData.title + "\n";
        }
        if (!TextUtils.isEmpty(feedData.content)) {
            tempText += feedData.content;
        }
        // The first article wins over goods, the same priority produceConnectLink uses, so the
        // copied link matches the label shown in the row.
        Article article = feedData.article == null || feedData.article.isEmpty() ? null : feedData.article.get(0);
        String shopUrl = UserLocalData.getInstance().getCurrentShopUrl();
        if (article != null) {
            tempText += "\n" + UrlUtil.installUrl(shopUrl, article.getUrl());
        } else if (feedData.goods != null && feedData.goods.size() > 0) {
            tempText += "\n" + UrlUtil.installUrl(shopUrl, feedData.goods.get(0).goodsId + ".html");
        }
        StatusBarUtil.copyToClipboard(mContext, tempText);
        DVDToastUtil.toastLong("复制成功");
    }

    /**
     * Collects the non-empty URLs from the item's images list (not the smallImages shown as
     * thumbnails) and starts one list download; a null list or one with only empty URLs downloads
     * nothing.
     */
    private void downloadImages(@NonNull View v) {
        List<String> images = new ArrayList<>();
        FeedData feedData = mFeedDataList.get((int) v.getTag());
        List<ImageInfo> allImage = feedData.getImages();
        String url;
        for (int i = 0, l = allImage == null ? 0 : allImage.size(); i < l; i++) {
            url = allImage.get(i).imageUrl;
            if (!TextUtils.isEmpty(url)) {
                images.add(url);
            }
        }

        if (!DVDCollections.isEmpty(images)) {
            FileDownLoad.downloadImageList(images, new ImagesDownloadListener());
        }
    }

    @Override
    public int getCount() {
        return mFeedDataList == null ? 0 : mFeedDataList.size();
    }

    @Override
    protected View createView(int position) {
        return View.inflate(mContext, R.layout.item_community_list, null);
    }

    @Override
    protected void cooking(View layout, @NonNull BnViewHolder viewHolder, int position) {
        // Each optional part below is set both visible and hidden explicitly, so whatever state
        // the layout had before does not carry into this item.
        FeedData data = mFeedDataList.get(position);
        //头像
        Uri defaultHeadImage = null;
        //用户名
        String showName = "游客";

        // The name falls back from nickname to userName to the "游客" default; the avatar Uri stays
        // null when no headImage is given.
        UserInformation userInfo = data.userInfo;
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.headImage)) {
                defaultHeadImage = Uri.parse(userInfo.headImage);
            }

            if (TextUtils.isEmpty(userInfo.nickname)) {
                if (!TextUtils.isEmpty(userInfo.userName)) {
                    showName = userInfo.userName;
                }
            } else {
                showName = userInfo.nickname;
            }
        }
        //设置头像、昵称
        viewHolder.setImageUri(layout, R.id.sdv_community_head, defaultHeadImage);
        viewHolder.setText(layout, R.id.tv_community_head, showName);
        //发布时间
        viewHolder.setText(layout, R.id.tv_community_time, DVDDateUtil.getFreshDate(mContext, data.cTime));

        //设置点赞数
        viewHolder.setText(layout, R.id.tv_community_praise_num, num2String(data.praiseNum));
        viewHolder.get(layout, R.id.iv_community_praise_state).setSelected(data.currentPraised == 0 ? false : true);

        //标题
        String title = data.title;
        viewHolder.setText(layout, R.id.tv_community_title, title);
        // An empty or null title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            viewHolder.setChildViewVisibility(layout, R.id.tv_community_title, View.GONE);
        } else {
            viewHolder.setChildViewVisibility(layout, R.id.tv_community_title, View.VISIBLE);
            viewHolder.setText(layout, R.id.tv_community_title, title);
        }

        //内容
        viewHolder.setText(layout, R.id.tv_community_content, data.content);

        //链接
        produceConnectLink(layout, viewHolder, data);

        //图片
        produceImages(layout, viewHolder, data.smallImages);

        //事件
        viewHolder.setChildViewTag(layout, R.id.fl_community_save_pic, position);
        // These position tags are what onClick, copyText and downloadImages cast back to a list
        // index.
        viewHolder.setChildViewTag(layout, R.id.fl_community_copy_text, position);
        viewHolder.setChildViewTag(layout, R.id.fl_community_share_link, position);
        viewHolder.setChildViewTag(layout, R.id.ll_community_praise, position);
        // All four actions share this adapter as listener; onClick tells them apart by view id.
        viewHolder.setChildViewOnClickListener(layout, R.id.fl_community_save_pic, this);
        viewHolder.setChildViewOnClickListener(layout, R.id.fl_community_copy_text, this);
        viewHolder.setChildViewOnClickListener(layout, R.id.fl_community_share_link, this);
        viewHolder.setChildViewOnClickListener(layout, R.id.ll_community_praise, this);
    }


    /**
     * Picks the link bar label from the first article's type (2, 3 and 4 each have their own
     * label, any other type a generic one), or a goods label when there is no article but goods
     * exist. With neither, the label is empty and the whole link bar is hidden.
     */
    private void produceConnectLink(View layout, @NonNull BnViewHolder viewHolder, @NonNull FeedData data) {
        Article article = data.article == null || data.article.isEmpty() ? null : data.article.get(0);
        String linkTitle = "";
        if (article != null) {
            switch (article.getArticleType()) {
                case 2:
                    linkTitle = "文章链接";
                    break;
                case 4:
                    linkTitle = "专题链接";
                    break;
                case 3:
                    linkTitle = "直播链接";
                    break;
                default:
                    linkTitle = "链接";
                    break;
            }
        } else if (data.goods != null && data.goods.size() > 0) {
            linkTitle = "商品链接";
        }

        viewHolder.setText(layout, R.id.tv_community_link, linkTitle);

        if (TextUtils.isEmpty(linkTitle)) {
            viewHolder.setChildViewVisibility(layout, R.id.fl_community_link, View.GONE);
        } else {
            viewHolder.setChildViewVisibility(layout, R.id.fl_community_link, View.VISIBLE);
        }
    }

    /**
     * Chooses one of three layouts: nothing for a null or empty list, the large picture for
     * exactly one image, thumbnail rows for two or more.
     */
    private void produceImages(View layout, @NonNull BnViewHolder viewHolder, @Nullable List<ImageInfo> images) {
        if (images == null || images.size() == 0) {
            closeLargImage(layout, viewHolder);
            closeImagesRow(layout, viewHolder);
            return;
        }

        if (images.size() == 1) {
            closeImagesRow(layout, viewHolder);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.get(layout, R.id.sdv_community_largimage);
            simpleDraweeView.setVisibility(View.VISIBLE);
            // Tag is {item position, picture index}, index 0 since it is the only picture;
            // showLargeListener reads both.
            simpleDraweeView.setTag(new int[]{viewHolder.getPosition(), 0});
            simpleDraweeView.setOnClickListener(showLargeListener);
            produceLargeImage(layout, viewHolder, images);
        } else {
            //避免同时显示
            closeLargImage(layout, viewHolder);
            closeImagesRow(layout, viewHolder);

            // Image count divided by three, rounded up: 5 images give 1 + 1 = 2 rows. Only three
            // rows are filled, so from the tenth image on nothing is shown.
            int rows = images.size() / 3 + (images.size() % 3 > 0 ? 1 : 0);
            if (rows > 0) {
                produceImagesRow(layout, viewHolder, images, 1);
            }
            if (rows > 1) {
                produceImagesRow(layout, viewHolder, images, 2);
            }
            if (rows > 2) {
                produceImagesRow(layout, viewHolder, images, 3);
            }
        }
    }

    /**
     * Sizes the large picture from a width_height pair at the end of its URL, falling back to
     * 230x160 when the URL is empty or has no such pair.
     */
    private void produceLargeImage(View layout, @NonNull BnViewHolder viewHolder, @NonNull List<ImageInfo> images) {
        ImageInfo imageInfo = images.get(0);
        String imageUrl = imageInfo != null ? imageInfo.imageUrl : null;

        Uri imageUri = null;
        int w = 230;
        int h = 160;

        if (!TextUtils.isEmpty(imageUrl)) {
            imageUri = getUri(imageUrl);
            //底部设置的 图片的大小（推荐尺寸）
            Pattern pattern = Pattern.compile("/(\\d+)_(\\d+)[a-zA-z0-9_@\\.]+\\z");
            Matcher matcher = pattern.matcher(imageUrl);
            if (matcher.find()) {
                w = Integer.valueOf(matcher.group(1));
                h = Integer.valueOf(matcher.group(2));
            }
        }

        SimpleDraweeView largeImage = (SimpleDraweeView) viewHolder.get(layout, R.id.sdv_community_largimage);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) largeImage.getLayoutParams();
        // Taller-than-wide pictures (800x1200 above) get the fillet ratio and the 140dp margin;
        // square or wide ones, the 230x160 default included, get 46/32 and 30dp.
        if (w < h) { //圆角
            largeImage.setAspectRatio(largeImageFilletRatio);
            layoutParam.rightMargin = largeImageFilletRight;

        } else {//普通
            largeImage.setAspectRatio(largeImageNormalRatio);
            layoutParam.rightMargin = largeImageNormalRight;
        }
        largeImage.setImageURI(imageUri);
    }

    /**
     * Shared by the large picture and every thumbnail: reads {item position, picture index} from
     * the tag, loads that item's images list and the index into the viewer container, and starts
     * FeedLargeImagesActivity from the activity DVDActivityManager reports as current; with no
     * current activity the tap does nothing.
     */
    private View.OnClickListener showLargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int[] positionArray = (int[]) v.getTag();
            FeedData data = mFeedDataList.get(positionArray[0]);
            if (mFeedLargeImagesContainer == null) {
                mFeedLargeImagesContainer = new FeedLargeImagesContainer(data.images, positionArray[1]);
            } else {
                mFeedLargeImagesContainer.init(data.images, positionArray[1]);
            }
            Activity activity = DVDActivityManager.getInstance().getCurContext();
            if (activity != null) {
                activity.startActivity(new Intent(activity, FeedLargeImagesActivity.class)
                        .putExtra(FeedLargeImagesContainer.EXTRA_NAME, mFeedLargeImagesContainer));
            }
        }
    };

    /**
     * Cuts the text from the last '@' when splitting on '@' gives exactly three parts, e.g.
     * "x.jpg@1@2" becomes "x.jpg@1"; any other URL is parsed unchanged.
     */
    private Uri getUri(@NonNull String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return null;

        return Uri.parse(imageUrl.split("\\@").length == 3 ? imageUrl.substring(0, imageUrl.lastIndexOf("@")) : imageUrl);
    }

    /**
     * Shows one thumbnail row (1 to 3) and fills it from index 3 * (row - 1), so row 2 starts at
     * index 3; any other row number returns without changes.
     */
    private void produceImagesRow(View layout, @NonNull BnViewHolder viewHolder, @NonNull List<ImageInfo> images, int currentRow) {
        int star = 3 * (currentRow - 1);

        View row = null;
        switch (currentRow) {
            case 1:
                row = viewHolder.get(layout, R.id.item_community_images_row1);
                break;
            case 2:
                row = viewHolder.get(layout, R.id.item_community_images_row2);
                break;
            case 3:
                row = viewHolder.get(layout, R.id.item_community_images_row3);
                break;
            default:
                return;
        }

        row.setVisibility(View.VISIBLE);
        // All three cells are hidden first, so a row with fewer than three pictures keeps its
        // unused cells hidden.
        closeImagesColumn(row);
        produceImagesColumn(row, images, star, star, viewHolder.getPosition());
    }

    /**
     * Fills cells recursively, one per call, stopping at the end of the list or once index - star
     * + 1 reaches 4. With 5 images and star 3, indices 3 and 4 fill cells 1 and 2, and the call
     * for index 5 ends.
     */
    private void produceImagesColumn(View row, @NonNull List<ImageInfo> images, int star, int index, int pos) {
        BLog.log("star:" + star + "|index:" + index);
        if (index < images.size()) {
            SimpleDraweeView simpleDraweeView = null;
            switch (index - star + 1) {
                case 1:
                    simpleDraweeView = (SimpleDraweeView) ViewUtil.findChildView(row, R.id.sdv_community_images_rows1);
                    break;
                case 2:
                    simpleDraweeView = (SimpleDraweeView) ViewUtil.findChildView(row, R.id.sdv_community_images_rows2);
                    break;
                case 3:
                    simpleDraweeView = (SimpleDraweeView) ViewUtil.findChildView(row, R.id.sdv_community_images_rows3);
                    break;
                default:
                    return;
            }

            ImageInfo info = images.get(index);
            Uri imageUri = null;
            if (info != null && !TextUtils.isEmpty(info.imageUrl)) {
                imageUri = getUri(info.imageUrl);
            }
            simpleDraweeView.setImageURI(imageUri);
            simpleDraweeView.setVisibility(View.VISIBLE);
            // Same {item position, picture index} tag as the large picture, with the index counted
            // over the whole list so the viewer opens at this picture.
            simpleDraweeView.setTag(new int[]{pos, index});
            simpleDraweeView.setOnClickListener(showLargeListener);
            produceImagesColumn(row, images, star, index + 1, pos);
        }
    }

    private void closeImagesColumn(View row) {
        ViewUtil.findChildView(row, R.id.sdv_community_images_rows1).setVisibility(View.GONE);
        ViewUtil.findChildView(row, R.id.sdv_community_images_rows2).setVisibility(View.GONE);
        ViewUtil.findChildView(row, R.id.sdv_community_images_rows3).setVisibility(View.GONE);
    }

    private void closeImagesRow(View layout, @NonNull BnViewHolder viewHolder) {
        viewHolder.setChildViewVisibility(layout, R.id.item_community_images_row1, View.GONE);
        viewHolder.setChildViewVisibility(layout, R.id.item_community_images_row2, View.GONE);
        viewHolder.setChildViewVisibility(layout, R.id.item_community_images_row3, View.GONE);
    }

    private void closeLargImage(View layout, @NonNull BnViewHolder viewHolder) {
        viewHolder.setChildViewVisibility(layout, R.id.sdv_community_largimage, View.GONE);
    }

    @NonNull
    private String num2String(int source) {

        // Integer division by 10000 truncates: 25000 gives "2万", 19999 gives "1万", and counts
        // below 10000 are shown in full.
        int units = source / (10 * 1000);

        if (units > 0) {
            return units + "万";
        } else {
            return String.valueOf(source);
        }

    }
}
