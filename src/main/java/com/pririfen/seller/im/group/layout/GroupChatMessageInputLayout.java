/*
 * Builds the group chat input bar: a text field with send, emoji, more-actions and voice buttons,
 * an emoji pager, picture and camera actions, and a voice recorder. Sent text, picked or captured
 * images and finished recordings all go to the single InputListener. Which buttons show depends on
 * whether the field has text and on visibilityFlags, recomputed by updateViewState after each text
 * change. attachPanel binds those buttons to their panels through EmotionInputDetector, and
 * isPanelShowing consults that helper only after attachPanel has run.
 */
package com.pririfen.seller.im.group.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.chat.holder.EmojiPagerAdapter;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.util.bridge.BridgeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import viewpagerindicator.PageIndicator;

/**
 * 群页消息输入
 */

public class GroupChatMessageInputLayout extends RelativeLayout implements GroupChatRecorderLayout.RecordingListener {
    private View voiceButton;
    private EditText inputEdit;
    private View sendView;
    private View faceView;
    private View moreView;
    private View emojiLayout;
    private View actionsLayout;
    /**
     * Package-visible so the camera callbacks can reach it; may be null, and every use checks it
     * first.
     */
    InputListener inputListener;
    private GroupChatRecorderLayout recorderLayout;
    private EmotionInputDetector panelHelper;
    // bit 1 hides "more", bit 2 hides voice, bit 4 hides face
    private int visibilityFlags = 0;
    /**
     * When false, send rejects text that is empty after trimming.
     */
    private boolean allowBlank = true;

    public GroupChatMessageInputLayout(Context context) {
        this(context, null);
    }

    public GroupChatMessageInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatMessageInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void updateViewState() {
        // With text, only send is offered beside the field; face and more are hidden.
        if (!TextUtils.isEmpty(inputEdit.getText())) {
            setViewVisible(sendView);
            setViewGone(faceView);
            setViewGone(moreView);
        } else {
            // Empty field: send shows only when neither face nor more is enabled, so with flags 5
            // (face and more off) send appears even with no text.
            if (!isFaceEnabled() && !isMoreEnabled()) {
                setViewVisible(sendView);
            } else {
                setViewGone(sendView);
            }
            if (isFaceEnabled()) {
                setViewVisible(faceView);
            } else {
                setViewGone(faceView);
            }
            if (isMoreEnabled()) {
                setViewVisible(moreView);
            } else {
                setViewGone(moreView);
            }
        }
        // Voice follows its flag alone, regardless of text.
        if (isVoiceEnabled()) {
            setViewVisible(voiceButton);
        } else {
            setViewGone(voiceButton);
        }
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_group_chat_message_input, this);
        voiceButton = findViewById(R.id.iv_group_chat_input_voice);
        inputEdit = findViewById(R.id.edt_group_chat_input);
        sendView = findViewById(R.id.tv_group_chat_input_send);
        faceView = findViewById(R.id.iv_group_chat_input_face);
        moreView = findViewById(R.id.iv_group_chat_input_more);
        View pictureView = findViewById(R.id.brl_group_chat_input_picture);
        View cameraView = findViewById(R.id.brl_group_chat_input_take_photo);
        emojiLayout = findViewById(R.id.rl_group_chat_input_emoji);
        actionsLayout = findViewById(R.id.rl_group_chat_input_actions);
        ViewPager vpEmoji = findViewById(R.id.vp_group_chat_input_emoji);
        PageIndicator pdEmoji = findViewById(R.id.pd_group_chat_input_emoji);
        recorderLayout = findViewById(R.id.rl_course_group_chat_input_recorder);

        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(getContext().getApplicationContext());
        emojiPagerAdapter.setEmojiClickListener(new EmojiPagerAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                if (!TextUtils.isEmpty(emoji)) {
                    // The del entry becomes a DEL key press so the EditText deletes as a backspace
                    // would, instead of appending the text.
                    if (TextUtils.equals(emoji, "del")) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        inputEdit.append(emoji);
                    }
                }
            }
        });
        vpEmoji.setAdapter(emojiPagerAdapter);
        pdEmoji.setViewPager(vpEmoji);

        recorderLayout.setOnRecordingListener(this);

        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String msg = inputEdit.getText().toString();
                // The field is cleared before the blank check, so rejected blank input is
                // discarded too, and sent text keeps its original spacing.
                inputEdit.setText(null);
                if (!allowBlank && msg.trim().length() == 0) {
                    ToastUtils.showLongResource(R.string.dvd_group_chat_comment_input_send_disallow_blank);
                } else {
                    if (inputListener != null) {
                        inputListener.onSend(msg);
                    }
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when send clears the field, restoring the empty-field buttons; until
                // the first text change, button states are those of the inflated layout.
                updateViewState();
            }
        });

        pictureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SkanV2Activity.class);
                // Caps the picker at 9 images.
                intent.putExtra("image_max_select", 9);
                BridgeManager.getInstance().start(getContext(), intent, new BridgeManager.BridgeCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {

                        // Only result code 100 is handled; other codes, including ordinary cancel
                        // codes, are ignored.
                        if (resultCode == 100) {
                            if (data == null) {
                                ToastUtils.showLong("data is null");
                            } else {
                                // A null list from a missing extra is passed on as is.
                                final ArrayList<String> images = data.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
                                if (inputListener != null) {
                                    inputListener.onImagesSelected(images);
                                }
                            }
                        }
                    }

                    @Override
                    public void onUserCanceled() {

                    }
                });
            }
        });

        cameraView.setOnClickListener(new CameraClickListener(this));
    }

    private void setViewGone(View v) {
        // Skips the call when the view already has that visibility.
        if (v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    private void setViewVisible(View v) {
        if (v.getVisibility() != VISIBLE) {
            v.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRecordSend(File filePath, int duration) {
        if (inputListener != null) {
            inputListener.onRecorded(filePath, duration);
        }
    }

    public void attachPanel(View panelContent, Activity activity) {
        EmotionInputDetector panelHelper = EmotionInputDetector.bind(activity);
        panelHelper.setContentView(panelContent);
        panelHelper.bindEditText(inputEdit);
        // Face and more pass the same number and voice another; what those numbers mean is up to
        // EmotionInputDetector.
        panelHelper.bindPanel(faceView, emojiLayout, -10086);
        panelHelper.bindPanel(moreView, actionsLayout, -10086);
        panelHelper.bindPanel(voiceButton, recorderLayout, -10010);
        panelHelper.reset();

        // Stored only after binding, so isPanelShowing sees either null or a fully bound helper.
        this.panelHelper = panelHelper;
    }

    public void cancelRecording() {
        if (recorderLayout != null) {
            recorderLayout.cancelIfRecording();
        }
    }

    public void hideEmojiAndActions() {
        // Hides all three panels directly, bypassing the panel helper.
        emojiLayout.setVisibility(GONE);
        actionsLayout.setVisibility(GONE);
        recorderLayout.setVisibility(GONE);
    }

    public boolean isPanelShowing() {
        // Not a pure query: it calls handleBackPress, recorder first, and the helper is asked only
        // when the recorder is hidden or declines; it returns false when this layout is not shown.
        return isShown() && ((recorderLayout != null && recorderLayout.isShown()
                && recorderLayout.handleBackPress())
                || (panelHelper != null && panelHelper.handleBackPress()));
    }

    public boolean isFaceEnabled() {
        // For example, flags 6 disable face and voice but keep more.
        return (visibilityFlags & 4) == 0;
    }

    public boolean isMoreEnabled() {
        return (visibilityFlags & 1) == 0;
    }

    public boolean isVoiceEnabled() {
        return (visibilityFlags & 2) == 0;
    }

    @Override
    public void onRecordingClose() {
        // The recorder asks to close; only the recorder panel is hidden.
        recorderLayout.setVisibility(GONE);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onSend(String msg);

        /**
         * Called from both the gallery picker and the camera flow.
         */
        void onImagesSelected(List<String> images);

        void onRecorded(File filePath, int duration);
    }
}
