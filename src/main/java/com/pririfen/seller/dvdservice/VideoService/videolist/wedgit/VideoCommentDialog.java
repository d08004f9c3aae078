/*
 * Runs a bottom sheet listing a video's comments and replies, with paging, posting, deleting,
 * liking and voice clip playback. setData must come first: it fills contentId, presenter, the
 * listener and the comments list, which every later load, post or delete reads. comments is the
 * shared model: CommentAdapter binds it, loadComments appends pages to it or to a reply wrapper,
 * and reply submission appends into the bean at replyPosition. The cursor fields replyCommentId,
 * replyPosition and pageStart are set by tap handlers just before the request that consumes them,
 * and dismiss reports final counts and stops playback.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.course.CourseVoicePlayer;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoActionHelper;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.AddCommentBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentOnlyBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.api.VideoContentApi;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.service.dvdaccount.AccountManager;
import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCommentDialog extends BottomSheetDialog {
    /**
     * Shows the like count. It is also the view whose post queue defers showing the input dialog.
     */
    TextView likeCountView;
    /**
     * Set in setData. It receives the final like and comment counts on dismiss, plus start and
     * stop notices for voice playback. It is null until setData runs, so each use is guarded.
     */
    private CommentDialogListener dismissListener;
    private ImageView closeView;
    private ImageView commentIcon;
    private ImageView likeIcon;
    /**
     * Set in setData; performs the like, add and delete requests. Only the like button checks it
     * for null before use.
     */
    VideoActionHelper presenter;
    /**
     * 评论数量
     */
    TextView commentCountView;
    /**
     * 标题上的评论数量
     */
    TextView titleNumView;
    private RecyclerLoadMoreView commentList;
    /**
     * 点击评论弹窗
     */
    private LinearLayout inputLayout;
    /**
     * Holds a CommentAdapter. The adapter parameter of loadComments shadows it, so that method
     * uses VideoCommentDialog.this.adapter for top-level pages.
     */
    SingleLayoutAdapter adapter;
    /**
     * 回复输入框
     */
    ReplyInputDialog inputDialog;
    /**
     * 回复评论的id
     */
    String replyCommentId = "";
    /**
     * 视频id
     */
    String contentId;
    /**
     * 分页标志
     */
    String pageStart = "";
    /**
     * 视频的点赞状态
     */
    private String likedState = "";
    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;
    /**
     * Index in comments of the voice row now playing, or -1 when none. CommentAdapter compares row
     * positions against it to pick the animated icon.
     */
    int playingPosition = -1;
    /**
     * The list CommentAdapter displays. After the last top-level page it may end with a no-data
     * marker bean.
     */
    List<CommentOnlyBean> comments = new ArrayList<>();
    /**
     * 所回复的一级评论位置
     */
    int replyPosition = -1;
    /**
     * Created lazily on the first play and reused afterwards; its listener is replaced on each
     * play.
     */
    private CourseVoicePlayer player;

    public VideoCommentDialog(Context context) {
        super(context);
        // Views and listeners are wired at construction; data arrives later through setData.
        initView();
    }

    /**
     * 设置评论列表
     */
    private void setupCommentList() {
        // These item clicks cover top-level rows only; reply rows get their own listeners inside
        // CommentAdapter.
        adapter = new CommentAdapter(this, getContext(), R.layout.itme_video_comment, comments);
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The no-data marker row ignores taps.
                if (comments.get(position).isNoData()) {
                    return;
                }
                if (TextUtils.equals(comments.get(position).getMyself() + "", "1")) {//是我自己
                    final CommentPopupDialog dialog = new CommentPopupDialog(getContext(), comments.get(position), new CommentPopupDialog.CommentOptionListener() {
                        @Override
                        public void onOptionSelected(CommentOnlyBean bean, int type) {
                            switch (type) {
                                case 1:
                                    //回复
                                    //记录所点击的位置
                                    replyPosition = position;
                                    // A type 1 reply targets a top-level comment. replyPosition
                                    // and replyCommentId both point at the tapped row, so the
                                    // submitted reply is appended to its reply list.
                                    replyCommentId = comments.get(replyPosition).getId();
                                    inputDialog.bindComment(comments.get(position), 1);
                                    likeCountView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            inputDialog.show();
                                        }
                                    });
                                    break;
                                case 2:
                                    ContentDialogParams params = new ContentDialogParams();
                                    params.setContent("确定删除您的评论？");
                                    params.setLeftText("取消");
                                    params.setRightText("确定");
                                    final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), params) {
                                        @Override
                                        public void cancelClickCallBack() {
                                            dismiss();
                                        }

                                        @Override
                                        public void okClickCallBack() {
                                            dismiss();
                                            presenter.deleteComment(contentId, comments.get(position).getId(), new VideoActionHelper.OnDeleteListener() {
                                                @Override
                                                public void onDeleteSuccess() {
                                                    // Only replies already loaded into the bean are
                                                    // subtracted. With a count of 20 and a deleted
                                                    // comment holding 3 loaded replies, the new count is
                                                    // 20 - 1 - 3 = 16. The count view must hold a plain
                                                    // integer for parseInt.
                                                    int childCount = 0;
                                                    if (comments.get(position).getLevelTwoInfo() != null &&
                                                            !CollectionUtils.isEmpty(comments.get(position).getLevelTwoInfo().getList())) {
                                                        childCount = comments.get(position).getLevelTwoInfo().getList().size();
                                                    }
                                                    comments.remove(position);
                                                    int num = Integer.parseInt(commentCountView.getText().toString()) - 1 - childCount;
                                                    titleNumView.setText("(" + num + ")");
                                                    commentCountView.setText(num + "");
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    };
                                    confirmDialog.show();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    //记录所点击的位置
                    replyPosition = position;
                    replyCommentId = comments.get(replyPosition).getId();
                    inputDialog.bindComment(comments.get(replyPosition), 1);
                    likeCountView.post(new Runnable() {
                        @Override
                        public void run() {
                            inputDialog.show();
                        }
                    });
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        commentList.setAdapter(adapter);
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initView() {
        final View view = getLayoutInflater().inflate(R.layout.video_bottom_comment_layout, null);
        setContentView(view);
        setupBottomSheet(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        likeCountView = view.findViewById(R.id.tv_like);
        titleNumView = view.findViewById(R.id.tv_title_num);
        commentCountView = view.findViewById(R.id.tv_comment_pop_num);
        closeView = view.findViewById(R.id.iv_close);
        likeIcon = view.findViewById(R.id.iv_like);
        commentIcon = view.findViewById(R.id.iv_comment);
        commentList = view.findViewById(R.id.rv_video_comment);
        LinearLayout warp = view.findViewById(R.id.ll_comment_warp);
        inputLayout = view.findViewById(R.id.ll_input_click);
        ImageView voicePlayView = view.findViewById(R.id.iv_video_voice_message_play);
        ImageView voiceDefaultView = view.findViewById(R.id.iv_video_voice_message_default);
        // Pull-to-load-more requests the next top-level page. With pageStart empty, loadComments
        // continues after the last bean in comments.
        commentList.setOnPullLoadMoreListener(new RecyclerLoadMoreView.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() { //加载更多评论
                loadComments(null, null, null);
            }

            @Override
            public void onCurrentItemIndex(int index) {

            }
        });
        inputDialog = new ReplyInputDialog(getContext(), new ReplyInputDialog.ReplySubmitListener() {
            @Override
            public void onSubmit(final String content, final EditText input, final int replyType, final String replyToNickname) {
                // When not logged in, only a toast is shown. The return skips the dismiss below,
                // so the input dialog stays open.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    ToastUtils.showShort("未登录，请登录后评论");
                    return;
                }
                // replyCommentId is empty for a top-level comment and holds the target id for a
                // reply; it is cleared once the add succeeds. commentCountView is handed to
                // addComment, and the title count below copies whatever text it holds at that
                // point.
                presenter.addComment(contentId, replyCommentId, content, commentCountView, input, new VideoActionHelper.OnCommentAddedListener() {
                    @Override
                    public void onCommentAdded(AddCommentBean bean, String content) {
                        replyCommentId = "";
                        CommentOnlyBean comment = new CommentOnlyBean();
                        // replyType comes from the input dialog. -1 adds a new top-level comment
                        // at the top and scrolls there. 1 and 2 add a reply under the comment at
                        // replyPosition, and 2 also records the nickname being answered. The bean
                        // is built locally from response fields with a fixed relative time rather
                        // than reloaded.
                        switch (replyType) {
                            case -1://一级评论
                                comment.setCreateTime("1分钟前");
                                comment.setContent(content);
                                comment.setMyself(1);
                                comment.setAvatar(bean.getData().getAvatar());
                                comment.setNickname(bean.getData().getNickname());
                                comment.setId(bean.getData().getCommentId() + "");
                                comments.add(0, comment);
                                adapter.notifyDataSetChanged();
                                titleNumView.setText("(" + commentCountView.getText().toString() + ")");
                                commentList.getRecyclerView().smoothScrollToPosition(0);
                                break;
                            case 1:
                                //评论
                            case 2:
                                //回复
                                if (replyPosition == -1) {
                                    return;
                                }
                                comment.setCreateTime("1分钟前");
                                comment.setContent(content);
                                comment.setComment(content);
                                comment.setMyself(1);
                                comment.setIsAuthor(bean.getData().getIsAuthor() + "");
                                comment.setAvatar(bean.getData().getAvatar());
                                comment.setNickname(bean.getData().getNickname());
                                comment.setId(bean.getData().getCommentId() + "");
                                comment.setOperate_nickname(bean.getData().getNickname());//回复者名字
                                // The parent may have no reply wrapper or list yet. Both are
                                // created so the new reply can be appended and CommentAdapter will
                                // render it as a child row.
                                if (comments.get(replyPosition).getLevelTwoInfo() == null) {
                                    CommentOnlyBean.CommentChildDetailWarp info = new CommentOnlyBean.CommentChildDetailWarp();
                                    List<CommentOnlyBean> list = new ArrayList<>();
                                    info.setList(list);
                                    comments.get(replyPosition).setLevelTwoInfo(info);
                                }
                                if (comments.get(replyPosition).getLevelTwoInfo().getList() == null) {
                                    List<CommentOnlyBean> list = new ArrayList<>();
                                    comments.get(replyPosition).getLevelTwoInfo().setList(list);
                                }
                                comments.get(replyPosition).getLevelTwoInfo().getList().add(comment);
                                if (replyType == 2) {
                                    comment.setOwn_nickname(replyToNickname);//被回复者名字
                                }
                                titleNumView.setText("(" + commentCountView.getText().toString() + ")");
                                adapter.notifyDataSetChanged();
                                break;
                        }

                    }
                });
                // The input dialog closes as soon as the request is sent, before its result
                // arrives.
                inputDialog.dismiss();
            }
        });
        inputDialog.getWindow().setGravity(Gravity.BOTTOM);
        //获取父布局，然后设置背景
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupCommentList();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing replyCommentId before opening the input makes the next submission a
                // top-level comment.
                replyCommentId = "";
                likeCountView.post(new Runnable() {
                    @Override
                    public void run() {
                        inputDialog.show();
                    }
                });

            }
        });
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCommentId = "";
                likeCountView.post(new Runnable() {
                    @Override
                    public void run() {
                        inputDialog.show();
                    }
                });
            }
        });
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Likes only, never unlikes: a tap does nothing while presenter is null or
                    // once likedState is "1". likedState becomes "1" only after the like succeeds.
                    if (!TextUtils.equals(likedState, "1")) {
                        presenter.likeVideo(contentId, likeIcon, likeCountView, new VideoActionHelper.OnLikeListener() {
                            @Override
                            public void onLikeSuccess() {
                                likedState = "1";
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 播放语音
     */
    final void playVoice(DVDCourseVoiceMessage voiceMessage, ImageView playIcon, ImageView defaultIcon, int position) {
        // Decision steps: a tap on the row already playing stops it and returns. Any other tap
        // stops the current clip if one is playing, marks the new row and rebinds the list so
        // icons follow playingPosition. It then installs fresh callbacks and starts the new clip.
        if (player == null) {
            player = new CourseVoicePlayer();
        }
        if (playingPosition == position) {
            if (isPlaying) {//再次点击，停止播放
                isPlaying = false;
                playingPosition = -1;
                player.stop();
                adapter.notifyDataSetChanged();//刷新改变状态
                if (dismissListener != null) {
                    dismissListener.onPlayStop();
                }
                return;
            }
        }
        playingPosition = position;
        if (isPlaying) {
            isPlaying = false;
            player.stop();
            defaultIcon.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) playIcon.getBackground();
            if (drawable != null) {
                drawable.stop();
            }
        }
        adapter.notifyDataSetChanged();//刷新改变状态
        // Completion and error both report a stop, clear the playing row and rebind. Prepared only
        // reports the start and rebinds.
        player.setListener(new CourseVoicePlayer.VoicePlayerListener() {
            @Override
            public void onCompletion(CourseVoicePlayer voicePlayer) {
                if (dismissListener != null) {
                    dismissListener.onPlayStop();
                }
                playingPosition = -1;
                isPlaying = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onError(CourseVoicePlayer voicePlayer, CourseVoicePlayer.VoicePlayException exception) {
                if (dismissListener != null) {
                    dismissListener.onPlayStop();
                }
                isPlaying = false;
                playingPosition = -1;
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public void onPrepared(CourseVoicePlayer voicePlayer) {
                if (dismissListener != null) {
                    dismissListener.onPlayStart();
                }
                adapter.notifyDataSetChanged();
            }
        });
        try {
            // isPlaying is set before play so callbacks fired during play can clear it. If play
            // throws, the state is rolled back and a stop is reported.
            isPlaying = true;
            player.play(voiceMessage);
        } catch (Exception e) {
            isPlaying = false;
            playingPosition = -1;
            adapter.notifyDataSetChanged();
            if (dismissListener != null) {
                dismissListener.onPlayStop();
            }
        }
    }

    /**
     * @param commentChildDetailWarp 为空时加载一级评论，不为空时加载该评论下更多的二级评论
     */
    public void loadComments(final CommentOnlyBean.CommentChildDetailWarp commentChildDetailWarp, final SingleLayoutAdapter adapter, final View view) {
        // Request parameters: contentId, replyCommentId as the parent for reply pages, page size
        // 5, type 0 for top-level or 1 for replies, and a pageStart cursor.
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("commentId", replyCommentId);
        params.put("pageSize", "5");
        if (commentChildDetailWarp == null) {
            //加载一级评论
            params.put("type", "0");//一级评论
        } else {
            params.put("type", "1");//二级评论
        }
        // An empty pageStart means continue after the last loaded top-level comment, using its id.
        // When comments is empty, for example after every shown comment was deleted, there is
        // nothing to continue from and the load ends.
        if (TextUtils.isEmpty(pageStart)) {
            if (comments.isEmpty()) {
                commentList.finishLoadMore();
                return;
            }
            params.put("pageStart", comments.get(comments.size() - 1).getId());//上一页的最后一条数据的id
        } else {
            params.put("pageStart", pageStart);
        }
        // Both outcomes reset pageStart to empty. A reply cursor set by the more link is therefore
        // used for one request only, and later top-level loads fall back to the last comment's id.
        ServiceCreatorKt.createService(EssentialManager.getContext(), VideoContentApi.class)
                .getCommentList(params).enqueue(new ResultCallback<CommentDetailBean>() {
            @Override
            public void onFailure(ResultCall<CommentDetailBean> call, DVDFailureResult<CommentDetailBean> result) {
                pageStart = "";
                commentList.finishLoadMore();
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    ToastUtils.showShort(result.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResultCall<CommentDetailBean> call, CommentDetailBean response) {
                pageStart = "";
                response.getJson();
                commentList.finishLoadMore();
                // Null data means the end. For top-level loads, paging is switched off and a
                // no-data marker bean is appended so the list shows the placeholder; reply loads
                // only show the toast.
                if (response.getData() == null) {
                    ToastUtils.showShort("没有更多了");
                    if (commentChildDetailWarp == null) {//没有更多，设置不在加载评论
                        commentList.setHasMore(false);//设置加载更多状态位为false
                        CommentOnlyBean bean = new CommentOnlyBean();
                        bean.setNoData(true);
                        comments.add(bean);//添加一条没有数据的空bean
                        VideoCommentDialog.this.adapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (commentChildDetailWarp == null) {
                    comments.addAll(response.getData().getList());
                    VideoCommentDialog.this.adapter.notifyDataSetChanged();
                } else {
                    // Reply pages update the wrapper in place: its more flag and id become the
                    // next cursor state for the more link, and new replies are appended to its
                    // list. The adapter notified here is the one passed by the caller.
                    commentChildDetailWarp.setMore(response.getData().getMore());
                    commentChildDetailWarp.setId(response.getData().getId());
                    commentChildDetailWarp.getList().addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * measure(0, 0) passes unspecified specs for both axes, so the peek height becomes the
     * content's natural height. The sheet's parent is then pinned to the top centre.
     */
    public void setupBottomSheet(View view) {
        View parent = (View) view.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    /**
     * 设置评论列表以及点赞、评论数据
     */
    public void setData(List<CommentOnlyBean> comments, String likeNum, String likedState, String contentId, VideoActionHelper presenters, String commentNum, CommentDialogListener listener) {
        // An empty list closes the sheet through dismiss, which also reports counts and stops
        // playback.
        if (CollectionUtils.isEmpty(comments)) {
            dismiss();
            return;
        }
        // Reopening for the same contentId only scrolls to the top; the loaded comments, counts
        // and like state stay as they were.
        commentList.getRecyclerView().smoothScrollToPosition(0);
        if (this.contentId != null) {
            if (TextUtils.equals(this.contentId, contentId)) {
                return;
            }
        }
        // A new video turns paging back on and resets the reply target. The list contents are
        // replaced in place rather than swapping the list object.
        commentList.setHasMore(true);
        this.dismissListener = listener;
        replyCommentId = "";
        this.contentId = contentId;
        presenter = presenters;
        this.comments.clear();
        this.comments.addAll(comments);
        adapter.notifyDataSetChanged();
        titleNumView.setText("(" + commentNum + ")");
        commentCountView.setText(commentNum);
        // A like count of "0" or empty shows a label instead of a number.
        if (TextUtils.equals(likeNum, "0") || TextUtils.isEmpty(likeNum)) {
            likeCountView.setText("点赞");
        } else {
            likeCountView.setText(likeNum);
        }
        if (TextUtils.equals(likedState, "1")) { //已经点赞过了
            likeIcon.setBackgroundResource(R.drawable.icon_red_like);
        } else {
            likeIcon.setBackgroundResource(R.drawable.icon_video_like_black);
        }
        this.likedState = likedState;
    }


    /**
     * 记录点赞和评论的数量
     */
    public interface CommentDialogListener {
        /**
         * Receives the like and comment count texts as displayed when the sheet closes.
         */
        void onDismiss(String likeNum, String commentNum);

        void onPlayStart();

        void onPlayStop();
    }

    @Override
    public void dismiss() {
        // After closing, the listener gets the displayed like and comment counts. Playback is
        // stopped, and a stop is reported, only if a player was ever created.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(likeCountView.getText().toString(), commentCountView.getText().toString());
        }
        if (player != null) {
            isPlaying = false;
            playingPosition = -1;
            player.stop();
            if (dismissListener != null) {
                dismissListener.onPlayStop();
            }
        }
    }

}
