/*
 * Shows a prompt about a live room passed in as a serializable extra, with wording chosen by the
 * room's status. Status 1 is handled as live, and confirming then opens the room after a
 * permission check; for any other status, confirming opens the owner's profile. Either button
 * closes the prompt.
 */
package com.pririfen.seller.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.livevideo.UserIndexLauncher;
import com.pririfen.seller.model.LiveRoomParams;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.log.DVDLog;

public class DVDZBVLivePushActivity extends ManageableActivity implements View.OnClickListener {

    private DVDVLiveCreateData roomInfo;
    private int liveStatus;


    /**
     * The room data travels under the "vLiveRoomInfoData" key, which onCreate reads back.
     */
    public static void showAcitivity(Activity activity, DVDVLiveCreateData vLiveRoomInfoData) {
        Intent intent = new Intent(activity, DVDZBVLivePushActivity.class);
        intent.putExtra("vLiveRoomInfoData", vLiveRoomInfoData);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm both end up here; only confirm navigates, and the prompt closes in
        // either case.
        if (view.getId() == R.id.tv_push_vlive_confirm) {
            if (liveStatus == 1) {
                LiveRoomParams.Builder builder = new LiveRoomParams.Builder();
                builder.setRoomData(roomInfo);
                LiveNavigator.checkPermissionAndOpen(this, builder.build());
            } else {
                UserIndexLauncher.startUserIndex(this, String.valueOf(roomInfo.getUserId()));
            }
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing room data, or an empty user name or title, closes the prompt before it shows
        // anything.
        roomInfo = (DVDVLiveCreateData) getIntent().getSerializableExtra("vLiveRoomInfoData");
        if (roomInfo == null) {
            DVDLog.logDebugWithClass(getClass(), "vLiveRoomInfoData == null");
            finish();
            return;
        }
        setContentView(R.layout.push_vlive_onliving);
        TextView tvPushContent = findViewById(R.id.tv_push_vlive_content);
        TextView tvPushConfirm = findViewById(R.id.tv_push_vlive_confirm);
        String content;
        liveStatus = roomInfo.getStatus();
        if (liveStatus == 1) {
            content = getString(R.string.content_push_vlive_living);
            tvPushConfirm.setText(R.string.confirm_directly_goto);
        } else {
            content = getString(R.string.content_push_vlive_finished);
            tvPushConfirm.setText(R.string.confirm_directly_toview);
        }
        String uname = roomInfo.getUserName();
        String title = roomInfo.getTitle();
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(title)) {
            DVDLog.logErrorWithClass(getClass(), "StringUtilKt.isEmpty(userName) || StringUtilKt.isEmpty(title)");
            finish();
            return;
        }
        // The chosen string is formatted with the user name first and the title second.
        tvPushContent.setText(String.format(content, uname, title));
        findViewById(R.id.tv_push_vlive_cancel).setOnClickListener(this);
        findViewById(R.id.tv_push_vlive_confirm).setOnClickListener(this);
    }
}
