/*
 * Launches the ZXing scanner on creation and routes the scanned text by the launching intent's
 * From extra. For "h5", the content and barcode format go out as a QREvent on the default EventBus
 * and the activity closes. Otherwise the text is posted to the scan endpoint, and a successful
 * reply can carry a command that is built and executed here. The commandExecuted flag links the
 * request callback to onResume, so the scanner reopens once the user comes back from that command.
 * Failed replies reopen it at once, and a cancelled or empty scan closes the activity.
 */
package com.pririfen.seller.ui.activity.qr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.HotCommand;
import com.pririfen.seller.bean.QREvent;
import com.pririfen.seller.bean.QrCodeBean;
import com.pririfen.seller.bean.QrCodeRequest;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.greenrobot.eventbus.EventBus;

public class QRCaptureActivity extends AppCompatActivity {
    private boolean commandExecuted = false;

    /**
     * Result code 0 with a command runs that command; any other code shows the server message when
     * there is one and reopens the scanner for another try.
     */
    private void submitScanCode(String content) {
        QrCodeRequest request = new QrCodeRequest("/mg/user/init/scan");
        request.setCode(content);

        ApiHttpManager.sendAsync(request, QrCodeBean.class, new ApiHttpManager.ApiCallback<QrCodeBean>() {
            @Override
            public void onSuccess(QrCodeBean data) {
                if (data.getCode() == 0) {
                    if (data.getData() != null) {
                        HotCommand hotCommand = data.getData().getCommand();
                        if (hotCommand != null && hotCommand.getContent() != null) {
                            DVDCommand command = DVDCommandFactory.createCommand(QRCaptureActivity.this, hotCommand.getContent());
                            // checkAppUpdate(true) must pass for the command to run; if it fails,
                            // or no command came back, nothing follows and the scanner is not
                            // reopened.
                            if (command != null && command.checkAppUpdate(true)) {
                                command.executeCommand();
                                commandExecuted = true;
                            }
                        }
                    }
                } else {
                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getMsg())) {
                        ToastUtils.showShort(data.getData().getMsg());
                    }

                    //重新打开扫码
                    new IntentIntegrator(QRCaptureActivity.this)
                            .initiateScan();
                }

            }

            @Override
            public void onFailure(ApiResponse response) {
                // A transport or API failure reopens the scanner first, then shows a message only
                // when the payload is an ApiResponseMsgData.
                new IntentIntegrator(QRCaptureActivity.this)
                        .initiateScan();

                if (response.getData() != null && response.getData() instanceof ApiResponseMsgData) {
                    ToastUtils.showLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult gives null when the request code is not the scanner's; a null or
        // empty result, as after a cancel, ends the activity.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !TextUtils.isEmpty(result.getContents())) {

            Intent intent = getIntent();
            // A missing intent or extra gives a value other than "h5", so the text is submitted to
            // the server.
            String from = intent != null ? intent.getStringExtra("From") : "";
            //if: h5 来源，通过事件返回扫码结果, else: 提交扫码内容
            if(TextUtils.equals("h5", from)){
                QREvent qrEvent = new QREvent();
                String content = result.getContents();
                String scanType = result.getFormatName();
                qrEvent.setContent(content);
                qrEvent.setScanType(scanType);
                EventBus.getDefault().post(qrEvent);
                finish();
            }else{
                submitScanCode(result.getContents());
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_appcompat);
        Intent intent = getIntent();
        final String title = intent.getStringExtra("per_title");
        final String content = intent.getStringExtra("per_content");
      
        // Copies per_title and per_content into the scanner intent; only this first launch carries
        // them, and later relaunches use a plain IntentIntegrator.
        new IntentIntegrator(QRCaptureActivity.this) {
            @Override
            public Intent createScanIntent() {
                Intent intent = super.createScanIntent();
                intent.putExtra("per_title", title);
                intent.putExtra("per_content", content);
                return intent;
            }
        }.initiateScan();



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before relaunching, so the scanner reopens only once per executed command rather
        // than on every later resume.
        if (commandExecuted) {
            commandExecuted = false;

            //命令执行后回到页面时重新打开扫码
            new IntentIntegrator(QRCaptureActivity.this)
                    .initiateScan();
        }
    }
}
