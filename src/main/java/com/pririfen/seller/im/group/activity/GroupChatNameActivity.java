/*
 * Lets the user edit either a group chat's name or its introduction and saves the change to the
 * server. Intent extras choose the mode, the community id and the starting text of both fields.
 * Text watchers on the two fields share one complete button and turn it on or off. A click on that
 * button trims both fields into nameText and introText, then submitSettings sends both values, so
 * the hidden field's starting text is sent back unchanged. On response code 0 the activity returns
 * RESULT_CODE with the trimmed texts and finishes; otherwise it shows an error toast and stays
 * open.
 */
package com.pririfen.seller.im.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.im.group.bean.setting.GroupChatSetBean;
import com.pririfen.seller.im.group.bean.setting.GroupChatSetSend;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.text.LengthInputFilter;

/**
 * 群聊名称修改，群公告修改
 */
public class GroupChatNameActivity extends BaseActivity {

    /**
     * Value of the TYPE extra that selects name mode; any other non-null TYPE value selects intro
     * mode.
     */
    public static final String NAME = "name";
    public static final String TYPE = "GroupChatNameActivity_type";
    public static final String COMMUNITY_ID = "GroupChatNameActivity_chatId";
    public static final String EXTRA_INTRO = "extra_intro";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Passed to setResult in place of RESULT_OK, so callers must compare the result code with this
     * constant.
     */
    public static final int RESULT_CODE = 0x10101111;

    private EditText nameInput;
    private EditText introInput;
    private TextView nameCounter;
    private TextView introCounter;
    private TextView completeButton;

    /**
     * Defaults to NAME, so a missing TYPE extra opens name mode.
     */
    private String chatType = NAME;
    /**
     * Stays empty when the COMMUNITY_ID extra is missing and is sent as it is.
     */
    private String communityId = "";
    /**
     * Trimmed snapshots taken when complete is clicked and read by submitSettings.
     */
    private String introText = "";
    private String nameText = "";

    /**
     * Used by the input filters and in the counter text, for example "5/12" or "30/140".
     */
    public static final int TITLE_MAX_LENGTH = 12;
    public static final int INTRO_MAX_LENGTH = 140;

    /**
     * Length filter whose onLimitExceeded hook shows a long toast with the field's limit.
     */
    private static class MaxLengthInputFilter extends LengthInputFilter {

        public MaxLengthInputFilter(int maxLength) {
            super(maxLength);
        }

        @Override
        protected void onLimitExceeded() {
            // Both fields use the same string resource, formatted with 12 for the name or 140 for
            // the intro.
            ToastUtils.showLong(ResourceUtils.getFormattedString(R.string.dvd_group_chat_cover_title_input_max,
                    getMaxLength()));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_name);
        initView();
    }

    private void initView() {
        ScrollView scrollView = findViewById(R.id.scroll_group_chat_name);
        completeButton = findViewById(R.id.tv_group_chat_name_complete);
        ImageView back = findViewById(R.id.iv_group_chat_name_back);
        nameInput = findViewById(R.id.et_group_chat_name_name);
        // setFilters replaces any filters set earlier on the field, so this filter is its only
        // one.
        nameInput.setFilters(new InputFilter[]{new MaxLengthInputFilter(TITLE_MAX_LENGTH)});
        nameCounter = findViewById(R.id.tv_group_chat_name_num2);
        introInput = findViewById(R.id.et_group_chat_name_introduce);
        introInput.setFilters(new InputFilter[]{new MaxLengthInputFilter(INTRO_MAX_LENGTH)});
        introCounter = findViewById(R.id.tv_group_chat_name_num);
        TextView title = findViewById(R.id.tv_group_chat_name_title);
        // The button starts disabled and both counters start hidden; the watchers change these
        // once text arrives.
        completeButton.setEnabled(false);
        introCounter.setVisibility(View.GONE);
        nameCounter.setVisibility(View.GONE);
        // A null extra keeps the field default; a present extra is read a second time for the
        // assignment.
        if (getIntent().getStringExtra(COMMUNITY_ID) != null)
            communityId = getIntent().getStringExtra(COMMUNITY_ID);
        if (getIntent().getStringExtra(TYPE) != null)
            chatType = getIntent().getStringExtra(TYPE);
        // Only the exact value "name" shows the name input; every other value hides it and shows
        // the scroll view.
        if (NAME.equals(chatType)) {
            nameInput.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            title.setText(R.string.dvd_group_chat_cover_name);
        } else {
            nameInput.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            title.setText(R.string.dvd_group_chat_cover_intro);
        }
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the trimmed text, so a name of only spaces disables the button, but the
                // counter shows the untrimmed length: "  ab" shows "4/12".
                if (s.toString().trim().length() > 0) {
                    // Puts the cursor at the end after every change, including text filled in from
                    // the extras.
                    nameInput.setSelection(s.length());
                    nameCounter.setVisibility(View.VISIBLE);
                    nameCounter.setText(s.length() + "/" + TITLE_MAX_LENGTH);
                    // Both watchers write to this one button, so whichever watcher ran last
                    // decides whether it is enabled.
                    completeButton.setEnabled(true);
                    completeButton.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                } else {
                    nameCounter.setVisibility(View.GONE);
                    completeButton.setEnabled(false);
                    completeButton.setTextColor(ResourceUtils.getColor(R.color.group_chat_gray));
                }
            }
        });
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed length, so here text made only of spaces still enables the
                // button.
                if (s.length() > 0) {
                    introInput.setSelection(s.length());
                    introCounter.setVisibility(View.VISIBLE);
                    introCounter.setText(s.length() + "/" + INTRO_MAX_LENGTH);
                    completeButton.setEnabled(true);
                    completeButton.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                } else {
                    introCounter.setVisibility(View.GONE);
                    completeButton.setEnabled(false);
                    completeButton.setTextColor(ResourceUtils.getColor(R.color.group_chat_gray));
                }
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read and trimmed on each click, whichever one is visible.
                introText = introInput.getText().toString().trim();
                nameText = nameInput.getText().toString().trim();
                submitSettings();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller gets no RESULT_CODE.
                finish();
            }
        });
        // setText goes through the field's filter and fires its watcher, which changes the counter
        // and the button.
        if (getIntent().getStringExtra(EXTRA_INTRO) != null) {
            introInput.setText(getIntent().getStringExtra(EXTRA_INTRO));
        }
        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            nameInput.setText(getIntent().getStringExtra(EXTRA_TITLE));
        }
        // The shown field is set again last so that its watcher decides the initial button state.
        EditText shownInput = NAME.equals(chatType) ? nameInput : introInput;
        // Example: in name mode with an intro extra but no title, the intro watcher has enabled
        // the button; setting the empty name again runs the name watcher, which disables it.
        shownInput.setText(shownInput.getText());
    }

    /**
     * Shows a loading dialog, then sends the title and the intro together in one request; every
     * callback path dismisses the dialog.
     */
    private void submitSettings() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        GroupChatSetSend setSend = new GroupChatSetSend("/mg/community/group/setting");
        setSend.setCommunityId(communityId);
        setSend.setCommunityTitle(nameText);
        setSend.setCommunityIntro(introText);
        // The data version is always sent as "0".
        setSend.setData_version("0");
        ApiHttpManager.sendAsync(setSend, GroupChatSetBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse result) {
                // Code 0 means success, but a non-empty message that comes with data is still
                // shown as a toast.
                if (result.getCode() == 0) {
                    if (result.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(result))) {
                        ToastUtils.showShort(ApiErrorHelper.getErrorMessage(result));
                    }
                    Intent intent = new Intent();
                    // Reads the fields again rather than the snapshot, so the result matches what
                    // was sent unless the fields changed while the request ran.
                    intent.putExtra(EXTRA_INTRO, introInput.getText().toString().trim());
                    intent.putExtra(EXTRA_TITLE, nameInput.getText().toString().trim());
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    if (result.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(result))) {
                        ToastUtils.showShort(ApiErrorHelper.getErrorMessage(result));
                    } else {
                        // Falls back to a generic failure message when the response has no data or
                        // no message.
                        ToastUtils.showShortResource(R.string.dvd_group_chat_update_failed);
                    }
                }
                // Also runs after finish() on success, so the dialog is closed in both branches.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(ApiResponse result) {
                // Failure uses the same rule: the server message when there is data and a message,
                // otherwise the generic text.
                if (result.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(result))) {
                    ToastUtils.showShort(ApiErrorHelper.getErrorMessage(result));
                } else {
                    ToastUtils.showShortResource(R.string.dvd_group_chat_update_failed);
                }
                loadingDialog.dismiss();
            }
        });
    }
}
