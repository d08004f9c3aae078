/*
 * Drives the info overlay drawn over one video page in a paged list: author, title, expandable
 * description, comment/like/article/goods counts, a play-pause cover and playback time and
 * progress. Each constructor inflates the layout, binds views and creates the dialogs and sheets.
 * The owner must then call setLinerlayoutManager and attachVideo before any taps or page events,
 * because those paths use pagerLayoutManager, videoView and videoModel. attachVideo shows cached
 * card detail or fetches it, and every successful fetch is cached into videoModel and rendered by
 * setCardDetail. Taps, page changes and the progress listener all share state through the playing,
 * panelVisible, praisedState and cardDetail fields.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.player.view.AudioSeekBarView;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoActionHelper;
import com.pririfen.seller.dvdservice.VideoService.videolist.api.VideoContentApi;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.AddCommentBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.model.CardItemInfo;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.listvideo.ListVideoView;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager.PageChangeListener;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.service.dvdaccount.AccountManager;

import java.util.HashMap;

/**
 * Listens for page events from the pager, so every onPageSelected call re-renders detail and
 * clears the bars for the page that just became current.
 */
public class VideoInfoLayout extends FrameLayout implements PageChangeListener {
    /**
     * True while the video is paused here: at those times videoView has been paused, the ilPlayer
     * cover is visible and the shop icon shows the player drawable.
     */
    private boolean playing = false;
    private VideoActionHelper interactor;
    private ReplyInputDialog commentDialog;
    private VideoBottomSheet infoSheet;
    private VideoCommentDialog commentSheet;
    private ViewPagerLayoutManager pagerLayoutManager;
    /**
     * Static, so all instances share it; it holds the last position written to the seek bar, and
     * only while seeking is enabled.
     */
    public static long lastPlayProgress;
    /**
     * Last scaled progress (0 to 10000) that was accepted; lower updates are dropped unless they
     * fall below 1000.
     */
    private int lastProgressValue;
    private CardItemInfo videoModel;
    @Bind(R.id.il_player)
    ImageView ilPlayer;
    @Bind(R.id.v_mask_bg)
    View vMaskBg;
    @Bind(R.id.ilv_header_img)
    ILImageView ilvHeaderImg;
    @Bind(R.id.tv_nick_name)
    TextView tvNickName;
    @Bind(R.id.tv_video_title)
    TextView tvVideoTitle;
    @Bind(R.id.etv_content_video)
    ExpandableTextView etvContentVideo;
    @Bind(R.id.tv_shop_num)
    TextView tvShopNum;
    @Bind(R.id.ll_shop)
    LinearLayout llShop;
    @Bind(R.id.tv_content_num)
    TextView tvContentNum;
    @Bind(R.id.ll_article)
    LinearLayout llArticle;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.progress_bar_h)
    ProgressBar progressBarH;
    @Bind(R.id.sb_bar_h)
    SeekBar sbBarH;
    @Bind(R.id.ll_input_click)
    LinearLayout llInputClick;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like)
    TextView tvLike;
    @Bind(R.id.ll_like)
    LinearLayout llLike;
    @Bind(R.id.iv_comment)
    ImageView ivComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;
    @Bind(R.id.ll_comment_warp)
    LinearLayout llCommentWarp;
    @Bind(R.id.iv_shop_video)
    ImageView ivShopVideo;
    @Bind(R.id.iv_live_video_orientation)
    ImageView iv_live_video_orientation;
    @Bind(R.id.fl_shop_video)
    FrameLayout flShopVideo;
    @Bind(R.id.tv_player_time_left)
    TextView tvPlayerTimeLeft;
    @Bind(R.id.tv_player_time)
    TextView tvPlayerTime;
    @Bind(R.id.fl_btm_status_bar)
    FrameLayout flBtmStatusBar;
    @Bind(R.id.tsv_video)
    TextScrollView tsvVideo;
    @Bind(R.id.tv_open)
    TextView tvOpen;
    @Bind(R.id.fl_text)
    FrameLayout flText;
    /**
     * Liked state taken from the detail, where "1" means already liked; the like tap sends a
     * request only when this is not "1".
     */
    private String praisedState = "";
    /**
     * Stays -1 until the first progress update with a duration arrives; after that it is the clamp
     * applied to the current position.
     */
    private int durationMs = -1;
    private ListVideoView videoView;
    //是否可见
    private boolean panelVisible = true;
    /**
     * Tracks which orientation the orientation button last requested, so each tap flips between
     * the two requests.
     */
    boolean landscape = false;
    private CardDetailBean.DataBean cardDetail;
    /**
     * Set by setSeekBar. While true, progress updates also drive sbBarH and lastPlayProgress.
     */
    private boolean seekEnabled = false;

    /**
     * All three constructors run the same initViews, so this view works the same whether it is
     * built in code or inflated from XML.
     */
    public VideoInfoLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Fetches card detail and re-renders on success. attachVideo and onPageSelected pass the share
     * URL as id, while the like and comment callbacks pass the detail's own id.
     */
    private void loadCardDetail(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Adds the current time in milliseconds as the ts parameter, so each request carries a
        // different value.
        params.put("ts", System.currentTimeMillis() + "");
        ServiceCreatorKt.createService(EssentialManager.getContext(),
                VideoContentApi.class).getContentDetail(params).enqueue(new ResultCallback<CardDetailBean>() {
            @Override
            public void onFailure(ResultCall<CardDetailBean> call, DVDFailureResult<CardDetailBean> failureResult) {
                // Failures only show a toast, and only when the server gave a message; the view
                // keeps whatever it showed before.
                if (!TextUtils.isEmpty(failureResult.getErrorMsg())) {
                    com.pririfen.common.dvdutils.ToastUtils.showShort(failureResult.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResultCall<CardDetailBean> call, CardDetailBean data) {
                // A response without data changes nothing. Otherwise it is stored on videoModel so
                // later page selections render it from cache instead of fetching again.
                if (data.getData() == null) return;
                videoModel.setData(data.getData());
                setCardDetail(videoModel.getData());
            }
        });
    }

    private void initExpandableText() {
        // Text wraps within the screen width minus 20dp; for example, a 1080px screen at density 3
        // gives 1080 - 60 = 1020px.
        int maxWidth = ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(20.0f);
        etvContentVideo.initWidth(maxWidth);
        etvContentVideo.setMaxLines(2);
        etvContentVideo.setHasAnimation(true);
        etvContentVideo.setCloseInNewLine(true);
        etvContentVideo.setOpenSuffixColor(getResources().getColor(R.color.white));
        etvContentVideo.setCloseSuffixColor(getResources().getColor(R.color.white));
        // While the description is expanded, the mask is shown and pager scrolling is disabled, so
        // a swipe cannot change pages under the open text; closing reverses both.
        // pagerLayoutManager must already be set when these callbacks run.
        etvContentVideo.setOpenAndCloseCallback(new ExpandableTextView.OpenAndCloseCallback() {
            @Override
            public void onClose() {
                vMaskBg.setVisibility(View.GONE);
                pagerLayoutManager.setScrollEnabled(true);
                tvOpen.setText("展开");
            }

            @Override
            public void onOpen() {
                vMaskBg.setVisibility(View.VISIBLE);
                pagerLayoutManager.setScrollEnabled(false);
                tvOpen.setText("收起");
            }
        });
    }

    private void initDialogs() {
        // The helper is built with whatever activity is on top when this view is constructed, not
        // when an action happens.
        interactor = new VideoActionHelper(ActivityTracker.getInstance().getTopActivity());
        commentDialog = new ReplyInputDialog(getContext(), new ReplyInputDialog.ReplySubmitListener() {
            @Override
            public void onSubmit(String text, EditText editText, int mode, String commentId) {
                // Comments require a logged-in account; otherwise a toast is shown and the dialog
                // stays open.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    com.pririfen.common.dvdutils.ToastUtils.showShort("未登录，请登录后评论");
                    return;
                }
                // The comment is posted against the share URL. The helper receives tvCommentNum
                // and the EditText so it can update them itself.
                interactor.addComment(videoModel.getShareUrl(), "", text, tvCommentNum, editText, new VideoActionHelper.OnCommentAddedListener() {
                    @Override
                    public void onCommentAdded(AddCommentBean addCommentBean, String comment_id) {
                        // After a comment is added, the detail is reloaded by id so the counts
                        // come from the server; nothing is reloaded if no detail has been loaded
                        // yet.
                        if (cardDetail != null) {
                            loadCardDetail(cardDetail.getId());
                        }

                    }
                });

                // The dialog closes as soon as the request is sent, without waiting for the
                // result.
                commentDialog.dismiss();
            }
        });
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentSheet = new VideoCommentDialog(getContext());
        // Both sheets are made non-hideable, so dragging down cannot leave them in a hidden state;
        // they close only through dismiss.
        BottomSheetBehavior.from(commentSheet.getDelegate().findViewById(R.id.design_bottom_sheet)).setHideable(false);
        infoSheet = new VideoBottomSheet(getContext());
        BottomSheetBehavior.from(infoSheet.getDelegate().findViewById(R.id.design_bottom_sheet)).setHideable(false);
        initExpandableText();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with this view as the parent, so the layout becomes this view's child and the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.video_info_bottom_layout, this);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because before that call the fields passed here are
        // still null.
        etvContentVideo.attachViews(tsvVideo, flText, tvOpen);
        // Comes last because initExpandableText inside it configures etvContentVideo, which only
        // exists once binding is done.
        initDialogs();
    }

    /**
     * Renders one detail object. Some fields choose a placeholder or hide their row instead of
     * showing empty text or zero.
     */
    private void setCardDetail(CardDetailBean.DataBean cardDetail) {
        this.cardDetail = cardDetail;
        if (TextUtils.isEmpty(cardDetail.getUpTitle())) {
            tvVideoTitle.setVisibility(View.GONE);
        } else {
            tvVideoTitle.setVisibility(View.VISIBLE);
            tvVideoTitle.setText(cardDetail.getUpTitle());
        }

        if (!TextUtils.isEmpty(cardDetail.getContent())) {
            etvContentVideo.setVisibility(View.VISIBLE);
            // A zero height means the text view has not been laid out yet with content; switching
            // it to WRAP_CONTENT lets it grow to fit the new text.
            if (etvContentVideo.getHeight() == 0) {
                android.widget.FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) etvContentVideo.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                etvContentVideo.setLayoutParams(layoutParams);
            }
            etvContentVideo.setOriginalText(cardDetail.getContent());
        } else {
            // INVISIBLE rather than GONE, so the description area keeps its space when there is no
            // text.
            etvContentVideo.setVisibility(View.INVISIBLE);
        }
        tvNickName.setText(cardDetail.getNickName());
        ilvHeaderImg.loadUrl(cardDetail.getAvatar());
        //评论
        if (cardDetail.getComment() != null && cardDetail.getComment().getList() != null && cardDetail.getComment().getList().size() != 0) {
            // When the server count is "0" but the list has entries, the list size is shown
            // instead; for example, a count of "0" with 3 entries displays "3".
            if (TextUtils.equals(cardDetail.getCommentNum(), "0")) {
                tvCommentNum.setText("" + cardDetail.getComment().getList().size());
            } else {
                tvCommentNum.setText("" + cardDetail.getCommentNum());
            }
        } else {
            // This placeholder text is also the signal the comment tap checks to choose between
            // opening the input dialog and opening the comment sheet.
            tvCommentNum.setText("评论");
        }
        //点赞
        if (TextUtils.equals(cardDetail.getThumbsUpNum(), "0") || TextUtils.isEmpty(cardDetail.getThumbsUpNum())) {
            // A like count of "0" or an empty count shows the placeholder label instead of a
            // number.
            tvLike.setText("点赞");
        } else {
            tvLike.setText(cardDetail.getThumbsUpNum());
        }
        if (TextUtils.equals(cardDetail.getPraised(), "1")) {
            ivLike.setBackgroundResource(R.drawable.icon_red_like);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_video_like);
        }
        praisedState = cardDetail.getPraised();
        // The article and goods rows appear only for positive counts, with the count followed by a
        // unit word; for example, 2 articles shows "2" plus the article suffix.
        if (cardDetail.getArticle_count() > 0) {
            llArticle.setVisibility(View.VISIBLE);
            tvContentNum.setText(cardDetail.getArticle_count() + "篇文章");
        } else {
            llArticle.setVisibility(View.GONE);
        }

        if (cardDetail.getInfo_count() > 0) {
            llShop.setVisibility(View.VISIBLE);
            tvShopNum.setText(cardDetail.getInfo_count() + "件商品");
        } else {
            llShop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onPageRelease(boolean isNext, int position) {

    }

    /**
     * Shows cached detail when videoModel has it, otherwise fetches it by the share URL. It then resets both
     * bars to 0 and hides the pause overlay for the newly selected page.
     */
    @Override
    public void onPageSelected(int position, boolean isBottom) {
        if (videoModel.getData() != null) {
            setCardDetail(videoModel.getData());
        } else {
            loadCardDetail(videoModel.getShareUrl());
        }
        progressBarH.setProgress(0);
        sbBarH.setProgress(0);
        panelVisible = false;
        llCommentWarp.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        flBtmStatusBar.setVisibility(View.GONE);
        ilPlayer.setVisibility(View.GONE);
    }

    /**
     * One handler serves every clickable ID; each case reads state that attachVideo and
     * setCardDetail must already have filled in.
     */
    @OnClick({R.id.fl_shop_video, R.id.ll_input_click, R.id.ll_like, R.id.ll_comment, R.id.iv_live_video_orientation, R.id.tv_open,
            R.id.ll_shop, R.id.v_mask_bg, R.id.ll_article, R.id.il_player, R.id.etv_content_video})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.etv_content_video:
                // A tap on the text itself only collapses it; it never expands it.
                if (!etvContentVideo.isClosed()) {
                    etvContentVideo.switchOpenClose();
                }
                break;
            case R.id.il_player:
                // Tapping the cover resumes playback and clears the paused state.
                playing = false;
                ilPlayer.setVisibility(View.GONE);
                videoView.start();
                ivShopVideo.setBackgroundResource(R.drawable.icon_video_shop_n);
                break;
            case R.id.iv_live_video_orientation:
                //播放器全屏
                if (landscape) {
                    // Each tap flips the landscape flag and requests the matching orientation on
                    // the current top activity.
                    landscape = false;
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    activity.setRequestedOrientation(1);
                } else {
                    landscape = true;
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    activity.setRequestedOrientation(0);
                }
                break;
            case R.id.fl_shop_video:
                // Same toggle as togglePlayback: the playing flag decides whether this tap resumes
                // or pauses.
                if (playing) {
                    playing = false;
                    ilPlayer.setVisibility(View.GONE);
                    videoView.start();
                    ivShopVideo.setBackgroundResource(R.drawable.icon_video_shop_n);
                } else {
                    playing = true;
                    videoView.pause();
                    ilPlayer.setVisibility(View.VISIBLE);
                    ivShopVideo.setBackgroundResource(R.drawable.icon_video_player_n);
                }
                break;
            case R.id.ll_input_click:
                commentDialog.show();
                break;
            case R.id.ll_like:
                //点赞
                if (!AccountManager.getInstance().isLoggedIn()) {
                    com.pririfen.common.dvdutils.ToastUtils.showShort("未登录，请登录后点赞");
                    return;
                }
                // The like request is sent only if the video is not already liked, so there is no
                // unlike. On success the liked state is set and the detail is reloaded by id.
                if (!TextUtils.equals(praisedState, "1")) {
                    interactor.likeVideo(videoModel.getShareUrl(), ivLike, tvLike, new VideoActionHelper.OnLikeListener() {
                        @Override
                        public void onLikeSuccess() {
                            praisedState = "1";
                            loadCardDetail(cardDetail.getId());
                        }
                    });
                }

                break;
            case R.id.tv_open:
                etvContentVideo.onOpenClick();
                break;
            case R.id.ll_comment:
                //评论
                if (cardDetail != null && cardDetail.getComment() != null) {
                    // If the label still shows the placeholder, there are no comments to list, so
                    // the input dialog opens instead of the sheet.
                    if (TextUtils.equals(tvCommentNum.getText().toString(), "评论")) {
                        commentDialog.show();
                    } else {
                        // The sheet gets the comment list, counts and helper. Its callbacks pause
                        // or resume the video while sheet content plays, and pass updated counts
                        // back when it closes.
                        commentSheet.setData(cardDetail.getComment().getList(), cardDetail.getThumbsUpNum() + "", cardDetail.getPraised() + "", cardDetail.getId(), interactor, tvCommentNum.getText().toString(), new VideoCommentDialog.CommentDialogListener() {
                            @Override
                            public void onPlayStart() {
                                playing = true;
                                videoView.pause();
                                ilPlayer.setVisibility(View.VISIBLE);
                                ivShopVideo.setBackgroundResource(R.drawable.icon_video_player_n);
                            }

                            @Override
                            public void onDismiss(String likeNum, String commentNum) {
                                // Any change in the like count from the sheet is taken to mean the
                                // video was liked, so the icon turns red and praisedState becomes
                                // "1".
                                if (!TextUtils.equals(tvLike.getText().toString(), likeNum)) {
                                    tvLike.setText(likeNum);
                                    ivLike.setBackgroundResource(R.drawable.icon_red_like);
                                    praisedState = "1";

                                }
                                if (!TextUtils.equals(tvCommentNum.getText().toString(), commentNum)) {
                                    // A comment count of "0" from the sheet restores the
                                    // placeholder label, which brings back the input-dialog path
                                    // on the next tap.
                                    if (TextUtils.equals(commentNum, "0")) {
                                        tvCommentNum.setText("评论");
                                    } else {
                                        tvCommentNum.setText(commentNum);
                                    }
                                }
                            }

                            @Override
                            public void onPlayStop() {
                                playing = false;
                                ilPlayer.setVisibility(View.GONE);
                                videoView.start();
                                ivShopVideo.setBackgroundResource(R.drawable.icon_video_shop_n);
                            }
                        });
                        commentSheet.show();
                    }

                }
                break;
            case R.id.ll_shop:
                //店铺
                if (cardDetail != null) {
                    infoSheet.showGoods(cardDetail.getInfo());
                    infoSheet.show();
                }
                break;
            case R.id.ll_article:
                //文章
                if (cardDetail != null) {
                    infoSheet.showArticles(cardDetail.getArticle());
                    infoSheet.show();
                }
                break;
            case R.id.v_mask_bg:
                // Tapping the mask closes whichever dialogs or sheets are open and collapses
                // expanded text, undoing every state that shows the mask.
                if (commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
                if (infoSheet.isShowing()) {
                    infoSheet.dismiss();
                }
                if (!etvContentVideo.isClosed()) {
                    etvContentVideo.switchOpenClose();
                    etvContentVideo.setClosed(true);
                    etvContentVideo.refreshOpenState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before the description can expand or collapse, because those callbacks turn
     * pager scrolling off and on.
     */
    public void setLinerlayoutManager(ViewPagerLayoutManager pagerLayoutManager) {
        this.pagerLayoutManager = pagerLayoutManager;
    }

    /**
     * Seekable mode shows the seek bar and the orientation button and hides the plain progress
     * bar; the other mode does the reverse.
     */
    public void setSeekBar(boolean isSeek) {
        this.seekEnabled = isSeek;
        if (seekEnabled) {
            iv_live_video_orientation.setVisibility(VISIBLE);
            progressBarH.setVisibility(GONE);
            sbBarH.setVisibility(VISIBLE);
            sbBarH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The seek is sent only when the thumb is released, in the units attachVideo
                    // gives the bar: its max is the duration and its progress is the current
                    // position.
                    int progress = seekBar.getProgress();
                    videoView.setSeek(progress);
                }
            });
        } else {
            iv_live_video_orientation.setVisibility(GONE);
            progressBarH.setVisibility(VISIBLE);
            sbBarH.setVisibility(GONE);
        }

    }

    public boolean isPanelVisible() {
        return panelVisible;
    }

    /**
     * The comment row and content area are always shown or hidden together, and the bottom status
     * bar with the time labels always takes the opposite state.
     */
    public void togglePanel() {
        if (panelVisible) {
            panelVisible = false;
            llCommentWarp.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
            flBtmStatusBar.setVisibility(View.VISIBLE);

        } else {
            panelVisible = true;
            llCommentWarp.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
            flBtmStatusBar.setVisibility(View.GONE);

        }
    }

    /**
     * Resets the overlay for reuse: the shop icon and cover go back to their playing look, the
     * text collapses and the panels show.
     */
    public void resetWithDetail(CardDetailBean.DataBean dataBean) {
        ivShopVideo.setBackgroundResource(R.drawable.icon_video_shop_n);
        ilPlayer.setVisibility(View.GONE);
        // Text is collapsed only if it is expanded and has a collapsed form; reset and
        // refreshOpenState then run in either case.
        if (!etvContentVideo.mClosed && !TextUtils.isEmpty(etvContentVideo.getmCloseSpannableStr())) {
            etvContentVideo.switchOpenClose();
            etvContentVideo.setClosed(true);
        }
        etvContentVideo.reset();
        etvContentVideo.refreshOpenState();
        // Only a non-null detail with empty content hides the text; a null detail leaves it
        // visible.
        if (dataBean != null && TextUtils.isEmpty(dataBean.getContent())) {
            etvContentVideo.setVisibility(View.INVISIBLE);
        } else {
            etvContentVideo.setVisibility(View.VISIBLE);
        }
        vMaskBg.setVisibility(View.GONE);
        panelVisible = true;
        llCommentWarp.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        flBtmStatusBar.setVisibility(View.GONE);
        // The toggle label is hidden only when a detail is given and the text has no collapsed
        // form, which means it fits without truncating.
        if (dataBean != null && etvContentVideo != null && TextUtils.isEmpty(etvContentVideo.getmCloseSpannableStr())) {
            tvOpen.setVisibility(View.GONE);
        } else {
            tvOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resumes when paused, pauses when playing; this is the same logic as the shop-video tap.
     */
    public void togglePlayback() {
        if (playing) {
            playing = false;
            ilPlayer.setVisibility(View.GONE);
            videoView.start();
            ivShopVideo.setBackgroundResource(R.drawable.icon_video_shop_n);
        } else {
            playing = true;
            videoView.pause();
            ilPlayer.setVisibility(View.VISIBLE);
            ivShopVideo.setBackgroundResource(R.drawable.icon_video_player_n);
        }
    }

    /**
     * Registers the progress listener on the player before rendering, then shows the cached detail
     * or fetches it by share URL.
     */
    public void attachVideo(CardItemInfo video, ListVideoView videoView) {
        videoModel = video;
        this.videoView = videoView;
        videoView.setOnVideoProgressUpdateListener(new ListVideoView.VideoProgressListener() {
            @Override
            public void onProgressUpdate(float percent, long current, float duration) {
                // The fraction is scaled to 0 to 10000 and capped; for example, 0.4567 becomes
                // 4567, and 1.02 becomes 10200, which is capped to 10000.
                int progressInt = (int) (percent * 10000);
                if (progressInt > 10000) {
                    progressInt = 10000;
                }
                // An update below 1000 clears the last value, so a jump back near the start (for
                // example, from 9900 to 500) is accepted instead of dropped.
                if (progressInt < 1000) {
                    lastProgressValue = 0;
                }

                // Otherwise backward updates are ignored; for example, 5000 arriving after 6000
                // leaves the bar unchanged.
                if (progressInt < lastProgressValue) {
                    return;
                }

                // The position is clamped to the first duration seen, so the time label never goes
                // past the total.
                if (durationMs != -1 && current > durationMs) {
                    current = durationMs;
                }

                try {
                    if (durationMs == -1) {
                        durationMs = Float.valueOf(duration).intValue();
                    }
                    // Both times are divided by 1000 before formatting; for example, a duration of
                    // 125000 gives 125 and a position of 61500 gives 61.
                    tvPlayerTime.setText(AudioSeekBarView.formatTime(Float.valueOf(duration).intValue() / 1000));
                    int pos = (int) (current / 1000);
                    tvPlayerTimeLeft.setText(AudioSeekBarView.formatTime(pos) + "/");

                } catch (Exception e) {
                    // time labels are left unchanged if formatting fails
                }
                lastProgressValue = progressInt;
                progressBarH.setProgress(progressInt);
                if (seekEnabled) {
                    // The seek bar works in raw position units, not in the 0-to-10000 scale, which
                    // is why onStopTrackingTouch passes its progress straight to setSeek.
                    sbBarH.setMax((int) duration);
                    sbBarH.setProgress((int) current);
                    lastPlayProgress = current;
                }

            }
        });
        if (video.getData() != null) {
            setCardDetail(video.getData());
        } else {
            loadCardDetail(video.getShareUrl());
        }

    }

    /**
     * Used when the view is inflated from XML.
     */
    public VideoInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
