/*
 * Loads a web page built from the stored shop URL plus a fixed query path, then syncs cookies for
 * that URL. The page is left by posting a DVDLoginEvent with forward event 501 on the default
 * EventBus and finishing. This happens either when the page triggers web method 6 or through the
 * jump dialog's onCancel callback. The info icon opens a tips dialog that closes through iv_close.
 */
package com.pririfen.seller.login.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.pririfen.seller.view.ContentPage;
import com.pririfen.seller.R;
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.ui.activity.SimpleH5Activity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import org.greenrobot.eventbus.EventBus;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

public class UserInfoCollectActivity extends SimpleH5Activity  implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_collect);
        produceContentPage((ContentPage) findViewById(R.id.contentpage));
        // getShopUrl comes from UserContent for this context, and installUrl combines it with the
        // fixed path.
        String url = UrlUtil.installUrl(UserContent.getUserContent(this).getShopUrl(), "/index.php?m=default&c=userDetail&a=collect");
        loadUrl(url);
        syncCookies(url, true);

        Button button= findViewById(R.id.btn_jump);
        ImageView infoView = findViewById(R.id.iv_info);

        button.setOnClickListener(this);
        infoView.setOnClickListener(this);
    }

    @Override
    protected void produceContentPage(@NonNull ContentPage view) {
        // The same colour is set on the content page before its base setup and on the web view
        // after its base setup.
        view.setBackgroundColor(0xfff77299);
        super.produceContentPage(view);
    }

    @Override
    protected void produceWebView(@NonNull WebView webView) {
        super.produceWebView(webView);
        webView.setBackgroundColor(0xfff77299);

    }

    @Override
    protected boolean isOverrideUrlLoading(@NonNull Method method) {
        // This starts as true, so method 6 reports the URL as handled; every other method takes
        // the base class's answer.
        boolean overridden=true;
        switch (method.method){
            // Method 6 posts a plain login event, then openMainActivity posts a second one with
            // forward event 501 and finishes. overridden stays true for this case.
            case 6:
                EventBus.getDefault().post(DVDLoginEvent.obtain());
                openMainActivity();
                break;
            default:
                overridden = super.isOverrideUrlLoading(method);
                break;
        }
        return overridden;
    }

    private void openMainActivity(){
        // This starts no activity itself. It only posts the event carrying forward event 501 on
        // the default EventBus and finishes this screen.
        DVDLoginEvent event = DVDLoginEvent.obtain();
        event.setForwardEvent(501);
        EventBus.getDefault().post(event);
        finish();
    }


    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()){
            case R.id.iv_info:
                getTips().show();
                break;
            case R.id.btn_jump:
                getJumpTips().show();
                break;
            default:
                break;
        }
    }
    private BnDialog getTips() {
        // The dialog is inflated with the application context. The listener returns true for the
        // iv_close click and does nothing else.
        View inflate = View.inflate(getApplicationContext(), R.layout.dialog_collect_tips, null);
        return BnDialogGenerator.createDefaultBuilder(this, inflate, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View v) {
                return true;
            }
        }, new int[]{R.id.iv_close}).create();
    }
    private BnDialog getJumpTips() {

        // onConfirm does nothing, so only the onCancel callback leaves the page, through the same
        // openMainActivity that method 6 uses.
        return BnDialogGenerator.createDefaultDialog(this, "完善信息可获得额外积分哦", "确定跳过吗？", "确定", "取消", new BnDialogGenerator.IOnClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                openMainActivity();
            }
        });
    }
}
