/*
 * Collects an applicant's name, phone, ID or passport number, resume and a topic text, checks
 * them, asks for confirmation and posts them to the /vLive/apply endpoint. A click on the submit
 * button runs submitForm, which calls collectFormData. A TextException from the checks becomes a
 * toast; otherwise confirmSubmit shows a dialog, and only its confirm callback calls
 * submitApplication. On an accepted application the screen opens DVDZBLiveVideoVerifyActivity in
 * its in-review state and closes itself. The five EditText fields are bound in onCreate before any
 * click can arrive.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.apply.DVDApplyAnchorData;
import com.pririfen.seller.httpV3.model.vlive.apply.DVDApplyAnchorReceive;
import com.pririfen.seller.httpV3.model.vlive.apply.DVDApplyAnchorSend;
import com.pririfen.seller.livevideo.SoftKeyboardAdjuster;
import com.pririfen.seller.exception.TextException;
import com.pririfen.seller.model.ShareContent;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;

/**
 * 个人信息填写界面
 */
public class DVDZBLiveVideoPTCActivity extends ManageableActivity implements
        View.OnClickListener {
    private EditText phoneEditText;
    private EditText nameEditText;
    private EditText idCardEditText;
    private EditText resumeEditText;
    private EditText hopeEditText;
    private SoftKeyboardAdjuster liveManager;

    /**
     * 收集表单数据
     *
     * @return 用户填写信息
     * @throws TextException 填写验证未通过异常
     */
    private ShareContent collectFormData() throws TextException {
        // Fields are checked in the order name, phone, ID, resume, topic, and the first failure
        // throws its own message. An empty name is reported even when every other field is also
        // empty. Each value is trimmed first, so input of only spaces counts as empty.
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            throw new TextException("姓名不能为空");
        }
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            throw new TextException("手机号不能为空");
        }
        String idcardno = idCardEditText.getText().toString().trim();
        if (TextUtils.isEmpty(idcardno)) {
            throw new TextException("身份证/护照号码不能为空");
        }
        // Only ASCII digits and Latin letters pass. For example "A1234567" is accepted, while
        // "1101-01" throws at the hyphen. Full-width digits and letters from other scripts fail
        // too.
        for(char c : idcardno.toCharArray()) {
            if ((c<'0' || c>'9') && (c<'a' || c>'z') && (c<'A' || c>'Z')) {
                throw new TextException("请输入正确的身份证/护照号码");
            }
        }
        String resume = resumeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(resume)) {
            throw new TextException("个人简历不能为空");
        }
        String hope = hopeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(hope)) {
            throw new TextException("主题和内容不能为空");
        }
        return new ShareContent(name, phone, idcardno, resume, hope);
    }

    /**
     * 提交申请到服务器
     *
     * @param shareContent 申请填写信息
     */
    private void submitApplication(final ShareContent shareContent) {
        // Each request field is filled from one ShareContent getter, so the argument order in
        // collectFormData and this getter mapping must be kept in step.
        DVDApplyAnchorSend dvdApplyAnchorSend = new DVDApplyAnchorSend("/vLive/apply");
        dvdApplyAnchorSend.setIdcard(shareContent.getImage());
        dvdApplyAnchorSend.setIntro(shareContent.getDescription());
        dvdApplyAnchorSend.setMobile(shareContent.getLink());
        dvdApplyAnchorSend.setName(shareContent.getTitle());
        dvdApplyAnchorSend.setOther_platforms(shareContent.getSubtitle());
        dvdApplyAnchorSend.setResume(shareContent.getTag());
        ApiHttpManager.sendAsync(dvdApplyAnchorSend, DVDApplyAnchorReceive.class, new ApiHttpManager.ApiCallback() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                DVDApplyAnchorReceive dvdApplyAnchorReceive = (DVDApplyAnchorReceive) apiResponse;
                // Success needs both a response code of 0 and a data value of 1. A code of 0 with
                // any other value shows the resubmit toast and keeps the form open.
                if (dvdApplyAnchorReceive.getCode() == 0) {
                    if (((DVDApplyAnchorData) dvdApplyAnchorReceive.getData()).getValue() == 1) {
                        ToastUtils.showLong("提交申请成功!");
                        // Code 2 makes the verify screen show its in-review layout. Finishing here
                        // takes the form off the back stack, so Back does not return to it.
                        startActivity(new Intent(DVDZBLiveVideoPTCActivity.this, DVDZBLiveVideoVerifyActivity.class)
                                .putExtra(DVDZBLiveVideoVerifyActivity.EXTRA_PERMISSION_CODE, 2));
                        finish();
                    } else {
                        ToastUtils.showLong("提交申请失败，请重新提交");
                    }
                } else {
                    // The server's error text is shown only when the response carries data;
                    // without data the failure passes silently. The onFailure path below follows
                    // the same rule.
                    if(apiResponse.getData()!=null)
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                if(apiResponse.getData()!=null)
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
            }
        });
    }

    /**
     * 确认提交申请
     *
     * @param shareContent 申请填写信息
     */
    private void confirmSubmit(final ShareContent shareContent) {
        // The dialog has no message body. Cancelling does nothing and leaves the form filled in;
        // only confirming sends the request.
        DialogHelper.createConfirmDialogWithCallback(this, "提交申请", null, "取消", "确认", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                submitApplication(shareContent);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * 提交信息
     */
    private void submitForm() {
        try {
            ShareContent shareContent = collectFormData();
            confirmSubmit(shareContent);
        } catch (TextException e) {
            // No request is made unless every field passes, because the exception skips
            // confirmSubmit.
            ToastUtils.showLong(e.getText());
        }
    }

    /**
     * 点击事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        // Only the submit button and the close icon register this listener.
        switch (v.getId()) {
            case R.id.btn_livevideo_permisson_submit:
                submitForm();
                break;

            case R.id.iv_livevideo_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_livevideo_permissoning);
        // The adjuster is kept in a field so that onStop can release it.
        liveManager = SoftKeyboardAdjuster.attach(this);
        TextView mSubmitButton = findViewById(R.id.btn_livevideo_permisson_submit);
        nameEditText = findViewById(R.id.et_permissoning_name);
        phoneEditText = findViewById(R.id.et_permissoning_phone);
        idCardEditText = findViewById(R.id.et_permissoning_idcard_no);
        resumeEditText = findViewById(R.id.et_permissoning_resume);
        hopeEditText = findViewById(R.id.et_permissoning_hope);
        mSubmitButton.setOnClickListener(this);
        findViewById(R.id.iv_livevideo_close).setOnClickListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adjuster is released only when isClosed() reports true; other stops leave it
        // attached.
        if (isClosed()) {
            if (liveManager != null) {
                liveManager.onDestroy();
            }
        }
    }

}
