/*
 * Presents a full-screen bottom popup of course management actions and runs each one as an
 * asynchronous request through ApiHttpManager. A row click leads to one of three paths: a direct
 * request (comment toggle), a confirmation dialog (delete, finish), or a fetch whose result
 * decides which activity to open (guests, edit). The click handlers read courseId, roomId,
 * deleteType and editableFlag at click time, so bindData and the setters should be called before
 * the user taps a row. After a successful request the popup hides rows or relabels the toggle and
 * notifies the CourseEditListener. Comment and finish changes are also broadcast as commands to
 * the chat room.
 */
package com.pririfen.seller.course.editmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.course.activity.DVDCourseEditActivity;
import com.pririfen.seller.course.activity.DVDCourseGuestListActivity;
import com.pririfen.seller.course.activity.DVDCourseInviteUserActivity;
import com.pririfen.seller.course.bean.delete.CourseDeleteBean;
import com.pririfen.seller.course.bean.delete.CourseDeleteData;
import com.pririfen.seller.course.bean.delete.CourseDeleteSend;
import com.pririfen.seller.course.bean.edit.CourseEditSend;
import com.pririfen.seller.course.bean.edit.CourseInfoEditReceive;
import com.pririfen.seller.course.bean.edit.DVDCourseColoseCommentRequest;
import com.pririfen.seller.course.bean.edit.DVDCourseSwitchedBean;
import com.pririfen.seller.course.bean.edit.DVDCourseSwitchedData;
import com.pririfen.seller.course.bean.guest.CourseGuestListData;
import com.pririfen.seller.course.bean.guest.CourseGuestListItem;
import com.pririfen.seller.course.bean.guest.CourseGuestListReceive;
import com.pririfen.seller.course.bean.guest.CourseGuestListSend;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseRequest;
import com.pririfen.seller.course.command.CourseCloseLiveCommand;
import com.pririfen.seller.course.command.CourseCommentCommand;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.pojo.CourseGuestInfoPojo;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.service.imservice.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch and click listener: touches on the root view decide outside dismissal, and
 * three of the rows share onClick.
 */
public class CourseEditMenu extends PopupWindow implements View.OnTouchListener, View.OnClickListener {
    /**
     * Inflated root of the popup; it receives the touches handled by onTouch and is the view
     * searched in initViews.
     */
    private View contentView;
    private Context context;
    /**
     * Inner content block whose right and bottom edges bound the area where a touch does not
     * dismiss the popup.
     */
    private View contentLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout finishLayout;
    /**
     * Set only by bindData and sent by every row handler, so a click before bindData sends null.
     */
    private String courseId;
    /**
     * Chat room that receives comment and finish commands, and is passed to the invite page; set
     * through setRoomId.
     */
    private String roomId;
    private RelativeLayout inviteUserLayout;
    /**
     * Sent as the delete request's type; stays null unless setDeleteType is called.
     */
    private String deleteType;
    private CourseEditListener listener;
    /**
     * Only the exact value "0" opens the edit page, so the empty default blocks editing until
     * setEditable supplies "0".
     */
    private String editableFlag = "";
    private RelativeLayout closeCommentLayout;
    private TextView closeCommentText;
    /**
     * Current comment state as a BooleanPogo string; seeded by bindData and replaced after each
     * accepted toggle, it picks both the toggle label and the status the next click requests.
     */
    private String discussStatus;
    private RelativeLayout editCourseInfoLayout;

    /**
     * Width and height both match the parent, so the transparent window covers the screen and the
     * area around the content block acts as a dismiss zone.
     */
    public CourseEditMenu(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.window_course_edit, null);
        contentView.setOnTouchListener(this);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(
                ResourceUtils.getColor(android.R.color.transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Must run after contentView is inflated, because it looks up every row inside it.
        initViews();
    }

    /**
     * A true status shows the close-toggle string; any other value shows the open-toggle string.
     */
    private void updateCommentToggleText() {
        if (BooleanPogo.isTruePogo(discussStatus)) {
            closeCommentText.setText(R.string.course_edit_menu_comment_toggle_close);
        } else {
            closeCommentText.setText(R.string.course_edit_menu_comment_toggle_open);
        }
    }

    /**
     * Sends the delete request behind a loading dialog. Success needs code 0 and a non-empty
     * message: the message is toasted, the listener is told, and the delete row is hidden so it is
     * no longer offered. Code 0 without a message toasts a retry prompt. A non-zero code goes to
     * onFailure, which toasts the API error only when the response carries data.
     */
    private void deleteCourse(final String courseId, String type) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.showDelayed();

        CourseDeleteSend send = new CourseDeleteSend("/mg/content/course/delCourse");
        send.setCourseId(courseId);
        send.setType(type);
        send.setData_version("0");
        ApiHttpManager.sendAsync(send, CourseDeleteBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    CourseDeleteBean bean = (CourseDeleteBean) response;
                    if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getMsg())) {
                        ToastUtils.showShort(bean.getData().getMsg());
                        if (listener != null) {
                            listener.onCourseDeleted(courseId);
                        }
                        hideDeleteLayout();
                    } else {
                        ToastUtils.showShort("删除失败，请重试");
                    }
                } else {
                    onFailure(response);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
                dialog.dismiss();
            }
        });


    }


    /**
     * The delete, finish and comment rows share this class's onClick; the guest and edit rows have
     * their own listeners.
     */
    private void initViews() {
        deleteLayout = contentView.findViewById(R.id.rl_course_delete);
        deleteLayout.setOnClickListener(this);

        inviteUserLayout = contentView.findViewById(R.id.rl_invite_user_item);
        inviteUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuestList();
                // The popup closes at once while the guest request is still in flight; its result
                // opens an activity from the top tracked activity, not from the popup.
                CourseEditMenu.this.dismiss();
            }
        });
        editCourseInfoLayout = contentView.findViewById(R.id.rl_edit_course_info_item);
        editCourseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the empty default or any value other than "0", a single-button notice is
                // shown instead and both its buttons only close it; the popup stays open in that
                // case.
                if (TextUtils.equals(editableFlag, "0")) {
                    openCourseEdit(courseId);
                } else {
                    ContentDialogParams params = new ContentDialogParams();
                    params.setContent("课程信息不可编辑，如需修改请联系示例学堂工作人员");
                    params.setRightTextRes(R.string.default_confirm);
                    new ConfirmDialog(context, params) {
                        @Override
                        public void cancelClickCallBack() {
                            dismiss();
                        }

                        @Override
                        public void okClickCallBack() {
                            dismiss();
                        }
                    }.show();
                }


            }
        });

        // Used only by onTouch to measure the region that does not dismiss.
        contentLayout = contentView.findViewById(R.id.ll_course_edit_content);

        closeCommentLayout = contentView.findViewById(R.id.rl_course_close_comment);
        closeCommentText = contentView.findViewById(R.id.tv_course_close_comment);
        closeCommentLayout.setOnClickListener(this);


        finishLayout = contentView.findViewById(R.id.rl_course_finish);
        finishLayout.setOnClickListener(this);
    }

    /**
     * Fetches the course's guests and chooses the next page by whether any exist. A non-empty list
     * opens the guest list with each guest copied into a CourseGuestInfoPojo; an empty one opens
     * the invite page with the course and room ids. Both pages start for result with request code
     * 1001 on the top tracked activity, so that activity receives the result, and the listener is
     * told in both cases. A non-zero code with data toasts its message and opens nothing.
     */
    private void showGuestList() {
        final LoadingDialog loading = new LoadingDialog(context);
        loading.showDelayed();

        CourseGuestListSend send = new CourseGuestListSend("/mg/content/course/guestList");
        send.setCourseId(courseId);
        send.setData_version("0");

        ApiHttpManager.sendAsync(send, CourseGuestListReceive.class, new ApiHttpManager.ApiCallback<CourseGuestListReceive>() {
            @Override
            public void onSuccess(CourseGuestListReceive courseGuestListReceive) {
                loading.dismiss();
                if (courseGuestListReceive.getCode() == 0) {
                    CourseGuestListData guestListData = courseGuestListReceive.getData();

                    List<CourseGuestListItem> dataList = guestListData.getDataList();
                    if (!dataList.isEmpty()) {
                        // Capacity 2 is only the initial size; the list grows to hold every guest.
                        ArrayList<CourseGuestInfoPojo> arrayList = new ArrayList<>(2);
                        for (CourseGuestListItem courseGuestListData : dataList) {
                            CourseGuestInfoPojo item = new CourseGuestInfoPojo();
                            item.setHeadImage(courseGuestListData.getGusetAvatar());
                            item.setIntro(courseGuestListData.getGuestDesc());
                            item.setName(courseGuestListData.getGuestName());
                            item.setGuestId(courseGuestListData.getGuestId());
                            arrayList.add(item);
                        }
                        // 有嘉宾,跳转嘉宾列表页
                        Intent intent = new Intent(context, DVDCourseGuestListActivity.class);
                        intent.putExtra("course_id", courseId);

                        intent.putExtra("course_guest_list", arrayList);
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        topActivity.startActivityForResult(intent, 1001);
                    } else {
                        // 没有嘉宾,进入嘉宾邀请页面
                        Intent intent = new Intent(context, DVDCourseInviteUserActivity.class);
                        // Extra keys differ between the two targets: lowercase "course_id" for the
                        // guest list, uppercase "COURSE_ID" and "ROOM_ID" here, and each must
                        // match the keys its own activity reads.
                        intent.putExtra("COURSE_ID", courseId);
                        intent.putExtra("ROOM_ID", roomId);
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        topActivity.startActivityForResult(intent, 1001);
                    }
                    if (listener != null) {
                        listener.onCourseGuestActivityStart(courseId);
                    }
                } else if (courseGuestListReceive.getData() != null) {
                    ToastUtils.showShort(courseGuestListReceive.getData().getMsg());
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                loading.dismiss();
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * The message resource serves as both the dialog text and the action selector: the
     * finish-confirm string finishes the course, and any other resource deletes it with the
     * current deleteType. Example: the delete row passes course_live_edit_delete_confirm, which is
     * not the finish string, so OK calls deleteCourse(courseId, deleteType). Cancel only closes
     * the dialog.
     */
    private void showConfirmDialog(final int messageRes) {
        ContentDialogParams params = new ContentDialogParams();
        params.setContentRes(messageRes);
        params.setLeftTextRes(R.string.default_cancel);
        params.setRightTextRes(R.string.default_confirm);
        new ConfirmDialog(context, params) {
            @Override
            public void cancelClickCallBack() {
                dismiss();
            }

            @Override
            public void okClickCallBack() {
                if (messageRes == R.string.course_live_edit_close_confirm) {
                    finishCourse(courseId);
                } else {
                    deleteCourse(courseId, deleteType);
                }
                dismiss();
            }
        }.show();
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void show(View parent) {
        // A null anchor is ignored and nothing is shown.
        if (parent != null) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the remaining rows close up.
     */
    public void hideCommentLayout() {
        this.closeCommentLayout.setVisibility(View.GONE);
    }

    /**
     * Called after a successful delete.
     */
    public void hideDeleteLayout() {
        this.deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Called by bindData for an ended course and after a successful finish; no code here makes the
     * row visible again.
     */
    public void hideFinishLayout() {
        this.finishLayout.setVisibility(View.GONE);
    }

    /**
     * Each branch starts its action or dialog first and then dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_course_close_comment:
                // Requests the opposite of the current state: a true status sends falsePogo and
                // anything else sends truePogo. The field itself changes only after the server
                // accepts.
                if (BooleanPogo.isTruePogo(discussStatus)) {
                    updateDiscussStatus(courseId, BooleanPogo.falsePogo);
                } else {
                    updateDiscussStatus(courseId, BooleanPogo.truePogo);
                }
                dismiss();
                break;
            case R.id.rl_course_delete:
                showConfirmDialog(R.string.course_live_edit_delete_confirm);
                dismiss();
                break;
            case R.id.rl_course_finish:
                showConfirmDialog(R.string.course_live_edit_close_confirm);
                dismiss();
                break;
        }
    }

    /**
     * Touches arrive on the full-screen root. A touch right of or below the content block closes
     * the popup: with a content right edge of 600, a touch at x 700 dismisses, while one at x 300
     * inside the bottom edge does not. Touches left of or above the block are not tested.
     * Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 触摸点在内容区域右侧或下方时关闭
        if (event.getX() > (contentLayout.getRight()) || event.getY() > contentLayout.getBottom()) {
            dismiss();
        }
        return false;
    }

    /**
     * Stores the course id even when data is null; the comment status and finish row change only
     * when both data and its course are present.
     */
    public void bindData(String courseId, DVDCourseLiveBaseInfoData data) {
        this.courseId = courseId;
        if (data != null) {
            DVDCourseLiveBaseInfoCourse course = data.getCourse();
            if (course != null) {
                discussStatus = course.getDiscussStatus();
                updateCommentToggleText();
                // A positive end timestamp hides the finish row: "12" parses to 12 and hides it,
                // while a null parse result or 0 leaves it visible.
                Integer endTimestamp = StringUtilsKt.parseIntOrNull(course.getEndTimestamp());
                if (endTimestamp != null && endTimestamp > 0) {
                    hideFinishLayout();
                }
            }
        }
    }

    /**
     * Sends the requested status and adopts it locally only on code 0. The parameter shadows the
     * field, so inside the callback discussStatus is the requested value and the field is written
     * through CourseEditMenu.this. A non-zero code only closes the loading dialog, with no
     * message.
     */
    public void updateDiscussStatus(final String courseId, final String discussStatus) {
        final LoadingDialog loading = new LoadingDialog(context);
        loading.showDelayed();
        DVDCourseColoseCommentRequest request = new DVDCourseColoseCommentRequest("/mg/content/course/discussUpdateStatus");
        request.setCourseId(courseId);
        request.setDiscussStatus(discussStatus);
        request.setData_version("0");

        ApiHttpManager.sendAsync(request, DVDCourseSwitchedBean.class, new ApiHttpManager.ApiCallback<DVDCourseSwitchedBean>() {
            @Override
            public void onSuccess(DVDCourseSwitchedBean dvdCourseSwitchedBean) {
                loading.dismiss();
                if (dvdCourseSwitchedBean.getCode() == 0) {
                    DVDCourseSwitchedData data = dvdCourseSwitchedBean.getData();
                    if (data != null) {
                        ToastUtils.showLong(data.getMsg());
                    }
                    // Stores the matching BooleanPogo constant and tells the chat room, with
                    // comment "1" when enabling and "0" when disabling, through the chat manager
                    // keyed by GlobalConfig's app key.
                    if (BooleanPogo.isTruePogo(discussStatus)) {
                        CourseEditMenu.this.discussStatus = BooleanPogo.truePogo;
                        CourseCommentCommand command = new CourseCommentCommand();
                        CourseCommentCommand.CommentInfo classInfo = new CourseCommentCommand.CommentInfo();
                        classInfo.setComment("1");
                        command.setClassInfo(classInfo);
                        command.setSendRoomId(roomId);
                        ChatManager chatManager = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
                        chatManager.sendMessage(command.getSendRoomId(), CourseMessageFactory.toRongMessage(command, false), null);
                    } else {
                        CourseEditMenu.this.discussStatus = BooleanPogo.falsePogo;
                        CourseCommentCommand command = new CourseCommentCommand();
                        CourseCommentCommand.CommentInfo classInfo = new CourseCommentCommand.CommentInfo();
                        classInfo.setComment("0");
                        command.setClassInfo(classInfo);
                        command.setSendRoomId(roomId);
                        ChatManager chatManager = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
                        chatManager.sendMessage(command.getSendRoomId(), CourseMessageFactory.toRongMessage(command, false), null);
                    }
                    // The label and the listener see the new state only after the field is
                    // written.
                    updateCommentToggleText();
                    if (listener != null) {
                        listener.onCourseCommentToggleChanged(courseId, CourseEditMenu.this.discussStatus);
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                loading.dismiss();
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * Fetches course base info only as a gate: nothing beyond the response code is read. On code 0
     * the edit activity opens for result 1001 from the top activity, the popup closes and the
     * listener is told. Unlike the other requests, no loading dialog is shown.
     */
    public void openCourseEdit(final String courseId) {
        CourseEditSend editSend = new CourseEditSend("/mg/content/course/baseInfo");
        editSend.setCourseId(courseId);
        editSend.setData_version("0");

        ApiHttpManager.sendAsync(editSend, CourseInfoEditReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    Intent intent = new Intent(context, DVDCourseEditActivity.class);
                    intent.putExtra("course_id", courseId);
                    Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                    topActivity.startActivityForResult(intent, 1001);
                    CourseEditMenu.this.dismiss();
                    if (listener != null) {
                        listener.onCourseEditActivityStart(courseId);
                    }
                } else if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }


    /**
     * Ends the course on the server; unlike the other requests, it sets no data version. On code 0
     * it toasts the message, notifies the listener, hides the finish row and broadcasts a
     * close-live command to roomId, carrying the course id as the live id. Other codes show
     * nothing beyond closing the loading dialog.
     */
    public void finishCourse(final String courseId) {
        final LoadingDialog loading = new LoadingDialog(context);
        loading.showDelayed();
        DVDCourseLiveBaseRequest request = new DVDCourseLiveBaseRequest("/mg/content/course/finish");
        request.setCourseId(courseId);

        ApiHttpManager.sendAsync(request, DVDCourseSwitchedBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                loading.dismiss();
                // The callback is untyped, so the response is cast to the class registered with
                // sendAsync.
                DVDCourseSwitchedBean dvdCourseSwitchedBean = (DVDCourseSwitchedBean) response;
                if (dvdCourseSwitchedBean.getCode() == 0) {
                    DVDCourseSwitchedData data = dvdCourseSwitchedBean.getData();
                    if (data != null) {
                        ToastUtils.showLong(data.getMsg());
                    }
                    if (listener != null) {
                        listener.onCourseFinished(courseId);
                    }
                    hideFinishLayout();
                    CourseCloseLiveCommand command = new CourseCloseLiveCommand();
                    CourseCloseLiveCommand.CloseLiveInfo closeLiveInfo = new CourseCloseLiveCommand.CloseLiveInfo();
                    closeLiveInfo.setLiveId(courseId);
                    command.setClassInfo(closeLiveInfo);
                    command.setSendRoomId(roomId);
                    ChatManager chatManager = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
                    chatManager.sendMessage(command.getSendRoomId(), CourseMessageFactory.toRongMessage(command, false), null);
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                loading.dismiss();
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * Read when OK is pressed in the delete confirmation, so a later call still affects a dialog
     * that is already open.
     */
    public void setDeleteType(String deleteType) {
        this.deleteType = deleteType;
    }

    public void setListener(CourseEditListener listener) {
        this.listener = listener;
    }

    /**
     * Read on each edit click; pass "0" to allow editing.
     */
    public void setEditable(String editableFlag) {
        this.editableFlag = editableFlag;
    }

    /**
     * Read by comment toggles, finish and the invite page at the moment they run.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Each callback fires only after a successful response, or, for the two start callbacks, right
     * after the activity is launched.
     */
    public interface CourseEditListener {
        void onCourseGuestActivityStart(String courseId);

        void onCourseEditActivityStart(String courseId);

        void onCourseDeleted(String courseId);

        void onCourseFinished(String courseId);

        /**
         * newStatus is the BooleanPogo constant the field holds after the change.
         */
        void onCourseCommentToggleChanged(String courseId, String newStatus);
    }
}
