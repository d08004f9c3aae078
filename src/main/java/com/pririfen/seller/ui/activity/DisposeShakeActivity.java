/*
 * Drives a shake-to-invite screen that reports the user's location and then checks once for the
 * result. The intent's shake_action picks the path. With 1001, postAddress sends the coordinates;
 * on status 1 it waits 5 seconds, then invitebleKeepShop asks whether an inviter was found. With
 * 1002, olderPostAddress sends them; on status 1, inviteKeepShop fetches an invite count after 5
 * seconds, and on status 2 the screen finishes with RESULT_OK after 5 seconds. Each new request
 * replaces the one in the shared postHttpRequest field, while timer and handler hold the pending
 * delayed steps, and onDestroy cancels all three.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.shake.InviteBean;
import com.pririfen.seller.bean.shake.InviteDetailBean;
import com.pririfen.seller.bean.shake.InviteUserCountBean;
import com.pririfen.seller.bean.shake.InvitebleBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇摇请好友处理界面
 *
 */
public class DisposeShakeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Searching tip for the first-shake path (action 1001); OLDER_TIP below is the tip for action
     * 1002.
     */
    private static final String NEW_TIP = "正在搜寻邀请您的卖家...";
    private static final String OLDER_TIP = "正在搜寻和您一起摇的好友...";
    private ImageView mBackImageView;
    private TextView mTitleText;
    private TextView mFriendsCountTextView;
    private LinearLayout mFriendsLinearLayout;
    private Button mReShakeButton;
    private TextView mTipTextView;
    /**
     * Shown with the retry button whenever the 1002 path ends without an invite count;
     * mNewReShakeTextView plays the same role on the 1001 path.
     */
    private LinearLayout mOlderReShakeTextView;
    private LinearLayout mNewReShakeTextView;

    /**
     * Holds only the most recently created request, because every request method overwrites it;
     * the callbacks and onDestroy cancel whichever request is stored here at that moment.
     */
    @Nullable
    private PostHttpRequest postHttpRequest;
    /**
     * 延迟查询计时器
     */
    Timer timer;
    /**
     * Read from the intent in initDefaultData, 0 when the extra is missing, and sent as the
     * longitude and latitude form fields by postAddress and olderPostAddress.
     */
    private double invitebleLongitude;
    private double invitebleLatitude;
    /**
     * 延迟结束界面并返回RESULT_OK
     */
    @NonNull
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message contents are never inspected; the only sender is the status-2 branch of
            // olderPostAddress, which posts it with a 5000 ms delay.
            setResult(RESULT_OK);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks the views up in it.
        setContentView(R.layout.activity_shake_dispose_keepshop);
        initView();
        // Runs before initDefaultData, which may immediately build and commit a request.
        PostHttpRequest.init(this);
        // Called after initView, since both paths write text and visibility on the views found
        // there.
        initDefaultData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleText = findViewById(R.id.id_shake_dispose_keepshop_title_tv);
        mTipTextView = findViewById(R.id.id_shake_tip_text);
        mNewReShakeTextView = findViewById(R.id.id_shake_new_restart_text);
        mOlderReShakeTextView = findViewById(R.id.id_shake_older_restart_tip_tv);
        mReShakeButton = findViewById(R.id.id_shake_reshake);
        // Both the retry button and the back icon route their clicks to onClick.
        mReShakeButton.setOnClickListener(this);
        mBackImageView = findViewById(R.id.id_shake_disposekeepshop_back_iv);
        mBackImageView.setOnClickListener(this);
        mFriendsLinearLayout = findViewById(R.id.id_shake_friends_lly);
        mFriendsCountTextView = findViewById(R.id.id_shake_friends_count_tv);
        mBackImageView.setEnabled(true);
    }

    /**
     * 得到并初始化默认数据
     */
    private void initDefaultData() {
        // 初始化默认的地址数据
        Intent intent = getIntent();
        // A missing extra yields 0, which matches neither case, so no request is sent and the
        // views keep their layout defaults.
        int actionFlag = intent.getIntExtra("shake_action",0);
        invitebleLongitude = intent.getDoubleExtra("invitebleLongitude",0);
        invitebleLatitude = intent.getDoubleExtra("invitebleLatitude",0);

        switch (actionFlag) {
            case 1001:
                // 第一次摇一摇的状态
                mTitleText.setText("摇一摇邀请开店");
                mTipTextView.setText(NEW_TIP);
                mTipTextView.setVisibility(View.VISIBLE);
                // Starts the first-shake path; the result arrives asynchronously in postAddress's
                // listeners.
                postAddress();
                break;
            case 1002:
                // 已经摇过的状态
                mTitleText.setText("摇一摇邀请开店");
                mTipTextView.setText(OLDER_TIP);
                mTipTextView.setVisibility(View.VISIBLE);
                // 主动去查询是否有人已经提交了地址
                olderPostAddress();
                break;
        }
    }

    /**
     * address上传之后，主动查询是否有人提交的地址
     */
    private void invitebleKeepShop() {
        // Runs from the Timer scheduled in postAddress, uses the new-user session key and adds no
        // form fields.
        postHttpRequest = new PostHttpRequest("https://app.shop.example/api/shake/inviteeuser?format=json", LocalUtil
                .getNewUserSessKey(this, ""), new Response.Listener<String>() {
            @Override
            public void onResponse(@Nullable String result) {
                // Back is re-enabled on every response, before the body is examined.
                mBackImageView.setEnabled(true);
                // Only a correct bean with data and a nonzero user id leads onward; a null body, a
                // failed isCorrectBean check, missing data or a user id of 0 all end in the same
                // state: tip hidden, with the new-user retry text and the retry button shown.
                if (result != null) {
                    InviteDetailBean inviteDetailBean = JsonUtil.fromJson(result, InviteDetailBean.class);
                    if (JsonUtil.isCorrectBean(inviteDetailBean)) {
                        InviteDetailBean.DataEntity dataEntity = inviteDetailBean.getData();

                        if (dataEntity != null) {
                            // 判断邀请人是否为0
                            if (dataEntity.getUserId() == 0) {
                                // 邀请人还未确认
                                if (postHttpRequest != null) {
                                    postHttpRequest.cancel();
                                }
                                hideAll();
                                mNewReShakeTextView.setVisibility(View.VISIBLE);
                                mReShakeButton.setVisibility(View.VISIBLE);
                            } else {
                                if (postHttpRequest != null) {
                                    postHttpRequest.cancel();
                                }
                                // A nonzero user id means an inviter was found: the whole parsed
                                // bean goes to the open-shop screen under the key
                                // inviteDetailBean, and finish removes this screen from the back
                                // stack.
                                Intent intent = new Intent(DisposeShakeActivity.this,
                                        ShakeOpenShopAvtivity.class);
                                intent.putExtra("inviteDetailBean", inviteDetailBean);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // 邀请人还未确认
                            if (postHttpRequest != null) {
                                postHttpRequest.cancel();
                            }
                            hideAll();
                            mNewReShakeTextView.setVisibility(View.VISIBLE);
                            mReShakeButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 邀请人还未确认
                        if (postHttpRequest != null) {
                            postHttpRequest.cancel();
                        }
                        hideAll();
                        mNewReShakeTextView.setVisibility(View.VISIBLE);
                        mReShakeButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    // 邀请人还未确认
                    if (postHttpRequest != null) {
                        postHttpRequest.cancel();
                    }
                    hideAll();
                    mNewReShakeTextView.setVisibility(View.VISIBLE);
                    mReShakeButton.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed query re-enables back, hides the searching tip and shows the retry button.
                if (postHttpRequest != null) {
                    postHttpRequest.cancel();
                }
                mBackImageView.setEnabled(true);
                hideAll();
                mNewReShakeTextView.setVisibility(View.VISIBLE);
                mReShakeButton.setVisibility(View.VISIBLE);
            }
        });
        // Sends the request; from here on postHttpRequest refers to it, so onDestroy can cancel it
        // while it is pending.
        postHttpRequest.commit();
    }

    /**
     * 之前提交过地址，再次摇的时候，去查询是否有人提交了地址
     */
    private void inviteKeepShop() {
        // This request is stored in postHttpRequest, so onDestroy can cancel it while pending.
        postHttpRequest = new PostHttpRequest("https://app.shop.example/api/shake/inviteusercount?format=json",
                LocalUtil.getSessKey(this), new Response
                .Listener<String>() {
            // Runs from the Timer scheduled in the status-1 branch of olderPostAddress.
            @Override
            public void onResponse(@Nullable String result) {
                mBackImageView.setEnabled(true);
                // Only a correct bean whose data has a nonzero count shows the friends panel; a
                // null body, a failed isCorrectBean check, missing data or a count of 0 show the
                // older-user retry text and the retry button.
                if (result != null) {
                    InviteUserCountBean inviteUserCountBean =
                            JsonUtil.fromJson(result, InviteUserCountBean.class);
                    if (JsonUtil.isCorrectBean(inviteUserCountBean)) {
                        InviteUserCountBean.DataEntity dataEntity = inviteUserCountBean.getData();
                        if (dataEntity != null) {
                            // 判断邀请人数
                            if (dataEntity.getCount() != 0) {
                                // 已经有人邀请
                                if (postHttpRequest != null) {
                                    postHttpRequest.cancel();
                                }
                                hideAll();
                                mFriendsLinearLayout.setVisibility(View.VISIBLE);
                                // The count is joined with an empty string so setText receives
                                // text, e.g. 3 becomes "3"; passing the int alone would make
                                // TextView treat it as a string resource id.
                                mFriendsCountTextView.setText(dataEntity.getCount() + "");
                            } else {
                                // 同城还未有人邀请
                                if (postHttpRequest != null) {
                                    postHttpRequest.cancel();
                                }
                                hideAll();
                                mOlderReShakeTextView.setVisibility(View.VISIBLE);
                                mReShakeButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // 同城还未有人邀请
                            if (postHttpRequest != null) {
                                postHttpRequest.cancel();
                            }
                            hideAll();
                            mOlderReShakeTextView.setVisibility(View.VISIBLE);
                            mReShakeButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 同城还未有人邀请
                        if (postHttpRequest != null) {
                            postHttpRequest.cancel();
                        }
                        hideAll();
                        mOlderReShakeTextView.setVisibility(View.VISIBLE);
                        mReShakeButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    // 同城还未有人邀请
                    if (postHttpRequest != null) {
                        postHttpRequest.cancel();
                    }
                    hideAll();
                    mOlderReShakeTextView.setVisibility(View.VISIBLE);
                    mReShakeButton.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in invitebleKeepShop, an error re-enables back, hides the tip and shows the
                // retry button.
                if (postHttpRequest != null) {
                    postHttpRequest.cancel();
                }
                mBackImageView.setEnabled(true);
                hideAll();
                mOlderReShakeTextView.setVisibility(View.VISIBLE);
                mReShakeButton.setVisibility(View.VISIBLE);
            }
        });
        // Replaces the reference held in postHttpRequest with this request before sending it.
        postHttpRequest.commit();
    }


    /**
     * 隐藏所有的提示
     */
    private void hideAll() {
        // 首次摇到请朋友
        mTipTextView.setVisibility(View.GONE);
        // 新人，但是同城没人去主动邀请
        mNewReShakeTextView.setVisibility(View.GONE);
        // 老人，但是同城没人去主动邀请
        mOlderReShakeTextView.setVisibility(View.GONE);
        // 再次摇Button
        mReShakeButton.setVisibility(View.GONE);
        // 好友数目
        mFriendsLinearLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // This stops a pending delayed query so it does not run after the screen is gone. The
        // timer, the pending request and the delayed finish message are cancelled.
        if (timer != null) {
            timer.cancel();
        }
        if (postHttpRequest != null) {
            postHttpRequest.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(@NonNull View v) {
        // Both ids just finish the screen; neither sets a result, so the caller gets
        // RESULT_CANCELED unless the status-2 handler already finished with RESULT_OK.
        switch (v.getId()) {
            case R.id.id_shake_disposekeepshop_back_iv:
                finish();
                break;

            case R.id.id_shake_reshake:
                finish();
                break;
        }
    }

    /**
     * 第一次摇一摇提交地址交付状态
     */
    private void postAddress() {
        // Repeats the init from onCreate before the request is built.
        PostHttpRequest.init(this);
        // Submits the first-shake location with the new-user session key; the two coordinates are
        // added as form fields just before commit.
        postHttpRequest = new PostHttpRequest("https://app.shop.example/api/shake/invitee?format=json", LocalUtil
                .getNewUserSessKey(this, ""), new Response.Listener<String>() {
            @Override
            public void onResponse(@Nullable String s) {
                // A null body or an unparsable one does nothing here, so the searching tip stays
                // visible.
                if (s != null) {
                    InvitebleBean info = JsonUtil.fromJson(s, InvitebleBean.class);
                    if (info != null) {
                        if (JsonUtil.isCorrectBean(info)) {
                            InvitebleBean.DataEntity dataEntity = info.getData();
                            if (dataEntity != null) {
                                // 判断信息状态
                                if (dataEntity.getStatus() == 1) {
                                    // Status 1 means the location was accepted; the inviter query
                                    // is scheduled 5000 ms later on a new Timer stored in the
                                    // timer field so onDestroy can cancel it.
                                    if (postHttpRequest != null) {
                                        postHttpRequest.cancel();
                                    }
                                    // 延迟5秒中去请求卖家是否确认邀请
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            invitebleKeepShop();
                                        }
                                    }, 5000);
                                } else {
                                    // 所有信息隐藏
                                    hideAll();
                                    // Any status other than 1 hides the tip and offers a retry.
                                    mNewReShakeTextView.setVisibility(View.VISIBLE);
                                    mReShakeButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Missing data is reported with a toast before the retry views are
                                // shown.
                                ToastUtils.showText(DisposeShakeActivity.this, "搜索失败！");
                                // 所有信息隐藏
                                hideAll();
                                mNewReShakeTextView.setVisibility(View.VISIBLE);
                                mReShakeButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // 所有信息隐藏
                            InvitebleBean.DataEntity dataEntity = info.getData();
                            // When isCorrectBean fails, the server's msg is shown as a toast only
                            // if it is non-null and non-empty; afterwards everything is hidden and
                            // no retry button appears.
                            if (dataEntity != null) {
                                if (dataEntity.getMsg() != null && !dataEntity.getMsg().equals(
                                        "")) {
                                    ToastUtils.showText(DisposeShakeActivity.this,
                                            dataEntity.getMsg());
                                }
                            }
                            hideAll();
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error leaves the same retry state as a status other than 1.
                if (postHttpRequest != null) {
                    postHttpRequest.cancel();
                }
                // 所有信息隐藏
                hideAll();
                mNewReShakeTextView.setVisibility(View.VISIBLE);
                mReShakeButton.setVisibility(View.VISIBLE);
            }
        });
        // Each coordinate is sent as a decimal string, e.g. 121.5 becomes "121.5"; without intent
        // extras both fields are "0.0".
        postHttpRequest.put("longitude", String.valueOf(invitebleLongitude));
        postHttpRequest.put("latitude", String.valueOf(invitebleLatitude));
        postHttpRequest.commit();
    }

    /**
     * 再次摇提交地址
     */
    private void olderPostAddress() {
        // Repeat shake: the same coordinate fields as postAddress, but sent with getSessKey
        // instead of the new-user key.
        PostHttpRequest.init(this);
        postHttpRequest = new PostHttpRequest("https://app.shop.example/api/shake/invite?format=json", LocalUtil
                .getSessKey(this), new Response.Listener<String>() {
            @Override
            public void onResponse(@Nullable String result) {
                if (result != null) {
                    // Logs the raw response body before it is parsed.
                    BLog.log("response_ble", "response:" + result);
                    InviteBean inviteBean = JsonUtil.fromJson(result, InviteBean.class);
                    if (inviteBean != null) {
                        if (JsonUtil.isCorrectBean(inviteBean)) {
                            InviteBean.DataEntity dataEntity = inviteBean.getData();
                            if (dataEntity != null) {
                                // 判断信息状态：status=0,1,2,
                                if (dataEntity.getStatus() == 0) {
                                    // Status 0: no one is waiting, so the older-user retry text
                                    // and button are shown.
                                    if (postHttpRequest != null) {
                                        postHttpRequest.cancel();
                                    }
                                    // 所有信息隐藏
                                    hideAll();
                                    mOlderReShakeTextView.setVisibility(View.VISIBLE);
                                    mReShakeButton.setVisibility(View.VISIBLE);
                                } else if (dataEntity.getStatus() == 1) {
                                    // Status 1: inviteKeepShop is scheduled 5000 ms later on a new
                                    // Timer kept in the timer field.
                                    if (postHttpRequest != null) {
                                        postHttpRequest.cancel();
                                    }
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            //5秒钟之后走这个方法，去请求inviteKeepShop方法
                                            inviteKeepShop();
                                        }
                                    }, 5000); // 这里5秒
                                } else if (dataEntity.getStatus() == 2) {
                                    // Status 2 leaves the searching tip visible while the delayed
                                    // message waits; after 5000 ms the handler sets RESULT_OK and
                                    // finishes, unless onDestroy has already removed the message.
                                    if (postHttpRequest != null) {
                                        postHttpRequest.cancel();
                                    }

                                    // 5秒后结束界面
                                    handler.sendEmptyMessageDelayed(1,5000);

                                } else {
                                    // Any status other than 0, 1 or 2 is handled the same way as
                                    // status 0.
                                    if (postHttpRequest != null) {
                                        postHttpRequest.cancel();
                                    }
                                    // 所有信息隐藏
                                    hideAll();
                                    mOlderReShakeTextView.setVisibility(View.VISIBLE);
                                    mReShakeButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (postHttpRequest != null) {
                                    postHttpRequest.cancel();
                                }
                                // 所有信息隐藏
                                hideAll();
                                mOlderReShakeTextView.setVisibility(View.VISIBLE);
                                mReShakeButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // When isCorrectBean fails, the server's msg is shown as a toast if it
                            // is non-empty, and everything is hidden with no retry button, the
                            // same as in postAddress.
                            if (postHttpRequest != null) {
                                postHttpRequest.cancel();
                            }
                            // 所有信息隐藏
                            InviteBean.DataEntity dataEntity = inviteBean.getData();
                            if (dataEntity != null) {
                                if (dataEntity.getMsg() != null && !dataEntity.getMsg().equals(
                                        "")) {
                                    ToastUtils.showText(DisposeShakeActivity.this,
                                            dataEntity.getMsg());
                                }
                            }
                            hideAll();
                        }
                    } else {
                        // Unlike postAddress, an unparsable body here still shows the older-user
                        // retry views.
                        if (postHttpRequest != null) {
                            postHttpRequest.cancel();
                        }
                        // 所有信息隐藏
                        hideAll();
                        mOlderReShakeTextView.setVisibility(View.VISIBLE);
                        mReShakeButton.setVisibility(View.VISIBLE);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error shows the same retry state as status 0.
                if (postHttpRequest != null) {
                    postHttpRequest.cancel();
                }
                // 所有信息隐藏
                hideAll();
                mOlderReShakeTextView.setVisibility(View.VISIBLE);
                mReShakeButton.setVisibility(View.VISIBLE);
            }
        });
        // Fields are added before commit; both come from the intent extras read in
        // initDefaultData.
        postHttpRequest.put("longitude", String.valueOf(invitebleLongitude));
        postHttpRequest.put("latitude", String.valueOf(invitebleLatitude));
        postHttpRequest.commit();
    }
}
