/*
 * Bridges H5 calls about voice live courses to native screens. Most methods parse params, start an
 * activity from the top activity or the inherited context, and answer code 1 or 0. openVoiceIntro
 * handles push-driven requests. Depending on the ACTION string in extras, it either opens the
 * course through joinCourse or shows a ContentDialog at most once per course id recorded in
 * StringRegistry, and canShowVoiceDialog gates that dialog. joinCourse and enterRoom go through
 * CourseNavigator, whose callback supplies the reply code asynchronously.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityFilter;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.course.CourseNoteActivity;
import com.pririfen.seller.course.activity.CourseNavigator;
import com.pririfen.seller.course.activity.CourseSearchResultActivityV2;
import com.pririfen.seller.course.activity.DVDCourseAllListActivity;
import com.pririfen.seller.course.activity.DVDCourseAllNoteActivity;
import com.pririfen.seller.course.activity.DVDCourseIntroduceActivity;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.guidance.GuidanceDialog;
import com.pririfen.seller.course.guidance.GuidedCoursesActivity;
import com.pririfen.seller.course.my.MyCourseActivity;
import com.pririfen.seller.course.util.StringRegistry;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.video.activity.DVDCourseUserIndexActivity;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.push.PushNotifier;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音直播相关的接口
 */

public class DVDVoiceLiveCommand extends DVDCommand {



    /**
     * A messageType equal to this value selects the answer text in openVoiceIntro's dialog; any
     * other value selects the course-start text.
     */
    private static String ANSWER_MESSAGE_TYPE = "2";


    /**
     * Returns true only when a candidate activity exists and no tracked activity has a class other
     * than exactly DVDCourseLiveActivity.
     */
    private boolean canShowVoiceDialog() {
        Activity top;
        if (extras != null) {
            String blockName = extras.getString("com.pririfen.seller.ACTION");
            // For a received notification, a dialog is allowed only while MainActivity is tracked,
            // and the resumed activity is used instead of the top one.
            if (TextUtils.equals(blockName, "com.pririfen.seller.intent.NOTIFICATION_RECEIVED")) {
                // 直接弹出框或者继续阻止运行
                Activity main = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
                if (main == null) {
                    return false;
                } else {
                    top = ActivityTracker.getInstance().getResumedActivity();
                }
            } else {
                top = ActivityTracker.getInstance().getTopActivity();
            }
        } else {
            top = ActivityTracker.getInstance().getTopActivity();
        }
        List<Activity> list = ActivityTracker.getInstance().getActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                // This is an exact class comparison, so a subclass of DVDCourseLiveActivity counts
                // as another activity and blocks the dialog.
                if (activity.getClass() != DVDCourseLiveActivity.class) {
                    return true;
                }
                return false;
            }
        });
        boolean hasTop = top != null;
        boolean emptyList = CollectionUtils.isEmpty(list);
        return hasTop && emptyList;
    }


    /**
     * 通过courseId 跳转到课程详情页面 JoinCourse
     * @param courseId
     */
    private void joinCourse(String courseId) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        // An empty id or no top activity answers 0 without navigating.
        if (TextUtils.isEmpty(courseId) || top == null) {
            callH5WithCode(0);
            return;
        }
        // The reply is sent later from the callback, with 1 on success.
        CourseNavigator.openCourseIntroduce(courseId, new CourseNavigator.LaunchCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                callH5WithCode(isSuccess ? 1 : 0);
            }
        });
    }


    /**
     * 旧版跳转直播间
     */
    public void enterOldVoiceLiveRoom() {
        try {
            JSONObject json = new JSONObject(params);
            // 获取所有参数
            String liveId = json.optString("liveId");// 直播ID
            String title = json.optString("title");// 名称
            String intro = json.optString("intro");// 简介


            String smallImageUrl = json.optString("smallImageUrl");
            String reviewUrl = json.optString("reviewUrl");// 回顾URL
            String shareUrl = json.optString("shareUrl");

            // optString returns "" for absent keys, so every extra below ends up as a non-null
            // string.
            Intent intent = new Intent(context, LiveH5Activity.class);
            if (!TextUtils.isEmpty(liveId)) {
                intent.putExtra("liveID", liveId);
            } else {
                intent.putExtra("liveID", "");
            }

            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            } else {
                intent.putExtra("title", "");
            }

            if (!TextUtils.isEmpty(intro)) {
                intent.putExtra("intro", intro);
            } else {
                intent.putExtra("intro", "");
            }
            if (!TextUtils.isEmpty(smallImageUrl)) {
                intent.putExtra("headimg", smallImageUrl);
            } else {
                intent.putExtra("headimg", "");
            }

            // Review and share URLs are passed through WebUrlUtil.buildShopUrl only when
            // non-empty; otherwise "" is stored.
            if (!TextUtils.isEmpty(reviewUrl)) {
                // 这样只有传入reviewUrl才可以使用，支持回顾
                intent.putExtra("cururl", WebUrlUtil.buildShopUrl(reviewUrl));
            } else {
                intent.putExtra("cururl", "");
            }

            if (!TextUtils.isEmpty(shareUrl)) {
                // 这样只有传入shareUrl才可以使用，可分享
                intent.putExtra("shareUrl", WebUrlUtil.buildShopUrl(shareUrl));
            } else {
                intent.putExtra("shareUrl", "");
            }

            boolean h5Flag = true;
            // The flag is always true on this path.
            intent.putExtra("live_h5_flag", h5Flag);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }




    /**
     * 新版H5传入课程ID 跳转直播间
     * 课程直播间 直接进入course live
     * {"cmd":"VoiceLiveRoom.enterRoom","params":{"courseId":"E7ED6667EF97CE4480F05BD0FD028788"},"callback":"djf_sz_1622858702995_0"}
     */
    public void enterRoom() {
        try {
            JSONObject json = new JSONObject(params);
            String courseId = json.optString("courseId");
            Activity top = ActivityTracker.getInstance().getTopActivity();
            // With no course id or no top activity, the method returns without any reply.
            if (TextUtils.isEmpty(courseId) || top == null) {
                return;
            }
            CourseNavigator.openCourseLive(top, courseId, new CourseNavigator.LaunchCallback() {
                @Override
                public void onResult(boolean b, String s) {
                    callH5WithCode(b ? 1 : 0);
                }
            });
        } catch (JSONException e) {
            Log.e("DVDVoiceLiveCommand", "openShareCard: ", e);
            callH5WithCode(0);
        }
    }


    /**
     * 语音直播跳转课程笔记分享，传多个webview的URL可供编辑
     */
    public void openCourseCommentList() {
        // A parse failure leaves both URLs as "", and the notes screen still opens with code 1.
        Activity top = ActivityTracker.getInstance().getTopActivity();
        String webUrlAllNote = "";
        String webUrlMyNote = "";
        try {
            JSONObject json = new JSONObject(params);
            webUrlAllNote = json.optString("webUrlAllNote");
            webUrlMyNote = json.optString("webUrlMyNote"); // 我的笔记，带courseID url
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(top, DVDCourseAllNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("webUrlAllNote", webUrlAllNote);
        bundle.putString("webUrlMyNote", webUrlMyNote);
        intent.putExtras(bundle);
        top.startActivity(intent);
        callH5WithCode(1);
    }

    /**
     * h5传递courseId 进入课程笔记页面
     * 调用接口参数 {"courseId":"C45EB5D6269E46E3E1D78E48899B4FFF"}
     */
    public void openCourseNoteEdit() {
        if (context == null) {
            Log.e("DVDVoiceLiveCommand", "openCourseNoteEdit: context is empty");
            callH5WithCode(0);
            return;
        }

        try {
            JSONObject json = new JSONObject(params);
            // courseId is required; its absence answers code 0.
            String courseID = json.getString("courseId");// 课程ID

            Intent intent = new Intent(context, CourseNoteActivity.class);
            intent.putExtra("courseId", courseID);

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            callH5WithCode(1);

        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }


    /**
     * The interface For js
     * 老师详情页面
     * {"cmd":"VoiceLiveRoom.openTeacherHome","params":{"teacherId":586371},"callback":"djf_sz_1622858702995_0"}
     */
    public void openTeacherHome() {
        try {
            JSONObject mParams = new JSONObject(params);

            // optString turns a numeric id such as 586371 into "586371".
            String teacherId = mParams.optString("teacherId");

            Activity activity = ActivityTracker.getInstance().getTopActivity();

            Intent intent = new Intent(activity, DVDCourseUserIndexActivity.class);
            intent.putExtra("userId", teacherId);
            // The result of request 1001 is delivered to the top activity's onActivityResult.
            activity.startActivityForResult(intent, 1001);

            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }


    /**
     * 从提醒中进入课程详情
     * {"cmd":"VoiceLiveRoom.openVoiceIntro","params":{"courseId":"95A4629F83CC75C838F829665EEA1780"},"callback":"djf_sz_1622858702995_0"}
     * <p>
     * 参数:
     * courseId: 课程ID
     * fromPush:true
     * messageType:2
     * 提问参数:
     * {"courseId": "95A4629F83CC75C838F829665EEA1780", "messageType": "2", "fromPush": "true"}
     */
    public void openVoiceIntro() {
        try {
            JSONObject json = new JSONObject(params);
            String courseId = json.optString("courseId");
            String fromPush = json.optString("fromPush");
            String messageType = json.optString("messageType");


            // When fromPush differs from BooleanPogo.truePogo, the course is opened directly in
            // the else branch.
            if (TextUtils.equals(fromPush, BooleanPogo.truePogo)) {
                // A notification that was tapped open skips the dialog and goes straight to the
                // course.
                if (this.extras != null && TextUtils.equals(extras.getString("com.pririfen.seller.ACTION"), "com.pririfen.seller.intent.NOTIFICATION_OPENED")) {
                    // 直接跳转课程
                    joinCourse(courseId);
                } else {
                    Activity top = ActivityTracker.getInstance().getTopActivity();
                    // 弹出框
                    if (top != null && canShowVoiceDialog()) {
                        // Each course id prompts at most once while it stays in StringRegistry. A
                        // repeat returns here, before any reply is sent.
                        if (StringRegistry.contains(courseId)) {
                            return;
                        }
                        StringRegistry.add(courseId);

                        // 提问推送带messageType，例如:
                        //{"courseId": "95A4629F83CC75C838F829665EEA1780", "messageType": "2", "fromPush": "true"}
                        ContentDialogParams params = new ContentDialogParams();
                        // With messageType "2" the dialog shows the answer text; with anything
                        // else it shows the start text.
                        int resourceId = TextUtils.equals(messageType, ANSWER_MESSAGE_TYPE) ? R.string.dialog_content_text_course_answer : R.string.dialog_content_text_course_start;
                        params.setContentRes(resourceId);
                        params.setLeftTextRes(R.string.dialog_content_left_btn_course);
                        params.setRightTextRes(R.string.dialog_content_right_btn_course);
                        ContentDialog dialog = new ContentDialog(top, params);
                        dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                            @Override
                            public void onClick2(View view) {
                                joinCourse(courseId);
                            }
                        });

                        // 如果现在正是这个课程通知
                        if (top instanceof DVDCourseIntroduceActivity) {
                            String currentCode = ((DVDCourseIntroduceActivity) top).getCourseId();
                            if (!courseId.equals(currentCode)) {
                                dialog.show();
                            }
                        } else {
                            dialog.show();
                        }
                        // Removes the system notification that triggered this request, when its id
                        // was passed in extras.
                        if (extras != null && extras.containsKey("com.pririfen.seller.NOTIFICATION_ID")) {
                            // 取消对应的通知
                            PushNotifier.newInstance().cancelNotification(top, extras.getInt("com.pririfen.seller.NOTIFICATION_ID"));
                        }
                    }

                }

            } else {
                joinCourse(courseId);


            }
            // Sent on every path that reaches here, independent of the reply joinCourse sends from
            // its own callback.
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }



    /**
     * 进入课程列表页面
     */
    public void enterCourseList() {
        Context context = this.context;
        Intent intent = new Intent(context, DVDCourseAllListActivity.class);
        context.startActivity(intent);
        callH5WithCode(1);
    }


    /**
     * 语音直播 分类筛选列表
     * {"cmd":"VoiceLiveRoom.enterCourseClassify","params":{"fid":"9","cid":"388"},"callback":"djf_sz_1622858702995_0"}
     * 根据此fid和cid 查询分类数据
     */
    public void enterCourseClassify() {
        Context context = this.context;
        if (context == null) {
            callH5WithCode(0);
            return;
        }
        // If parsing fails, fid and cid stay null and the list opens without filters.
        String fid = null;
        String cid = null;
        try {
            JSONObject json = new JSONObject(params);
            fid = json.optString("fid");
            cid = json.optString("cid");
        } catch (JSONException e) {
            // 参数解析失败时不带筛选条件
        }
        Intent intent = new Intent(context, DVDCourseAllListActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("cid", cid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callH5WithCode(1);
    }


    /**
     * {"cmd": "VoiceLiveRoom.editGuideInformation",  "params": {}}
     * <p>
     * 编辑导司信息
     */
    public void editGuideInformation() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            callH5WithCode(0);
        } else {
            GuidanceDialog dialog = new GuidanceDialog(activity);
            dialog.show();
            callH5WithCode(1);
        }
    }

    /**
     * 语音直播显示指导课程
     * {"cmd":"VoiceLiveRoom.showGuidedCourses","params":{},"callback":"djf_sz_1622858702995_0"}
     */
    public void showGuidedCourses() {
        Context context = this.context;
        if (context == null) {
            callH5WithCode(0);
            return;
        }
        Intent intent = new Intent(context, GuidedCoursesActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callH5WithCode(1);
    }



    /**
     * "cmd":"VoiceLiveRoom.openMyVoiceCourseList","params":{}
     * 我的课程页面
     */
    public void openMyVoiceCourseList() {
        Context context = this.context;
        String type = null;
        // Empty params leave type null, which is what MyCourseActivity then receives.
        if (params == null || params.length() == 0) {
        } else {
            try {
                JSONObject ptParameters = new JSONObject(params);

                type = ptParameters.optString("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }// 课程类型，用于筛选显示

        Intent intent = new Intent(context, MyCourseActivity.class);
        intent.putExtra("type", type);
        // NEW_TASK is added whether or not the context is an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        callH5WithCode(1);
    }

    /**
     * H5进入搜索课程页面
     * {"cmd": "VoiceLiveRoom.openSearchCourse","params":{"searchWord":"群发","shopId":"","cid":"", "fid":""},"callback":"auth_cb_15"}
     */
    public void openSearchCourse() {
        try {
            JSONObject mParameterObject = new JSONObject(params);
            // A missing searchWord ends in the catch, which only logs and sends no reply.
            String searchWord = mParameterObject.getString("searchWord");
            Intent intent = new Intent(context, CourseSearchResultActivityV2.class);
            intent.putExtra("course_search_key", searchWord);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
