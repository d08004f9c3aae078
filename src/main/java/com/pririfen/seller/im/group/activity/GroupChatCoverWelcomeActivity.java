/*
 * Lets the user send a cover welcome message to one community, limited by a sending quota and a
 * cool-down countdown. On create it requests the push rule for the community id taken from the
 * intent. The stored rule's sent count, total, period and left time drive refreshState, which
 * enables the send button, fills the tip texts and creates the countdown when none exists. A
 * successful send clears the input, raises the local sent count, takes the new left time from the
 * reply and drops the old timer, so the next refreshState starts a fresh countdown. The countdown
 * re-posts itself on the tip view each second and calls refreshState when it reaches zero.
 * showErrorState swaps the content views for the error layout, and that layout's reload button
 * runs the rule request again.
 */
package com.pririfen.seller.im.group.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityPushReceive;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityPushRuleDataBean;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityPushRuleReceive;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityPushRuleSend;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityPushSend;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.text.LengthInputFilter;
import com.pririfen.seller.view.NoNetworkLayout;

/**
 * 封面欢迎语界面
 */
public class GroupChatCoverWelcomeActivity extends ManageableActivity {
    /**
     * Input filter capped at a given length; when the base filter reports an overflow, it shows a
     * long toast with the formatted limit message, for example with 18 as the argument.
     */
    private static final class MaxLengthInputFilter extends LengthInputFilter {
        public MaxLengthInputFilter(int maxLength) {
            super(maxLength);
        }

        @Override
        protected void onLimitExceeded() {
            ToastUtils.showLong(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_welcome_input_max,
                    getMaxLength()));
        }
    }

    /**
     * 社群id
     */
    public static final String EXTRA_COMMUNITY_ID = "COMMUNITY_ID";
    /**
     * Milliseconds per second. The countdown uses it both to turn elapsed milliseconds into
     * seconds and as the delay between ticks.
     */
    public static final int SECOND = 1000;// 1秒
    /**
     * Seconds in one day. A remaining time of at least this many seconds is shown as a day count
     * instead of hh:mm:ss.
     */
    public static final long daySecond = 86400L;
    /**
     * Maximum input length, passed to MaxLengthInputFilter.
     */
    public static final int MAX_LENGTH = 18;

    /**
     * 社群id
     */
    private String communityId;

    /**
     * 封面欢迎语规则
     */
    private GroupChatCommunityPushRuleDataBean pushRule;

    /**
     * 状态0
     */
    private TextView tip0Text;

    /**
     * 状态1
     */
    private TextView tip1Text;

    /**
     * 状态2
     */
    private TextView tip2Text;

    /**
     * 状态2分割线
     */
    private View centerLine;

    /**
     * 输入框
     */
    private EditText inputEditText;

    /**
     * 发送按钮
     */
    private TextView sendButton;

    /**
     * 加载布局
     */
    LoadingDialog loadingDialog;

    /**
     * 错误布局
     */
    private NoNetworkLayout errorLayout;

    /**
     * 串1个0
     */
    private static String zeroPrefix = String.valueOf(0);

    /**
     * 剩余时间倒计时
     */
    private CountdownTimer countdownTimer;

    /**
     * Binds every view and listener before loadPushRule runs, because its callback uses the
     * dialog, the error layout and the tip views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_cover_welcome);
        this.communityId = getIntent().getStringExtra(EXTRA_COMMUNITY_ID);

        this.loadingDialog = new LoadingDialog(this);

        this.tip0Text = findViewById(R.id.tv_group_chat_cover_welcome_tip0);
        this.tip1Text = findViewById(R.id.tv_group_chat_cover_welcome_tip1);
        this.tip2Text = findViewById(R.id.tv_group_chat_cover_welcome_tip2);
        this.centerLine = findViewById(R.id.v_group_chat_cover_welcome_center_line);
        this.inputEditText = findViewById(R.id.et_group_chat_cover_welcome_input);
        this.sendButton = findViewById(R.id.tv_group_chat_cover_welcome_send);
        this.errorLayout = findViewById(R.id.nnl_group_chat_cover_welcome_error);

        // Placeholder texts shown until the rule arrives; refreshState overwrites tip0 and tip1,
        // and the countdown overwrites tip2.
        this.tip0Text.setText(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_welcome_tip0, ""));
        this.tip1Text.setText(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_welcome_tip1, " "));
        this.tip2Text.setText(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_welcome_tip2, ""));
        // setFilters replaces the input's whole filter array, so the 18-character cap is the only
        // filter on this field.
        this.inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(MAX_LENGTH)});

        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("GroupChatCoverWelcomeAc", "beforeTextChanged: after=" + after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("GroupChatCoverWelcomeAc", "onTextChanged: count=" + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the send button on each edit, so an empty or whitespace-only input
                // disables it; this does nothing until pushRule is loaded.
                refreshState();
            }
        });

        this.errorLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error layout and shows the content before the retry, so the loading
                // dialog appears over the normal screen.
                showErrorState(false);
                loadPushRule();
            }
        });

        findViewById(R.id.tv_group_chat_cover_welcome_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_group_chat_welcome_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        loadPushRule();
    }

    /**
     * 加载封面欢迎语
     */
    private void loadPushRule() {
        // The dialog is dismissed in both callbacks. A success with a non-zero code is routed
        // through onFailure.
        this.loadingDialog.show();
        GroupChatCommunityPushRuleSend send = new GroupChatCommunityPushRuleSend("/mg/community/group/push_rule");
        send.setCommunityId(this.communityId);
        ApiHttpManager.sendAsync(send, GroupChatCommunityPushRuleReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Code 0 without a data object is still shown as an error, with the local code -1,
                // and pushRule keeps its previous value.
                if (response.getCode() == 0) {
                    GroupChatCommunityPushRuleReceive receive = (GroupChatCommunityPushRuleReceive) response;
                    GroupChatCommunityPushRuleDataBean data = receive.getData();
                    if (data != null) {
                        pushRule = data;
                        showErrorState(false);
                        refreshState();
                    } else {
                        showErrorState(true);
                        errorLayout.showError(-1, "GroupChatCommunityPushRuleDataBean is null");
                    }
                } else {
                    onFailure(response);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(ApiResponse response) {
                showErrorState(true);
                errorLayout.showError(response.getCode(), response.getData() == null ? null : ApiErrorHelper
                        .getErrorMessage(response));
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 发送欢迎语
     */
    private void sendMessage() {
        // The text is trimmed before the check, so input made only of spaces is rejected with a
        // toast and no request is sent.
        String content = this.inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongResource(R.string.dvd_group_chat_comment_input_send_disallow_blank);
            return;
        }
        GroupChatCommunityPushSend send = new GroupChatCommunityPushSend("/mg/community/group/push");
        send.setMsg(content);
        send.setCommunityId(this.communityId);
        // The text stays until the send succeeds, so the button is held off meanwhile.
        this.sendButton.setEnabled(false);
        ApiHttpManager.sendAsync(send, GroupChatCommunityPushReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    GroupChatCommunityPushReceive receive = (GroupChatCommunityPushReceive) response;
                    inputEditText.setText("");
                    // When the reply has no data, left time becomes null. refreshState parses it
                    // with a default of 0, so no countdown is shown.
                    pushRule.setLeftTime(receive.getData() == null ? null : receive.getData().getLeftTime());
                    // Increments the sent count locally, for example "2" to "3", so the remaining
                    // count and the quota check update without reloading the rule.
                    Integer sentInt = StringUtilsKt.parseIntOrDefault(pushRule.getSend(), 0);
                    pushRule.setSend(String.valueOf(sentInt + 1));
                    // The timer has to be set to null as well as stopped. refreshState only builds
                    // a new timer when the field is null, so without this the new left time would
                    // never be counted down.
                    if (countdownTimer != null) {
                        countdownTimer.stop();
                        countdownTimer = null;
                    }
                    // Re-enables sending only if the quota, the now empty input and the new
                    // countdown allow it. With empty text the button stays off.
                    refreshState();
                    String successMessage = receive.getData() == null ? null : receive.getData().getMsg();
                    if (!TextUtils.isEmpty(successMessage)) {
                        ToastUtils.showLong(successMessage);
                    }
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                // Recomputes the button state after a failed send, so it is enabled again when the
                // input, quota and countdown still allow sending.
                refreshState();
                errorLayout.showError(response.getCode(), response.getData() == null ? null : ApiErrorHelper
                        .getErrorMessage(response));
            }
        });
    }

    /**
     * 网络错误和主界面互斥
     *
     * @param show true【显示】false【显示主界面】
     */
    protected void showErrorState(boolean show) {
        // Walks only the direct children of the content container. The error layout gets the
        // requested visibility, the title is left as it is, and every other child gets the
        // opposite. A null child ends the walk early.
        ViewGroup parent = findViewById(R.id.ll_group_chat_cover_welcome_content);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt == null) {
                return;
            }
            switch (childAt.getId()) {
                case R.id.nnl_group_chat_cover_welcome_error:// 网络异常界面
                    childAt.setVisibility(show ? View.VISIBLE : View.GONE);
                    break;
                case R.id.rl_group_chat_cover_welcome_title:// 标题
                    break;
                default:// 其它UI
                    childAt.setVisibility(show ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 根据返回数据刷新界面
     */
    protected void refreshState() {
        // Does nothing until a rule has been loaded.
        if (this.pushRule != null) {
            // The timer is assigned before start() is called. If the left time is 0, start's first
            // run stops at once and calls refreshState again, and that nested call finds the timer
            // already set, so it does not recurse further.
            if (countdownTimer == null) {// 倒计时未初始化，初始化
                countdownTimer = new CountdownTimer(this.tip2Text, StringUtilsKt.parseIntOrDefault(this.pushRule
                        .getLeftTime(), 0));
                countdownTimer.start();
            }
            Integer alreadySend = StringUtilsKt.parseIntOrDefault(this.pushRule.getSend(), 0);
            Integer totalCount = StringUtilsKt.parseIntOrDefault(this.pushRule.getTotal(), 0);
            String content = this.inputEditText.getText().toString().trim();
            // For example, sent 2 of total 3, with non-empty text and no countdown running,
            // enables the button. Any countdown still running keeps it disabled.
            if (alreadySend < totalCount && !TextUtils.isEmpty(content) && !countdownTimer.running) {// 可以发送
                this.sendButton.setEnabled(true);
            } else {// 不可以发送
                this.sendButton.setEnabled(false);
            }
            // Once the quota is used up, the countdown stops, so the tip2 row is hidden below.
            if (alreadySend >= totalCount && countdownTimer.running) {// 达到最大发送次数后停止倒计时
                countdownTimer.stop();
            }
            if (countdownTimer.running) {// 显示状态2
                this.centerLine.setVisibility(View.VISIBLE);
                this.tip2Text.setVisibility(View.VISIBLE);
            } else {// 不显示状态2
                this.centerLine.setVisibility(View.GONE);
                this.tip2Text.setVisibility(View.GONE);
            }
            this.tip0Text.setText(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_welcome_tip0,
                    this.pushRule.getPeriod()));
            // Shows the remaining sends as total minus sent, for example 3 - 2 = 1.
            this.tip1Text.setText(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_welcome_tip1,
                    totalCount - alreadySend));
        }
    }

    /**
     * Stopping removes the pending tick from the tip view, so no tick runs refreshState after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.countdownTimer != null) {
            this.countdownTimer.stop();
        }
    }

    /**
     * 倒计时器
     */
    private class CountdownTimer implements Runnable {
        /**
         * 开始时间
         */
        private long startTime;

        /**
         * 持续倒计时秒
         */
        private long durationSeconds;

        /**
         * tip2
         */
        private final TextView tipView;

        /**
         * 倒计时器运行中
         */
        private boolean running;

        /**
         * deltaSeconds is the number of seconds remaining at the moment start() is called.
         */
        CountdownTimer(TextView tipView, long deltaSeconds) {
            this.tipView = tipView;
            this.durationSeconds = deltaSeconds;
        }

        /**
         * 倒计时器中止
         */
        void stop() {
            // Clearing the flag also keeps a run that is already executing from posting itself
            // again.
            this.running = false;
            this.tipView.removeCallbacks(this);
        }

        /**
         * 倒计时器开始
         */
        void start() {
            // Records the start time, then runs the first tick synchronously so the text is set
            // immediately rather than after one second.
            this.running = true;
            this.startTime = System.currentTimeMillis();
            run();
        }

        /**
         * Remaining time is recomputed from wall-clock elapsed time on each tick, not by
         * subtracting one per tick, so late posts do not make the countdown drift.
         */
        @Override
        public void run() {
            long endTime = System.currentTimeMillis();
            long presentTime = endTime - this.startTime;
            // Elapsed time is rounded up to whole seconds. For example, 1500 ms counts as 2 s, so
            // a duration of 10 shows 8 remaining.
            long presentSeconds = presentTime / SECOND;
            if (presentTime % SECOND > 0) {
                presentSeconds++;
            }
            long remainderSeconds = this.durationSeconds - presentSeconds;
            if (remainderSeconds > 0) {
                String remainderString = "";
                // Uses integer days. For example, 90000 s gives 1 day, while 86399 s gives 0 and
                // falls through to the hh:mm:ss format.
                int remainderDays = (int) (remainderSeconds / daySecond);
                if (remainderDays > 0) {// 剩余时间在天以上，显示天数
                    remainderString = ResourceUtils.getFormattedString(R.string
                            .template_bd_goods_3_time_remainder, String
                            .valueOf(remainderDays));
                } else {// 剩余时间在天以下，显示时分秒
                    // For example, 3725 s splits into 1 h, 2 min and 5 s, and is shown as
                    // 01:02:05.
                    int remainderSec = (int) (remainderSeconds % 60);
                    int remainderMin = (int) ((remainderSeconds / 60) % 60);
                    int remainderHour = (int) ((remainderSeconds / 3600) % 24);
                    StringBuilder sb = new StringBuilder();
                    // Values below 10 get a leading "0", so each field has two digits.
                    sb.append(remainderHour > 9 ? remainderHour : (zeroPrefix + remainderHour))
                            .append(":").append(remainderMin > 9 ? remainderMin :
                            (zeroPrefix + remainderMin)).append(":")
                            .append(remainderSec > 9 ? remainderSec : (zeroPrefix + remainderSec));
                    remainderString = sb.toString();
                }
                this.tipView.setText(ResourceUtils.getFormattedString(R.string
                        .dvd_group_chat_cover_welcome_tip2, remainderString));
                // Removes any tick already queued before posting the next one, so repeated calls
                // to run never leave two ticks pending.
                this.tipView.removeCallbacks(this);
                if (this.running) {
                    this.tipView.postDelayed(this, SECOND);
                }
            } else {
                // At zero, marks the timer stopped and refreshes, which hides tip2 and may enable
                // the send button.
                this.running = false;
                refreshState();
            }
        }
    }
}
