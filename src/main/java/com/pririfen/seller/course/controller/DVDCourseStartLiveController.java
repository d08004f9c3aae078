/*
 * Opens the live-course screen for one course. It shows a loading dialog, posts a room-info
 * request for the course, and on success starts DVDCourseLiveActivity with the returned base info
 * and the course id as Intent extras. Failures show the server's message in a toast.
 */
package com.pririfen.seller.course.controller;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.constant.DVDCourseStaticConstant;
import com.pririfen.seller.course.model.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.model.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseRequest;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.DVDToastUtil;

public class DVDCourseStartLiveController {

    /**
     * The activity must still be alive when the callback runs, because it is used both to build
     * the Intent and to start the screen.
     */
    public static void startDVDCourseLiveActivity(Activity mActivity, String courseID) {
        final LoadingDialog loadingDialog = new LoadingDialog(mActivity);
        loadingDialog.show();
        // The endpoint path is fixed here, and data_version is always sent as "0".
        DVDCourseLiveBaseRequest request = new DVDCourseLiveBaseRequest("/mg/content/course/room_info");
        request.setCourseId(courseID);
        request.setData_version("0");
        HttpApiManager.sendPostRequest(request, DVDCourseLiveBaseInfoBean.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                // Both callbacks close the dialog before doing anything else, so it never stays on
                // screen whatever the outcome.
                loadingDialog.dismiss();
                DVDCourseLiveBaseInfoBean data = (DVDCourseLiveBaseInfoBean) response;
                // Only code 0 counts as success. Any other code, or a null data body, closes the
                // dialog and shows nothing: no screen and no toast.
                if (data.getCode() == 0) {
                    DVDCourseLiveBaseInfoData baseInfo = data.getData();
                    if (baseInfo != null) {
                        Intent intent = new Intent(mActivity, DVDCourseLiveActivity.class);
                        // putExtra needs the bean to be Serializable or Parcelable; it travels
                        // under COURSE_BASE_INFO.
                        intent.putExtra(DVDCourseStaticConstant.COURSE_BASE_INFO, baseInfo);
                        intent.putExtra(DVDCourseStaticConstant.COURSE_ID, courseID);
                        mActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                loadingDialog.dismiss();
                // A failure response without data produces no toast, only the closed dialog.
                if (response.getData() != null) {
                    DVDToastUtil.toastLong(response.getData().getMsg());
                }
            }
        });
    }
}
