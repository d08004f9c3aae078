/*
 * Every fetch goes through requestMessages, which sends one asynchronous request; its callback
 * turns the returned entries into text messages and adds them to the adapter. The three callers
 * are told apart in the callback only by the page size they pass, which is never put on the
 * request: 2 for the first load, 6 for older pages and 1 for newer ones. Older pages are keyed by
 * the first message's send time and placed in front, and newer ones by the last message's send
 * time and appended. atBottom, kept by the scroll listener, decides whether messages pushed in
 * through addMessage scroll the list to the end.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseCommentAdapter;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseLiveInfoRequest;
import com.pririfen.seller.course.bean.live.DVDCourseUserRole;
import com.pririfen.seller.course.bean.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageBeanData;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Comment list for a course room. Pulling down loads older messages, and scrolling to the end
 * loads newer ones behind a footer loader. setCourseData must run first; until then addMessage and
 * loadNewerMessages do nothing.
 */
public class DVDCourseCommentItem extends RelativeLayout implements View.OnClickListener {
    private View closeButton;
    private String roomId;
    private ListView commentListView;
    private CourseCommentAdapter commentAdapter;
    /**
     * Replaced by the user's role in setCourseData when that role is non-empty, and passed to the
     * adapter's setAskMode.
     */
    private String userRole = "2";
    private View footerView;
    private ImageView footerImage;
    private RelativeLayout footerLoadingView;
    private AnimationDrawable footerAnimation;
    private Context context;
    private PtrFrameLayout ptrLayout;
    /**
     * Send times of the first and last loaded message, recomputed before each older or newer
     * request; "0" when nothing is loaded.
     */
    private String oldestTime = "0";
    private String newestTime = "0";
    /**
     * These sizes identify the request kind in the callback, so they must stay distinct from one
     * another.
     */
    private int newPageSize = 1;
    private int initialPageSize = 2;
    private int oldPageSize = 6;
    private OnCommentCountChangeListener commentCountListener;
    private OnCommentDataChangeListener commentDataListener;
    /**
     * True only while the list is idle with its last row, the footer, in view.
     */
    private boolean atBottom = false;
    /**
     * Set once any message request has completed, whether it succeeded or failed.
     */
    public boolean loaded = false;

    public interface OnCommentDataChangeListener {
        void onCommentsReceived(List<DVDCourseTextMessage> comments);
    }

    public interface OnCommentCountChangeListener {
        void onCommentCountChanged(String total);
    }

    public DVDCourseCommentItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.window_course_comment, this);
        this.context = context;
        initViews();
    }

    /**
     * The first load asks for older messages from time "1" with the initial page size, so the
     * callback then scrolls to the end.
     */
    private void loadInitialMessages() {
        requestMessages(roomId,
                DVDCourseLiveInfoRequest.COMMENT_ROOM_MESSAGE,
                "1",
                DVDCourseLiveInfoRequest.OLD_MESSAGE,
                initialPageSize);
    }

    private void initViews() {
        commentListView = findViewById(R.id.rcy_course_comment);
        closeButton = findViewById(R.id.bn_course_comment_close);
        closeButton.setOnClickListener(this);
        ptrLayout = findViewById(R.id.ptr_course_comment);
        DVDCourseCommentPtrHeadView header = new DVDCourseCommentPtrHeadView(context);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //	在ListView中下拉加载历史消息
                loadOlderMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View parent) {
                // A pull is allowed only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, parent);
            }
        });

        footerView = LayoutInflater.from(context).inflate(R.layout.view_ptr_course_comment_foot, null);
        footerLoadingView = footerView.findViewById(R.id.rl_course_comment_ptr_foot);
        footerImage = footerView.findViewById(R.id.iv_course_comment_ptr_foot_anim);
        footerAnimation = (AnimationDrawable) footerImage.getBackground();
        // The footer is hidden before it is attached, so the loader shows only while a
        // newer-message request is pending.
        hideFooterLoading();
        commentListView.addFooterView(footerView);

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    //	滑动到底部是刷新消息
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        atBottom = true;
                        loadNewerMessages();
                    } else {
                        atBottom = false;
                    }
                } else {
                    atBottom = false;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Does nothing until setCourseData has created the adapter. It shows the footer loader at once
     * and sends the request one second later; newestTime is read when the delayed task runs, so a
     * later call can change it first.
     */
    private void loadNewerMessages() {
        if (null != commentAdapter) {
            List<DVDCourseTextMessage> list = commentAdapter.getMessages();
            if (list != null && !list.isEmpty()) {
                DVDZBMessage temp = list.get(list.size() - 1);
                newestTime = temp.getSendTime();
            } else {
                newestTime = "0";
            }

            //	显示加载动画等待新消息显示
            if (footerImage != null) {
                footerLoadingView.setVisibility(VISIBLE);
                if (null != footerAnimation) {
                    footerAnimation.start();
                }

            }
            // 发起请求资源消息的请求，延时1s
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestMessages(roomId,
                            DVDCourseLiveInfoRequest.COMMENT_ROOM_MESSAGE,
                            newestTime,
                            DVDCourseLiveInfoRequest.NEW_MESSAGE, newPageSize);
                }
            }, 1000);
        }
    }

    /**
     * Called by the pull-down refresh. Unlike loadNewerMessages, it sends the request even without
     * an adapter, reusing the stored oldestTime.
     */
    private void loadOlderMessages() {
        if (null != commentAdapter) {
            List<DVDCourseTextMessage> list = commentAdapter.getMessages();
            if (list != null && !list.isEmpty()) {
                oldestTime = list.get(0).getSendTime();
            } else {
                oldestTime = "0";
            }
        }
        requestMessages(roomId, DVDCourseLiveInfoRequest.COMMENT_ROOM_MESSAGE, oldestTime,
                DVDCourseLiveInfoRequest.OLD_MESSAGE, oldPageSize);
    }

    /**
     * Selecting the index equal to the adapter count targets the footer row past the last message.
     * The adapter must already exist.
     */
    private void scrollToBottom() {
        if (commentAdapter.getCount() > 0 && commentListView != null) {
            commentListView.setSelection(commentAdapter.getCount());
        }
    }

    /**
     * Every request reply calls this to hide the footer loader and stop its frame animation.
     */
    private void hideFooterLoading() {
        if (footerImage != null) {
            footerLoadingView.setVisibility(GONE);
        }
        if (null != footerAnimation) {
            footerAnimation.stop();
        }
    }

    @Override
    public void onClick(View view) {
        // Closing only hides the whole panel; loaded messages and listeners stay.
        if (view.getId() == R.id.bn_course_comment_close) {
            setVisibility(GONE);
        }

    }

    /**
     * Adds a pushed message; the list follows it only if the user was already at the bottom.
     */
    public void addMessage(DVDCourseTextMessage message) {
        if (commentAdapter != null) {
            commentAdapter.addMessage(message);
            if (atBottom) {
                scrollToBottom();
            }
        }
    }

    public void setOnCommentDataChangeListener(OnCommentDataChangeListener commentDataListener) {
        this.commentDataListener = commentDataListener;
    }

    public DVDCourseCommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.window_course_comment, this);
        this.context = context;
        initViews();
    }

    public DVDCourseCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.window_course_comment, this);
        this.context = context;
        initViews();
    }

    public void setOnReceiveCommentCountChange(OnCommentCountChangeListener listener) {
        this.commentCountListener = listener;
    }

    /**
     * Each call makes a fresh adapter, which drops the messages loaded before. With no baseInfo,
     * the list stays empty and no initial load is made.
     */
    public void setCourseData(DVDCourseLiveBaseInfoData baseInfo, String roomId) {
        this.roomId = roomId;
        commentAdapter = new CourseCommentAdapter(context);
        commentListView.setAdapter(commentAdapter);

        if (baseInfo == null) {
            return;
        }
        if (baseInfo.getUser() != null) {
            DVDCourseUserRole user = baseInfo.getUser();
            if (!TextUtils.isEmpty(user.getRole())) {
                userRole = user.getRole();
                commentAdapter.setAskMode(userRole);
            }
        }
        loadInitialMessages();
    }

    //	请求消息列表
    public void requestMessages(String courseId, String roomType, String time,
                                final String direction, final int pageSize) {
        // Builds the message-list request from course id, room type, time and direction, with data
        // version "0". pageSize is only compared in the callback: the initial size scrolls to the
        // end, and the older-page size restores the scroll offset.
        DVDCourseLiveInfoRequest request =
                new DVDCourseLiveInfoRequest("/mg/content/course/message_list");

        request.setCourseId(courseId);
        request.setDirection(direction);
        request.setRoomType(roomType);
        request.setTime(time);
        request.setData_version("0");
        ApiHttpManager.sendAsync(request, IMMessageBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse baseBean) {
                // Every reply first ends the pull refresh and hides the footer loader.
                loaded = true;
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                hideFooterLoading();
                IMMessageBean imMessageBean = (IMMessageBean) baseBean;
                // A non-zero code leaves the list and both listeners untouched.
                if (imMessageBean.getCode() == 0) {
                    List<DVDCourseTextMessage> list = new ArrayList<DVDCourseTextMessage>();
                    IMMessageBeanData data = imMessageBean.getData();
                    int scrollDelta = 0;
                    if (data != null) {
                        if (commentCountListener != null) {
                            // The total is reported before parsing, and "0" is reported when data
                            // is absent.
                            commentCountListener.onCommentCountChanged(data.getTotal());
                        }
                        List<IMMessageContentList> contentList = data.getDataList();
                        if (contentList != null) {
                            for (int index = 0; index < contentList.size(); index++) {
                                // Only entries the factory turns into text messages are kept.
                                DVDZBMessage msg = CourseMessageFactory.fromContentList(contentList.get(index));
                                if (msg != null && msg instanceof DVDCourseTextMessage) {
                                    list.add((DVDCourseTextMessage) msg);
                                }
                            }
                        }
                    } else if (commentCountListener != null) {
                        commentCountListener.onCommentCountChanged("0");
                    }
                    // commentDataListener gets the parsed batch, or null when the batch is empty.
                    if (!list.isEmpty()) {
                        if (commentDataListener != null)
                            commentDataListener.onCommentsReceived(list);
                        if (commentAdapter != null) {
                            // For direction "0", the batch is reversed and each item is prepended,
                            // which keeps its received order at the top: [a, b, c] is prepended as
                            // c, then b, then a, giving a, b, c ahead of the old messages. Other
                            // directions append in received order.
                            if (!(TextUtils.isEmpty(direction)) && TextUtils.equals(direction, "0")) {
                                Collections.reverse(list);
                                for (int index = 0; index < list.size(); index++) {
                                    commentAdapter.addMessageToFront(list.get(index));
                                }
                            } else {
                                for (int index = 0; index < list.size(); index++) {
                                    commentAdapter.addMessage(list.get(index));
                                }
                            }
                        }
                        // After an older page of more than one message, the list is placed so that
                        // item list.size() - 1 sits at the previous first row's top offset. A
                        // batch of 6 therefore puts item 5 there instead of jumping to the top.
                        if (pageSize == oldPageSize && list.size() > 1) {
                            View firstChildView = commentListView.getChildAt(0);

                            if (firstChildView != null) {
                                scrollDelta = firstChildView.getTop();
                            }
                            commentListView.setSelectionFromTop(list.size() - 1, scrollDelta);
                        }
                    } else if (commentDataListener != null) {
                        commentDataListener.onCommentsReceived(null);
                    }
                    // The first load ends by scrolling to the end whenever anything is loaded.
                    if (pageSize == initialPageSize) {
                        scrollToBottom();
                    }
                    return;
                }
            }

            @Override
            public void onFailure(ApiResponse errorResponse) {
                loaded = true;
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                hideFooterLoading();
                // A toast is shown only when the error carries data.
                if (errorResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(errorResponse));
                }
            }
        });
    }

    /**
     * Unlike addMessage, this ignores null and always scrolls to the end.
     */
    public void appendMessage(DVDCourseTextMessage msg) {
        if (msg != null && commentAdapter != null) {
            commentAdapter.addMessage(msg);
            scrollToBottom();
        }
    }


    /**
     * Same as scrollToBottom, but does nothing before setCourseData has made the adapter.
     */
    public void scrollToLatest() {
        if (commentAdapter != null && commentAdapter.getCount() > 0) {
            commentListView.setSelection(commentAdapter.getCount());
        }
    }
}
