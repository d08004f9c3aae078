package com.pririfen.seller.video.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;

/**
 * User card of a replay: nobody can be muted or reported there, so the right button is hidden.
 */
public class ReviewBroadUserView extends LiveUserCardDialog {

    public ReviewBroadUserView(Activity activity, DVDVLiveCreateData liveData) {
        super(activity, liveData);
    }

    @Override
    protected void updateDisableText(TextView v, DVDUserDetailData user) {
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onRightButtonClick(View v) {
    }
}
