/*
 * Hosts a feed fragment group that shows a water fragment, puts the group's title bar in the top
 * frame, and lets the user start a feed post from images. The bottom bar opens a dialog built on
 * first use, whose two actions call ImagesGetter with request codes 20101 (camera) and 20102
 * (gallery). onActivityResult turns each result into a list of image paths and hands it to
 * FeedPublishActivity through toPublish. The back key and the title bar's back button both finish
 * the activity.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.feed.FeedFragmentGroup;
import com.pririfen.seller.feed.Publish.FeedPublishActivity;
import com.pririfen.seller.feed.Publish.ImagesGetter;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.FragmentWater;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * fragment栈式切换
 */
public class DVDFindActivity extends CubeFragmentActivity implements View.OnClickListener, IActivityLauncher {
    /**
     * Does the fragment switching for this screen; onDestroy releases it through onDestory.
     */
    private FeedFragmentGroup mFeedFragmentGroup;
    /**
     * Stays null until the first publish click, then is kept and shown again on later clicks.
     */
    private BnDialog publishDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_layout_above);
        FrameLayout mLayout_la = findViewById(R.id.fl_above_layout);

        RelativeLayout mBottom = findViewById(R.id.id_buttom);
        mBottom.setOnClickListener(this);

        mFeedFragmentGroup = new FeedFragmentGroup(this);
        mFeedFragmentGroup.changeTo(FragmentWater.newWater(-1));
        // The group supplies its own title bar view; its back button is wired before the view is
        // added to the top frame.
        View titlebar = mFeedFragmentGroup.getCommentTitle();

        titlebar.findViewById(R.id.ic_titlebar_back).setOnClickListener(this);
        mLayout_la.addView(titlebar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFeedFragmentGroup != null) {
            mFeedFragmentGroup.onDestory();
        }
    }

    @Override
    protected void popOrFinish() {
        // Finishes only when one or zero back stack entries remain; with more entries it does
        // nothing, so this override never pops a fragment itself.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.cp_above_layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always finishes the activity, and only then does the default key handling
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ic_titlebar_back:
                finish();
                break;
            case R.id.id_buttom:
                showPublishPopup();
                break;
            default:
                break;
        }
    }

    private void showPublishPopup() {
        // The dialog and its click listener are built once, so later clicks reuse the same
        // instance.
        if (publishDialog == null) {
            publishDialog = BnDialogGenerator.createBottomDialog(this, R.layout.pop_publish_view, new OnBnDialogViewClickListener() {

                @Override
                public boolean onClick(@NonNull View v) {
                    switch (v.getId()) {
                        case R.id.id_take_photo_now:
                            ImagesGetter.takePoto(DVDFindActivity.this, DVDFindActivity.this,
                                    20101);
                            break;
                        case R.id.id_share_photo_collection:
                            ImagesGetter.fromPhotos(DVDFindActivity.this, DVDFindActivity.this,
                                    20102, 9);
                            break;
                    }
                    return true;
                }
            }, new int[]{R.id.id_take_photo_now, R.id.id_share_photo_collection, R.id.id_cancle});
        }
        // Prevents show from being called on a dialog that is already on screen.
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result counts only when resultCode is 100, not RESULT_OK; the paths come from
        // the OUTPUT_IMAGES string list extra.
        if (requestCode == 20102 && resultCode == 100) {
            toPublish(data.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES"));
        } else if (requestCode == 20101) {
            // For camera results the image path is read back from ImagesGetter's cache file, not
            // from the returned intent.
            File file = ImagesGetter.getCacheFile(getApplicationContext());
            if (resultCode == RESULT_OK) {
                if (file != null && file.exists()) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(file.getAbsolutePath());
                    toPublish(images);
                } else {
                    BLog.nLoge(this.getClass(),"file is not exist");
                }
            } else {
                // When the camera result is not RESULT_OK, any leftover cache file is deleted so a
                // stale photo is not reused.
                if (file != null && file.exists()) file.delete();
            }
        }
    }

    private void toPublish(ArrayList<String> images) {
        // A null or empty list is only logged, so the publish screen opens only when there is at
        // least one path.
        if (images != null && images.size() > 0) {
            startActivity(new Intent(this, FeedPublishActivity.class).
                    putExtra(FeedPublishActivity.EXTRA_IMAGES, images));
        }else {
            BLog.nLoge(this.getClass(),"toPublish on error!!");
        }
    }
}
