/*
 * Lets the user crop a cover image and hands the saved crop back to the caller. onCreate loads the
 * image named by the "cover" extra into the clipping layout, scaled to the stored screen size in
 * RGB_565, and fixes the output file name. Tapping complete writes the clipped bitmap as a PNG in
 * a background task. On success the activity finishes with result code 20103 and the path in the
 * "bitmap" extra.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.image.ImageUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.ClipCoverLayout;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UserSession;

public class DVDZBClipCoverActivity extends BaseActivity implements View.OnClickListener {

    private String coverPath;
    private ClipCoverLayout clipView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_backup:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_cover);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final String sessionKey = UserSession.getInstance().getSessionKey();
        Intent intent = getIntent();
        String path = intent.getStringExtra("cover");
        clipView = findViewById(R.id.id_clipImageLayout);
        int[] bitmapMaxSize = LocalSettings.getInstance().getScreenSize();
        Bitmap mCoverBitmap = ImageUtils.loadScaledBitmap(path, bitmapMaxSize[0], bitmapMaxSize[1], Bitmap.Config.RGB_565);
        clipView.setBitmap(mCoverBitmap);
        clipView.setAlpha(1.0f);
        FrameLayout backup = findViewById(R.id.fl_backup);
        backup.setOnClickListener(this);
        // The name joins the session key, the current time in milliseconds and "cover.png"; e.g.
        // key "abc" at 12345 ms gives "abc12345cover.png".
        coverPath = sessionKey + System.currentTimeMillis() + "cover" + ".png";
        final TextView completeView = findViewById(R.id.tv_complete);
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, String, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Disabling the button stops a second save from starting while one is
                        // running; it is turned back on only when saving fails.
                        completeView.setClickable(false);
                    }

                    @Override
                    protected Boolean doInBackground(String... strings) {
                        // Clipping and the PNG write run off the main thread; the Boolean they
                        // return picks the branch in onPostExecute.
                        return ImageUtils.saveBitmapAsPng(clipView.getClippedBitmap(), coverPath);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            Intent intent = new Intent();
                            intent.putExtra("bitmap", coverPath);
                            setResult(20103, intent);
                            finish();
                        } else {
                            // On failure the activity stays open with a long toast, so the user
                            // can tap complete again.
                            ToastUtils.showLong("操作失败");
                            completeView.setClickable(true);
                        }
                    }
                }.execute();
            }
        });
    }
}
