/*
 * After a shake, shows a user name from an InviteDetailBean passed in the intent and offers to
 * open a shop. Pressing open shows a progress dialog and posts that entity's user id to the
 * invitee-open endpoint. A response carrying a nonzero user id marks the user logged in, starts
 * MainActivity and has the activity manager finish the activities above main. Every other outcome
 * dismisses the dialog and toasts a failure. Both the back key and the back image ask for
 * confirmation; confirming finishes the screen and cancels a pending request.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.shake.ImmediaOpenShopBean;
import com.pririfen.seller.bean.shake.InviteDetailBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.interfaces.IAlertDialog;
import com.pririfen.seller.ui.view.CustomAlertDiaload;
import com.pririfen.seller.ui.view.SendDialog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.ToastUtils;

public class ShakeOpenShopAvtivity extends BaseActivity implements View.OnClickListener {
    @Nullable
    private PostHttpRequest postHttpRequest;
    private SendDialog sendDialog;
    private CustomAlertDiaload openShopDiaload;
    @Nullable
    private InviteDetailBean inviteDetailBean;
    InviteDetailBean.DataEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_new_success);
        // Initialises PostHttpRequest with this context before any request here is built.
        PostHttpRequest.init(this);

        // The starting intent must carry extras, or getExtras() returns null and this throws. A
        // missing bean is allowed and is handled in initView.
        inviteDetailBean = (InviteDetailBean) getIntent().getExtras().getSerializable("inviteDetailBean");
        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.id_shake_success_name_text);
        if (inviteDetailBean != null) {
            // Kept in a field because immediateOpenShop reads its user id later.
            dataEntity = inviteDetailBean.getData();
            if (dataEntity != null) {
                textView.setText("" + dataEntity.getUserName());
            }
        }
        ((Button) findViewById(R.id.id_shake_open)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.id_shake_openind_back_iv)).setOnClickListener(this);

        sendDialog = new SendDialog(this, "正在为您开通大V店...");

        openShopDiaload = new CustomAlertDiaload(this);
        openShopDiaload.setAlertMessage("", "确定放弃本次免费开店的机会?");
        openShopDiaload.setAlertFirstTextSize(14);
        openShopDiaload.setIAlertDialog(new IAlertDialog() {
            @Override
            public void onClikConfirm(boolean cinfirm) {
                // postHttpRequest stays null until open is first pressed, hence the null check
                // before cancelling.
                if (cinfirm) {
                    finish();
                    if (postHttpRequest != null) {
                        postHttpRequest.cancel();
                    }
                }
            }
        });


    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.id_shake_openind_back_iv:
                // Shown only when not already visible, so repeated taps do not stack dialogs.
                if (openShopDiaload != null && !openShopDiaload.isShowing()) {
                    openShopDiaload.show();
                }
                break;
            case R.id.id_shake_open:
                if (sendDialog != null && !sendDialog.isShowing()) {
                    sendDialog.show();
                }

                immediateOpenShop();
                break;
            default:
                break;
        }
    }

    private void immediateOpenShop() {
        // Authenticates with the new-user session key, defaulting to an empty string.
        postHttpRequest = new PostHttpRequest("https://app.shop.example/api/shake/inviteeopen?format=json", LocalUtil.getNewUserSessKey(this, ""), new Response.Listener<String>() {
            @Override
            public void onResponse(@Nullable String s) {
                // Dismissed before parsing, so the dialog closes on every response.
                if (sendDialog != null && sendDialog.isShowing()) {
                    sendDialog.dismiss();
                }

                if (s != null) {
                    ImmediaOpenShopBean intivebaleBean = JsonUtil.fromJson(s, ImmediaOpenShopBean.class);
                    if (JsonUtil.isCorrectBean(intivebaleBean)) {
                        ImmediaOpenShopBean.DataEntity data = intivebaleBean.getData();
                        if (data != null) {
                            // A user id of 0 in the response counts as failure, just like a
                            // missing body, bad bean or missing data.
                            if (data.getUserId() != 0) {
                                LocalUtil.setLoginState(getApplicationContext(), true);
                                Intent intent = new Intent(ShakeOpenShopAvtivity.this, MainActivity.class);
                                startActivity(intent);

                                // Runs after MainActivity is started, so the activities above
                                // main, including this one, are closed behind it.
                                DVDActivityManager.getInstance().finishMainTopActivities();
                            } else {
                                ToastUtils.showText(ShakeOpenShopAvtivity.this, "开通失败！");
                            }
                        } else {
                            ToastUtils.showText(ShakeOpenShopAvtivity.this, "开通失败！");
                        }
                    } else {
                        ToastUtils.showText(ShakeOpenShopAvtivity.this, "开通失败！");
                    }
                } else {
                    ToastUtils.showText(ShakeOpenShopAvtivity.this, "开通失败！");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (sendDialog != null && sendDialog.isShowing()) {
                    sendDialog.dismiss();
                }
                ToastUtils.showText(ShakeOpenShopAvtivity.this, "开通失败！");
            }
        });
        // Falls back to 0 when no invite data arrived; an entity id of 1234 is sent as "1234".
        int userId = 0;
        if (dataEntity != null) {
            userId = dataEntity.getUserId();
        }
        postHttpRequest.put("userid", userId + "");
        postHttpRequest.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the confirm dialog and returns true so the system does not close the screen;
        // every other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (openShopDiaload != null && !openShopDiaload.isShowing()) {
                    openShopDiaload.show();
                }
                return true;

            default:
                return false;
        }
    }
}
