/*
 * Shows a full-screen bottom menu of course actions: edit course info, invite guests, toggle
 * comments, finish the course and delete it. Each action calls a server endpoint through
 * HttpApiManager. On success it opens an activity, updates this menu's state, sends an IM command
 * to roomId, or notifies the EditHandler. The caller must supply courseID through
 * refreshCourseData, and roomId and courseType through their setters, before the user picks an
 * item, because every request reads those fields. Finish and delete first go through a
 * confirmation dialog. The comment toggle and the finish and delete items can be hidden, and
 * nothing in this class shows them again.
 */
package com.pririfen.seller.course.component.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.course.activity.DVDCourseEditActivity;
import com.pririfen.seller.course.activity.DVDCourseGuestListActivity;
import com.pririfen.seller.course.activity.DVDCourseInviteUserActivity;
import com.pririfen.seller.course.command.CourseCloseLiveCommand;
import com.pririfen.seller.course.command.CourseCommentCommand;
import com.pririfen.seller.course.manager.DVDCourseIMManage;
import com.pririfen.seller.course.model.delete.CourseDeleteBean;
import com.pririfen.seller.course.bean.delete.CourseDeleteSend;
import com.pririfen.seller.course.bean.edit.CourseEditSend;
import com.pririfen.seller.course.model.edit.CourseInfoEditReceive;
import com.pririfen.seller.course.model.edit.DVDCourseColoseCommentRequest;
import com.pririfen.seller.course.model.edit.DVDCourseSwitchedBean;
import com.pririfen.seller.course.bean.edit.DVDCourseSwitchedData;
import com.pririfen.seller.course.bean.guest.CourseGuestListItem;
import com.pririfen.seller.course.model.guest.CourseGuestListReceive;
import com.pririfen.seller.course.bean.guest.CourseGuestListSend;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.model.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseRequest;
import com.pririfen.seller.course.pojo.CourseGuestInfoPojo;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.ui.dialog.DefaultDialog;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程编辑：
 * 删除、邀请成员、编辑课程信息、关闭评论、结束课程
 *
 */
public class DVDCourseEditPopWindow extends PopupWindow implements View.OnClickListener
		, View.OnTouchListener {

	/**
	 * IM room that receives the comment and close-live commands; it is also passed to the invite
	 * screen as ROOM_ID. It stays null unless setRoomId is called.
	 */
	private String roomId;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	private Context context;

	private RelativeLayout rlInviteUserItem;
	private RelativeLayout rlEditCourseInfoItem;
	private RelativeLayout deleteCourseLayout;
	private RelativeLayout mCloseRelativeLayout;
	private RelativeLayout mFinishCourseRelativeLayout;
	private View contentView;
	/**
	 * Set only by refreshCourseData. The click handlers and requests all read this field, so it is
	 * null until that method runs.
	 */
	private String courseID;
	private TextView mTvCommentToggle;
	private View     mLlCourseEditContent;

	private ContentDialog mDialog;
	private EditHandler mEditHandler;

	/**
	 * Callbacks fired only after a server call for the matching action returns code 0.
	 */
	public static interface EditHandler{
		void onCourseEditActivityStart(String courseID);
		void onCourseGuestActivityStart(String courseID);
		void onCourseDeleted(String courseID);
		void onCourseFinished(String courseID);
		/**
		 * next is the new discuss status: BooleanPogo.truePogo or falsePogo, taken from
		 * discussStatus after the update.
		 */
		void onCourseCommentToggleChanged(String courseID, String next);
	}

	public DVDCourseEditPopWindow(@NonNull Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		contentView = inflater.inflate(R.layout.window_course_edit, null);
		// Touches on the full-screen root go to onTouch, which decides whether the menu should
		// close.
		contentView.setOnTouchListener(this);
		// 设置弹出窗体的View
		setContentView(contentView);
		// 设置弹出窗体的宽
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点
		setFocusable(true);
		update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(ResourcesUtil.getColor(android.R.color.transparent));
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		initView();
	}

	public void setEditHandler(EditHandler editHandler) {
		mEditHandler = editHandler;
	}

	private void initView() {

		// Delete, close-comment and finish items route through this class's onClick. The invite
		// and edit items use their own listeners.
		deleteCourseLayout = (RelativeLayout)contentView.findViewById(R.id.rl_course_delete);
		deleteCourseLayout.setOnClickListener(this);
		rlInviteUserItem = (RelativeLayout)contentView.findViewById(R.id.rl_invite_user_item);
		rlInviteUserItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes at once, while the guest-list request keeps running and later
				// starts an activity from context.
				requestDVDCourseGuestList();
				dismiss();
			}
		});

		rlEditCourseInfoItem = (RelativeLayout)contentView.findViewById(R.id.rl_edit_course_info_item);
		rlEditCourseInfoItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This item does not dismiss the menu itself. requestCourseInfo dismisses it only
				// when the server answers with code 0, so on an error the menu stays open with a
				// toast.
				requestCourseInfo(courseID);
			}
		});

		mLlCourseEditContent = contentView.findViewById(R.id.ll_course_edit_content);

		mCloseRelativeLayout = (RelativeLayout) contentView.findViewById(
				R.id.rl_course_close_comment);
		mTvCommentToggle = (TextView) contentView.findViewById(R.id.tv_course_close_comment);
		mCloseRelativeLayout.setOnClickListener(this);

		mFinishCourseRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_course_finish);
		mFinishCourseRelativeLayout.setOnClickListener(this);
	}

	/**
	 * 获取课程信息
	 *
	 */
	public void requestCourseInfo(final String courseID) {
		// The response body is not read here. Code 0 only confirms that the course can be fetched,
		// and the edit activity receives just the id under "course_id". Other codes and failures
		// show the server message when data is present.
		CourseEditSend courseInfoEditSend=new CourseEditSend(
				"/mg/content/course/baseInfo");
		courseInfoEditSend.setCourseId(courseID);
		courseInfoEditSend.setData_version("0");
		HttpApiManager.sendPostRequest(courseInfoEditSend, CourseInfoEditReceive.class, 			new HttpApiManager.HttpApiListener(){

			@Override
			public void onApiRequestSuccess(ApiResponse response){
				if(response.getCode()==0){
					Intent intent = new Intent(context, DVDCourseEditActivity.class);
					intent.putExtra("course_id", courseID);
					context.startActivity(intent);
					dismiss();
					if (mEditHandler != null) {
						mEditHandler.onCourseEditActivityStart(courseID);
					}
				}else if(response.getData()!=null){
					DVDToastUtil.toastShort(response.getData().getMsg());
				}
			}
			@Override
			public void onApiRequestFailed(ApiResponse response){
				if(response.getData()!=null){DVDToastUtil.toastShort(response.getData().getMsg());}
			}
		});
	}

	/**
	 * 根据不同的资源改变布局
	 *
	 */
	public void refreshCourseData(String courseID,
								  DVDCourseLiveBaseInfoData data) {
		// Stores the id used by every later action and syncs the menu with the server state. The
		// comment label follows discussStatus, and a parsed end timestamp above 0 hides the finish
		// item. Example: "0" leaves the item visible, and a parse result of null leaves it
		// untouched.
		this.courseID = courseID;
		if (data != null) {
			DVDCourseLiveBaseInfoCourse info = data.getCourse();
			if (info != null) {
				discussStatus = info.getDiscussStatus();
				updateCommentToggle();
				Integer endTime = DVDTextUtils.toNumber(info.getEndTimestamp());
				if (endTime != null) {
					if (endTime > 0) {
						//直播结束 结束直播按钮不显示
						hiddenFinishItem();
					}
				}
			}
		}
	}

	/**
	 * Sent as the delete request's type. It is null if never set.
	 */
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	//隐藏评论开关
	public void hiddenCommentToggleItem() {
		// These hide methods set GONE. No method here makes an item visible again, so a reused
		// popup keeps its hidden items.
		mCloseRelativeLayout.setVisibility(View.GONE);
	}

	public void hiddenFinishItem() {
		mFinishCourseRelativeLayout.setVisibility(View.GONE);
	}

	public void hiddenDeleteItem() {
		deleteCourseLayout.setVisibility(View.GONE);
	}

	public void showEditPopWindow(View parent) {
		if (parent != null) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Current comment state as a BooleanPogo string. refreshCourseData fills it from the server,
	 * and requestComment replaces it with the canonical true or false constant.
	 */
	private String discussStatus;

	private String courseType;

	private void updateCommentToggle() {
		// While comments are on, the label offers to close them; any other value, null included,
		// shows the open label.
		mTvCommentToggle.setText(BooleanPogo.isTruePogo(discussStatus) ? R.string.course_edit_menu_comment_toggle_close : R.string.course_edit_menu_comment_toggle_open);
	}

	/**
	 *删除课程
	 */
	private void deleteCourse(final String courseID, String courseType) {
		// Deletion counts as successful only when the code is 0 and the response carries a
		// non-empty message. The handler is then notified and the delete item hidden; a code of 0
		// without a message shows a generic retry toast. A non-zero code reuses the failure path,
		// which toasts the server message and closes the loading dialog.
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.showDialogDelayed();
		CourseDeleteSend send = new CourseDeleteSend("/mg/content/course/delCourse");
		send.setCourseId(courseID);
		send.setType(courseType);
		send.setData_version("0");
		HttpApiManager.sendPostRequest(send, CourseDeleteBean.class, new HttpApiManager.HttpApiListener() {
			@Override
			public void onApiRequestSuccess(ApiResponse response) {
				if (response.getCode() == 0) {
					CourseDeleteBean courseDeleteBean = (CourseDeleteBean) response;
					if (courseDeleteBean.getData() != null && !TextUtils.isEmpty(courseDeleteBean.getData().getMsg())) {
						DVDToastUtil.toastShort(courseDeleteBean.getData().getMsg());
						if (mEditHandler != null) {
							mEditHandler.onCourseDeleted(courseID);
						}
						hiddenDeleteItem();
					} else {
						DVDToastUtil.toastShort("删除失败，请重试");
					}
				} else {
					onApiRequestFailed(response);
				}
				dialog.dismiss();
			}

			@Override
			public void onApiRequestFailed(ApiResponse response) {
				if (response.getData() != null) {
					DVDToastUtil.toastShort(response.getData().getMsg());
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Branches on the guest list. If there are guests, it converts them to CourseGuestInfoPojo and
	 * opens the guest-list screen with "course_id" and "course_guest_list". If there are none, it
	 * opens the invite screen with the upper-case keys "COURSE_ID" and "ROOM_ID". The handler is
	 * told in both cases, and only for code 0.
	 */
	private void requestDVDCourseGuestList() {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.showDialogDelayed();
		//请求嘉宾列表接口
		CourseGuestListSend send = new CourseGuestListSend(
				"/mg/content/course/guestList");
		send.setCourseId(courseID);
		send.setData_version("0");
		HttpApiManager.sendPostRequest(send, CourseGuestListReceive.class, new HttpApiManager.HttpApiListener() {
			@Override
			public void onApiRequestSuccess(ApiResponse apiResponse) {
				dialog.dismiss();
				if (apiResponse.getCode() == 0) {
					CourseGuestListReceive receive = (CourseGuestListReceive) apiResponse;
					List<CourseGuestListItem> lists =
							receive.getData().getDataList();
					if (!lists.isEmpty()) {
						// The capacity of 2 is only an initial size; the list grows to hold every
						// guest.
						ArrayList<CourseGuestInfoPojo> list = new ArrayList<>(2);
						for (CourseGuestListItem item : lists) {
							CourseGuestInfoPojo c = new CourseGuestInfoPojo();
							c.setHeadImage(item.getGusetAvatar());
							c.setIntro(item.getGuestDesc());
							c.setName(item.getGuestName());
							c.setGuestId(item.getGuestId());
							list.add(c);
						}
						Intent intent_course_guest_list_activity = new Intent(context,
								DVDCourseGuestListActivity.class);
						intent_course_guest_list_activity.putExtra(
								"course_id", courseID);
						intent_course_guest_list_activity.putExtra(
								"course_guest_list", list);
						context.startActivity(intent_course_guest_list_activity);
					} else {
						Intent intent = new Intent(context, DVDCourseInviteUserActivity.class);
						intent.putExtra("COURSE_ID", courseID);
						intent.putExtra("ROOM_ID", roomId);
						context.startActivity(intent);
					}
					if (mEditHandler != null) {
						mEditHandler.onCourseGuestActivityStart(courseID);
					}
				} else if (apiResponse.getData() != null) {
					DVDToastUtil.toastShort(apiResponse.getData().getMsg());
				}
			}

			@Override
			public void onApiRequestFailed(ApiResponse apiResponse) {
				dialog.dismiss();
				if (apiResponse.getData() != null) {
					DVDToastUtil.toastShort(apiResponse.getData().getMsg());
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Closes the menu when the touch is right of the content panel's left edge or below its
		// bottom edge. Example: with the panel's left at 200 and bottom at 800, a touch at (100,
		// 500) keeps it open, while (300, 500) or (100, 900) dismisses it. Returning false leaves
		// the event to the other views.
		if (event.getX() > mLlCourseEditContent.getLeft() || event.getY() > mLlCourseEditContent.getBottom()) {
			dismiss();
		}
		return false;
	}

	/**
	 * next is the requested state. On code 0 the local state is set to the matching canonical
	 * constant, and a CourseCommentCommand with comment "1" or "0" goes to roomId over IM. The
	 * label is then refreshed and the handler notified. A non-zero code only closes the loading
	 * dialog, with no toast and no state change.
	 */
	public void requestComment(final String courseID, final String next) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.showDialogDelayed();
		DVDCourseColoseCommentRequest request = new DVDCourseColoseCommentRequest(
				"/mg/content/course/discussUpdateStatus");
		request.setCourseId(courseID);
		request.setDiscussStatus(next);
		request.setData_version("0");
		HttpApiManager.sendPostRequest(request, DVDCourseSwitchedBean.class,
				new HttpApiManager.HttpApiListener() {
					@Override
					public void onApiRequestSuccess(ApiResponse apiResponse) {
						dialog.dismiss();
						DVDCourseSwitchedBean responseObject = (DVDCourseSwitchedBean) apiResponse;
						if (responseObject.getCode() == 0) {
							DVDCourseSwitchedData data = responseObject.getData();
							if (data != null) {
								DVDToastUtil.toastLong(data.getMsg());
							}

							// The two branches differ only in the stored constant and the "1" or
							// "0" flag sent to the room.
							if (BooleanPogo.isTruePogo(next)) {
								discussStatus = BooleanPogo.truePogo;
								CourseCommentCommand courseCommentCommand = new CourseCommentCommand();
								CourseCommentCommand.CommentInfo commentInfo = new CourseCommentCommand.CommentInfo();
								commentInfo.setComment("1");
								courseCommentCommand.setClassInfo(commentInfo);
								courseCommentCommand.setSendRoomId(roomId);
								DVDCourseIMManage.getDVDCourseIMManage().sendMessage(
										courseCommentCommand, null);
							} else {
								discussStatus = BooleanPogo.falsePogo;
								CourseCommentCommand courseCommentCommand = new CourseCommentCommand();
								CourseCommentCommand.CommentInfo commentInfo = new CourseCommentCommand.CommentInfo();
								commentInfo.setComment("0");
								courseCommentCommand.setClassInfo(commentInfo);
								courseCommentCommand.setSendRoomId(roomId);
								DVDCourseIMManage.getDVDCourseIMManage().sendMessage(
										courseCommentCommand, null);
							}
							updateCommentToggle();
							if (mEditHandler != null) {
								mEditHandler.onCourseCommentToggleChanged(courseID, discussStatus);
							}
						}
					}

					@Override
					public void onApiRequestFailed(ApiResponse apiResponse) {
						dialog.dismiss();
						if (apiResponse.getData() != null) {
							DVDToastUtil.toastLong(apiResponse.getData().getMsg());
						}
					}
				});
	}

	/**
	 * On code 0 it toasts the message, notifies the handler, and hides the finish item. It then
	 * sends a CourseCloseLiveCommand carrying courseID as the live id to roomId. A non-zero code
	 * only closes the loading dialog.
	 */
	public void requestFinishCourse(final String courseID) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.showDialogDelayed();
		//请求结束课程接口
		DVDCourseLiveBaseRequest dvdCourseLiveBaseRequest = new DVDCourseLiveBaseRequest(
				"/mg/content/course/finish");
		dvdCourseLiveBaseRequest.setCourseId(courseID);
		HttpApiManager.sendPostRequest(dvdCourseLiveBaseRequest, DVDCourseSwitchedBean.class,
				new HttpApiManager.HttpApiListener() {
					@Override
					public void onApiRequestSuccess(ApiResponse apiResponse) {
						dialog.dismiss();
						DVDCourseSwitchedBean responseObject = (DVDCourseSwitchedBean) apiResponse;
						if (responseObject.getCode() == 0) {
							DVDCourseSwitchedData data = responseObject.getData();
							if (data != null) {
								DVDToastUtil.toastLong(data.getMsg());
							}

							if (mEditHandler != null) {
								mEditHandler.onCourseFinished(courseID);
							}

							hiddenFinishItem();

							CourseCloseLiveCommand closeLiveCommand = new CourseCloseLiveCommand();
							CourseCloseLiveCommand.CloseLiveInfo closeLiveInfo = new
									CourseCloseLiveCommand.CloseLiveInfo();
							closeLiveInfo.setLiveId(courseID);
							closeLiveCommand.setClassInfo(closeLiveInfo);
							closeLiveCommand.setSendRoomId(roomId);
							DVDCourseIMManage.getDVDCourseIMManage().sendMessage(closeLiveCommand, null);
						}
					}

					@Override
					public void onApiRequestFailed(ApiResponse apiResponse) {
						dialog.dismiss();
						if (apiResponse.getData() != null) {
							DVDToastUtil.toastLong(apiResponse.getData().getMsg());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_course_close_comment:
				// Asks for the opposite of the current state: when comments are on it sends
				// falsePogo, otherwise truePogo, null included. The label changes only after the
				// server confirms.
				if (BooleanPogo.isTruePogo(discussStatus)) {
					requestComment(courseID, BooleanPogo.falsePogo);
				} else {
					requestComment(courseID, BooleanPogo.truePogo);
				}

				dismiss();
				break;
			case R.id.rl_course_finish:
				// The menu closes while the confirmation dialog stays up; the actual request runs
				// from the dialog's confirm callback.
				showConfirmDialog(R.string.course_live_edit_close_confirm);

				dismiss();
				break;
			case R.id.rl_course_delete:
				showConfirmDialog(R.string.course_live_edit_delete_confirm);

				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * The message resource id also picks the action. course_live_edit_close_confirm finishes the
	 * course, and any other id deletes it with courseType.
	 */
	private void showConfirmDialog(int content) {
		ContentOptions option = new ContentOptions();
		option.setContent(content);
		option.setLeftBtn(R.string.default_cancel);
		option.setRightBtn(R.string.default_confirm);

		new DefaultDialog(context, option) {

			@Override
			public void okClickCallBack() {
				if (content == R.string.course_live_edit_close_confirm) {
					requestFinishCourse(courseID);
				} else {
					deleteCourse(courseID, courseType);
				}
				dismiss();
			}

			@Override
			public void cancelClickCallBack() {
				dismiss();
			}
		}.show();
	}
}
