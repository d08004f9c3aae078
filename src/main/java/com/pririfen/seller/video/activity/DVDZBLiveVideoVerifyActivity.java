/*
 * Shows the outcome of a live-streaming permission application. The layout is chosen from the
 * integer in EXTRA_PERMISSION_CODE, and EXTRA_PERMISSION_INTRO supplies an optional explanation
 * text. Code 2 shows the in-review state. Code 3 shows a rejection with a button that reopens the
 * application form. Code 5 shows a disabled state with a help line and a button that only closes
 * the page. Any other code, including a missing extra, which reads as -1, closes the activity.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

/**
 * 申请认证页面
 */
public class DVDZBLiveVideoVerifyActivity extends ManageableActivity {
    public static final String EXTRA_PERMISSION_CODE = "permission_code";
    public static final String EXTRA_PERMISSION_INTRO = "permission_intro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_livevideo_verify);
        int statusCode = getIntent().getIntExtra(EXTRA_PERMISSION_CODE, -1);
        // This text is read only in cases 3 and 5, where it fills the failure text view.
        String statusIntro = getIntent().getStringExtra(EXTRA_PERMISSION_INTRO);
        ILImageView verifyINage = findViewById(R.id.sdv_vlive_verify_image);
        View failureLayout = findViewById(R.id.ll_vlive_verify_failure);
        TextView failureTip = findViewById(R.id.tv_vlive_verify_failure_tip);
        TextView failureText = findViewById(R.id.tv_vlive_verify_failure_text);
        TextView failureHelp = findViewById(R.id.tv_vlive_verify_failure_help);
        TextView failureSubmit = findViewById(R.id.tv_vlive_verify_failure_submit);
        View verifying =  findViewById(R.id.ll_vlive_verify_verifying);
        // Each case sets the visibility of both the verifying and the failure layouts, so what is
        // shown does not depend on their initial state in the layout file.
        switch (statusCode) {
            case 2:// 认证中
                verifying.setVisibility(View.VISIBLE);
                failureLayout.setVisibility(View.GONE);
                verifyINage.setImageResource(R.drawable.img_livevideo_verifing);
                failureHelp.setVisibility(View.GONE);
                break;
            case 3://审核未通过
                verifying.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
                verifyINage.setImageResource(R.drawable.img_livevideo_verify_failure);
                failureTip.setText(R.string.vlive_verify_failure_tip);
                failureText.setText(statusIntro);
                failureSubmit.setText(R.string.vlive_verify_failure_submit_text);
                failureSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing after starting the form replaces this page, so Back from the
                        // form does not return to the rejection screen.
                        startActivity(new Intent(DVDZBLiveVideoVerifyActivity.this, DVDZBLiveVideoPTCActivity.class));
                        DVDZBLiveVideoVerifyActivity.this.finish();
                    }
                });
                failureHelp.setVisibility(View.GONE);
                break;
            case 5://没有开播权限（用户禁播）
                verifying.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
                verifyINage.setImageResource(R.drawable.img_livevideo_verify_failure);
                failureTip.setText(R.string.vlive_verify_disable_tip);
                failureText.setText(statusIntro);
                failureSubmit.setText(R.string.vlive_verify_disable_submit_text);
                failureSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike case 3, this button opens nothing and only closes the page.
                        DVDZBLiveVideoVerifyActivity.this.finish();

                    }
                });
                failureHelp.setVisibility(View.VISIBLE);
                break;
            default:
                // finish() does not end onCreate, so the close-icon listener below is still
                // attached before the activity goes away.
                finish();
        }
        // The close icon finishes the page in every state.
        findViewById(R.id.iv_vlive_verify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
