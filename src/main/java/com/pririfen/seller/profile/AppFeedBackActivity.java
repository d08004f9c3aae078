/*
 * Screen where the seller writes feedback text plus an optional contact and submits both to the
 * server. initViews sets the title and a right-hand submit action, installs input filters and
 * attaches a watcher that shows the running character count. Submitting empty content only shows a
 * hint; otherwise sendFeedback posts both strings asynchronously. A good result, or a failure
 * whose raw JSON still carries code 0, toasts success and closes the screen; any other outcome
 * toasts the message from ApiErrorHelper.
 */
package com.pririfen.seller.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.profile.AppFeedBackSend;
import com.pririfen.seller.util.text.EmojiInputFilter;
import com.pririfen.seller.util.text.LengthInputFilter;
import com.pririfen.seller.view.SimpleTextWatcher;
import com.pririfen.seller.web.H5BrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFeedBackActivity extends AbstractTitleActivity {

    @Bind(R.id.et_feedback_input)
    EditText mEtFeedBackInput;
    @Bind(R.id.et_feedback_contact)
    EditText mEtFeedBackContact;
    @Bind(R.id.tv_feedback_input_tip)
    TextView mTvFeedbackInputTip;

    /**
     * Cap on feedback content length, enforced by the length filter and shown as the counter's
     * denominator.
     */
    public static final int FEEDBACK_INPUT_MAX_LENGTH = 160;

    TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Shows typed length over the cap, so 25 characters renders as 25/160.
            String inputLength = s.length() + "/" + FEEDBACK_INPUT_MAX_LENGTH;
            mTvFeedbackInputTip.setText(inputLength);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.app_feedback_activity;
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void initViews() {
        setTitleText(R.string.setting_feedback);
        setRight2Text(R.string.default_submit);

        // Content gets both the emoji filter and the 160 cap; the contact field only blocks emoji
        // and has no length cap.
        mEtFeedBackInput.setFilters(new InputFilter[]{new EmojiInputFilter(),
                new LengthInputFilter(FEEDBACK_INPUT_MAX_LENGTH)});
        mEtFeedBackContact.setFilters(new InputFilter[]{new EmojiInputFilter()});
        setRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedbackContact = mEtFeedBackContact.getText().toString();
                String feedbackContent = mEtFeedBackInput.getText().toString();
                // Only the content must be non-empty; a blank contact is still sent as is.
                if (!TextUtils.isEmpty(feedbackContent)) {
                    sendFeedback(feedbackContact, feedbackContent);
                } else {
                    ToastUtils.showShortResource(R.string.app_feedback_content_empty_hint);
                }
            }
        });
        findViewById(R.id.tv_download_cj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppFeedBackActivity.this, H5BrowserActivity.class);
                intent.putExtra("cururl", "http://debugtbs.qq.com/");
                startActivity(intent);
            }
        });
        // Attached last, after the views are bound, so the counter changes only once the user
        // edits the content.
        mEtFeedBackInput.addTextChangedListener(inputWatcher);
    }

    private void sendFeedback(String feedbackContact, String feedbackContent) {
        AppFeedBackSend appFeedBackSend = new AppFeedBackSend("/app/feedback");
        appFeedBackSend.setContent(feedbackContent);
        appFeedBackSend.setContact(feedbackContact);
        // Runs asynchronously; finish is called only on success, so a failed send keeps the typed
        // text on screen for another try.
        ApiHttpManager.sendAsync(appFeedBackSend, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onSuccess(FinalApiResponse response) {
                if (response.isResultOk()) {
                    ToastUtils.showShortResource(R.string.default_send_success);
                    finish();
                } else {
                    // A reply that arrived but is not OK is handled exactly like a transport
                    // failure.
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                String errorMessage = ApiErrorHelper.getErrorMessage(apiResponse);
                if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getJson())) {
                    try {
                        JSONObject object = new JSONObject(apiResponse.getJson());
                        String code = object.optString("code");
                        // Raw JSON with code 0 counts as success even on this path; optString
                        // turns a numeric 0 into the string 0, while a missing code gives an empty
                        // string and falls through to the error toast.
                        if (TextUtils.equals(code, "0")) {
                            ToastUtils.showShortResource(R.string.default_send_success);
                            finish();
                            return;
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged, and the error toast below still shows.
                        e.printStackTrace();
                    }
                }
                ToastUtils.showShort(errorMessage);
            }

        });
    }

}
