/*
 * Renders one check-in post in a feed: author, activity tag, day count, a text body clipped to
 * four lines with a "look all" link when it would run longer, a three-column image grid, and like,
 * comment and share counts. The constructor looks up the views once and attaches click handlers;
 * onContentBound refills them from the bound FeedItemBodyData on every bind. The like, comment and
 * share handlers first require the post's status to be "1" (otherwise a toast), and like and
 * comment also require login. A successful like, or a tap on share, updates the count in both the
 * view and the data object and posts a BookStoreRecordEvent on the default EventBus, so other
 * screens holding the same post can update their counts.
 */
package com.pririfen.seller.template.item;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.record.BookStoreRecordDetailActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordEvent;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.panel.CourseSharePanel;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.bookstore.RecordLogSend;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdshare.model.ShareCallback;

import org.greenrobot.eventbus.EventBus;

public class BdBookStoreSignListFeedItem extends BaseFeedItem<FeedItemBodyData> {

    private TextView lookAllText;
    private TextView contentText;
    private RecyclerView imageList;
    private BookStoreImageAdapter imageAdapter;
    private ILImageView headImage;
    private TextView nameText;
    private TextView activityNameText;
    private TextView dayNumText;
    private TextView recordTimeText;

    private TextView thumbsUpText;
    private TextView commentNumText;
    private TextView shareNumText;
    private View dividerLine;
    private ILImageView thumbUpImage;
    /**
     * Like count as a string, written only after a successful like, from the displayed number plus
     * one.
     */
    private String thumbsUpNum; //点赞数量
    private LinearLayout closeLayout;
    /**
     * Share count as a string, written when share is tapped, from the displayed number plus one.
     */
    private String shareNum;//分享数量

    public BdBookStoreSignListFeedItem(final Context context) {
        super(context);
        setContentView(R.layout.template_book_store_4);
        lookAllText = findViewById(R.id.tv_look_all);
        contentText = findViewById(R.id.tv_content);
        imageList = findViewById(R.id.rv_image_list);
        headImage = findViewById(R.id.iv_head_img);
        nameText = findViewById(R.id.tv_name);
        recordTimeText = findViewById(R.id.tv_record_time);
        dayNumText = findViewById(R.id.tv_day_num);
        activityNameText = findViewById(R.id.tv_activity_name);
        thumbsUpText = findViewById(R.id.tv_dian_zan_num);
        commentNumText = findViewById(R.id.tv_comment_num);
        shareNumText = findViewById(R.id.tv_share_num);
        dividerLine = findViewById(R.id.view_line);
        thumbUpImage = findViewById(R.id.iv_thumb_up);
        closeLayout = findViewById(R.id.ll_book_store_record_close);
        // Opens the post detail only when an item is bound and its id is non-empty; otherwise the
        // tap does nothing.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {//帖子主要内容，点击后进入帖子详情
            @Override
            public void onClick(View v) {
                if (getCheckedTemplate() != null && !TextUtils.isEmpty(getCheckedTemplate().getId())) {
                    BookStoreRecordDetailActivity.openActivity(getCheckedTemplate().getId());
                }
            }
        });
        LinearLayout thumbUpLayout = findViewById(R.id.ll_thumb_up);//点赞按钮
        LinearLayout commentLayout = findViewById(R.id.ll_comment);//评论按钮
        LinearLayout shareLayout = findViewById(R.id.ll_share);//分享按钮
        imageAdapter = new BookStoreImageAdapter(this);
        // Three columns, so images fill a grid row by row.
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 3));//九宫格
        imageList.setAdapter(imageAdapter);
        lookAllText.setOnClickListener(new View.OnClickListener() {//查看全部
            @Override
            public void onClick(View v) {
                if (getCheckedTemplate() != null && !TextUtils.isEmpty(getCheckedTemplate().getId())) {
                    BookStoreRecordDetailActivity.openActivity(getCheckedTemplate().getId());
                }
            }
        });
        thumbUpLayout.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                FeedItemBodyData data = getCheckedTemplate();
                if (data == null) {
                    return;
                }
                //帖子屏蔽以后，提示不能进行点赞操作
                if (!TextUtils.equals(getCheckedTemplate().getStatus(), "1")) {
                    ToastUtils.showShortResource(R.string.book_store_record_close_praise_tip);
                    return;
                }
                //有没有登陆
                if (!AccountManager.getInstance().isLoggedIn()) {
                    openLogin(context);
                    return;
                }
                //是否已经点过赞了,已经被赞有图片重新设置
                if (getCheckedTemplate() != null && !TextUtils.isEmpty(getCheckedTemplate().getPraised()) && "1".equals(getCheckedTemplate().getPraised())) {
                    // The post is already liked (praised is "1"), so no request is sent; the liked
                    // icon is set again in case the view shows otherwise.
                    thumbUpImage.setImageResource(R.drawable.ic_book_store_record_praised);
                    ToastUtils.showShort("已经点过赞了哟");
                    return;
                }
                // No count or icon changes here; praise changes them only after the server reports
                // success.
                praise(getCheckedTemplate());//调用点赞请求
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {//评论
            @Override
            public void onClick(View v) {
                FeedItemBodyData data = getCheckedTemplate();
                if (data == null) {
                    return;
                }
                //帖子屏蔽以后，提示不能进行评论操作
                if (!TextUtils.equals(getCheckedTemplate().getStatus(), "1")) {
                    ToastUtils.showShortResource(R.string.book_store_record_close_comment_tip);
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    openLogin(context);
                    return;
                }
                if (!TextUtils.isEmpty(getCheckedTemplate().getId())) {
                    BookStoreRecordDetailActivity.openActivityAndComment(getCheckedTemplate().getId());
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                FeedItemBodyData data = getCheckedTemplate();
                if (data == null) {
                    return;
                }
                //帖子屏蔽以后，提示不能进行操作
                if (!TextUtils.equals(getCheckedTemplate().getStatus(), "1")) {
                    ToastUtils.showShortResource(R.string.book_store_record_close_share_tip);
                    return;
                }
                //分享数量
                int shareNumber = StringUtilsKt.parseIntOrDefault(shareNumText.getText().toString().trim(), -1);
                // The count is read back from the displayed text rather than from the data. When
                // the parse yields the -1 default, the count is left as is and the panel still
                // opens. Example: a display of "7" becomes "8" in the view and in the data.
                if (shareNumber != -1) {
                    shareNumber += 1;
                    shareNum = String.valueOf(shareNumber);
                    shareNumText.setText(shareNum);
                    getCheckedTemplate().setShareNum(shareNum);
                    // Rebinding redraws the whole item from the updated data, so the new share
                    // count passes through formatCount. It runs before the panel opens, so the
                    // count rises when share is tapped, whether or not a share follows.
                    onContentBound(getCheckedContent(), getCheckedTemplate());
                }
                CourseShareBean shareBean = new CourseShareBean(getCheckedTemplate().getId());
                shareBean.setFromPage((byte) 4);
                // The panel is attached to whichever activity is currently on top, not to this
                // view's context.
                CourseSharePanel shareManager = new CourseSharePanel(ActivityTracker.getInstance().getTopActivity(), shareBean, new ShareCallback(), null);
                shareManager.showPanel();
                //通知列表更新分享数量
                BookStoreRecordEvent event = new BookStoreRecordEvent();
                event.setId(getCheckedTemplate().getId());
                // Type 103 marks a share-count update; the like path uses 102.
                event.setType(103);
                event.setNum(getCheckedTemplate().getShareNum());
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Counts above 100000 are shown in units of 万 (ten thousand), with integer division
     * truncating: 123456 gives "12万". Exactly 100000 is still shown as "100000".
     */
    private String formatCount(int count) {
        if (count > 100000) {
            return String.valueOf(count / 10000) + "万";
        } else {
            return String.valueOf(count);
        }
    }

    private void openLogin(Context context) {
        Intent intent = new Intent(context, DVDLoginActivity.class);
        intent.putExtra("extra_fragment", "login");
        // NEW_TASK lets the login screen start even when the passed context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //点赞
    public void praise(final FeedItemBodyData data) {
        // Sends the like request for the post id. On response code 0 it marks the icon, adds one
        // to the shown count, sets praised on the data and broadcasts the new count; any other
        // code goes to onFailure.
        RecordLogSend fetcher = new RecordLogSend("/mg/content/bookstore/contentPraise");
        fetcher.setId(data.getId());
        ApiHttpManager.sendAsync(fetcher, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                String msg;
                // Uses the server's error message when the response carries data, otherwise a
                // generic like-failed text.
                if (apiResponse.getData() != null) {
                    msg = ApiErrorHelper.getErrorMessage(apiResponse);
                } else {
                    msg = "点赞失败";
                }
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(FinalApiResponse apiResponse) {
                // A null response is treated as a failure without calling onFailure.
                if (apiResponse == null) {
                    ToastUtils.showShort("点赞失败");
                } else if (apiResponse.getCode() == 0) {// 0 表示点赞成功，其他表示点赞失败
                    //点赞成功以后点赞logo置为已点赞
                    thumbUpImage.setImageResource(R.drawable.ic_book_store_record_praised);
                    //点赞成功后，点赞个数加一
                    int praiseNumber = StringUtilsKt.parseIntOrDefault(thumbsUpText.getText().toString().trim(), -1);
                    // The same -1 guard as for shares: a display of "7" becomes "8", and if the
                    // text does not parse the count is left untouched.
                    if (praiseNumber != -1) {
                        thumbsUpNum = String.valueOf(praiseNumber + 1);
                        thumbsUpText.setText(thumbsUpNum);
                        //已点赞，更新数据
                        data.setThumbsUpNum(thumbsUpNum);
                    }
                    // Setting praised locally makes a later rebind show the liked icon and makes a
                    // second tap stop before sending a request.
                    data.setPraised("1");//暂时只在本地显示
                    thumbUpImage.setImageResource(R.drawable.ic_book_store_record_praised);
                    AnimatorSet as = new AnimatorSet();
                    // Fades the liked icon in over 300 ms.
                    as.playTogether(ObjectAnimator.ofFloat(thumbUpImage, "alpha", 0f, 1f).setDuration(300));
                    as.start();
                    BookStoreRecordEvent event = new BookStoreRecordEvent();
                    event.setId(data.getId());
                    // Type 102 marks a like-count update.
                    event.setType(102);
                    event.setNum(data.getThumbsUpNum());
                    EventBus.getDefault().post(event);
                } else {
                    //点赞失败，error处理
                    onFailure(apiResponse);
                }
            }
        });
    }

    /**
     * Rebuilds every view from the data on each bind. The text estimate decides whether to clip to
     * four lines, the image grid shows only when there are thumbnails, and counts are parsed with
     * a default of 0 and shortened by formatCount.
     */
    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        // Both are reset first because the item view is reused across posts, and empty content
        // skips the measuring below.
        contentText.setMaxLines(100);
        lookAllText.setVisibility(View.GONE);
        setContentBackgroundColor(data.getBgColor());
        // The divider is hidden only when haveLine is exactly "0"; a null or any other value shows
        // it.
        if (!TextUtils.isEmpty(data.getHaveLine()) && "0".equals(data.getHaveLine())) {// 是否需要显示底部分割线，默认显示
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
        }
        if ("1".equals(data.getPraised())) {//点赞图片展示
            thumbUpImage.setImageResource(R.drawable.ic_book_store_record_praised);
        } else {
            thumbUpImage.setImageResource(R.drawable.ic_book_store_record_praise);
        }
        contentText.setText(data.getContent());
        if (!TextUtils.isEmpty(data.getContent())) {
            // Estimates the wrapped line count. Each newline-separated segment is measured with
            // the text paint and divided by the available width (screen width minus 90dp), and an
            // empty segment counts as one line. split drops trailing empty segments, so content of
            // only newlines yields an empty array.
            String[] contents = data.getContent().split("\n");
            float lineSize = 0;
            if (contents.length > 0) {
                for (String str : contents) {
                    if ("".equals(str)) {
                        lineSize += 1;
                    } else {
                        Rect bounds = new Rect();
                        TextPaint textPaint = contentText.getPaint();
                        textPaint.getTextBounds(str, 0, str.length(), bounds);
                        float lineSizeTemp = (float) bounds.width() / (ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(90f));
                        // A fractional ratio is bumped up before truncation, which rounds up. For
                        // example, 1500 px over 900 px gives 1.67, then 2.67, so it counts as 2
                        // lines. An exact 2.0 stays 2.
                        if (lineSizeTemp > 0 && lineSizeTemp % 1 != 0) {
                            lineSizeTemp += 1;
                        }
                        lineSize += (int) lineSizeTemp;
                    }
                }
            } else {
                lookAllText.setVisibility(View.GONE);
            }
            // More than four estimated lines: clip to four and offer the link to the full post.
            if (lineSize > 4) {
                lookAllText.setVisibility(View.VISIBLE);
                contentText.setMaxLines(4);
            } else {
                lookAllText.setVisibility(View.GONE);
                contentText.setMaxLines(100);
            }
        }
        // The grid needs at least one thumbnail URL; the large-image list is handed to the adapter
        // alongside it.
        if (data.getImageUrlList() != null && data.getImageUrlList().size() >= 1) {
            imageList.setVisibility(View.VISIBLE);
            imageAdapter.setItems(data.getImageUrlList());
            imageAdapter.setPickedImages(data.getBigImageUrlList());
            imageAdapter.notifyDataSetChanged();
        } else {
            imageList.setVisibility(View.GONE);
        }
        headImage.loadUrl(data.getAvatar());
        nameText.setText(data.getNickName());
        // The tag click runs the activity's command, and the name is wrapped in # marks.
        FeedBinder.bindClick(feedExecutor, activityNameText, data.getActivityInfo().getCommand());
        activityNameText.setText("#" + data.getActivityInfo().getName() + "#");
        dayNumText.setText("第" + data.getDayCount() + "天");
        recordTimeText.setText(data.getTime());
        int numDian = StringUtilsKt.parseIntOrDefault(data.getThumbsUpNum(), 0);
        thumbsUpText.setText(formatCount(numDian));
        int numShare = StringUtilsKt.parseIntOrDefault(data.getShareNum(), 0);
        shareNumText.setText(formatCount(numShare));
        int numComment = StringUtilsKt.parseIntOrDefault(data.getCommentNum(), 0);
        commentNumText.setText(formatCount(numComment));
        // Like, comment and share counts show only for status "1"; any other status hides them.
        if (TextUtils.equals(data.getStatus(), "1")) {//帖子不是被屏蔽状态显示评论点赞等信息
            ViewUtilsKt.show(closeLayout);
        } else {//帖子被屏蔽，不显示评论点赞等信息
            ViewUtilsKt.hide(closeLayout);
        }
    }
}
