/*
 * Shows one voice chat message inside the base message layout: a bubble sized by duration, an
 * unread dot, the sender's masked name and avatar, an optional send time, and play and send-state
 * indicators. bindData stores the message and the list it sits in, then refreshes the play and
 * send state from the message's flags. Clicking the bubble marks it read and hands a queue of
 * voice messages to VoiceMessagePlayer. Send state 5, or a retry click, uploads the audio through
 * OssManager and then sends the converted message through imService. SendCallback then records
 * send state 2 or 3 and asks sendMessageListener to refresh the layout.
 */
package com.pririfen.seller.im.base.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.chat.parser.ChatTimeUtils;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.im.base.manager.OssManager;
import com.pririfen.seller.im.base.manager.VoiceMessagePlayer;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class IMBaseVoiceLayout extends IMBaseLayout<DVDZBMessage> {
    private RelativeLayout voiceContentLayout;
    private ImageView playImage;
    private ImageView defaultImage;
    private TextView timeText;
    private BnRoundLayout pointLayout;
    private View rootView;
    private RelativeLayout failureLayout;
    private ImageView sendingImage;
    private TextView failureText;
    /**
     * The full message list this item belongs to; getAllVoiceMessage walks it from this message's
     * position to build the playback queue.
     */
    private List<DVDZBMessage> messageList;

    public IMBaseVoiceLayout(Context context) {
        super(context);
    }

    public IMBaseVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMBaseVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The message from the last bindData call; the click handler and the upload callbacks in
     * onClick read and update it.
     */
    private DVDCourseVoiceMessage voiceMessage;


    @Override
    public void initContentView() {
        // Inflated with no parent, so the root's own layout attributes are not applied before it
        // is added to contentLayout below.
        rootView = LayoutInflater.from(context).inflate(R.layout.im_message_voice_layout, null);
        voiceContentLayout = rootView.findViewById(R.id.rl_im_voice_message_content);
        // A click on the bubble plays the message; a click on the failure area (registered below)
        // retries the send or reload.
        voiceContentLayout.setOnClickListener(this);
        playImage = rootView.findViewById(R.id.iv_im_voice_message_play);
        defaultImage = rootView.findViewById(R.id.iv_im_voice_message_default);

        timeText = rootView.findViewById(R.id.tv_im_voice_message_time);

        pointLayout = rootView.findViewById(R.id.bl_im_voice_message_point);

        failureLayout = rootView.findViewById(R.id.rl_im_voice_message_failure);
        failureLayout.setOnClickListener(this);
        sendingImage = rootView.findViewById(R.id.iv_im_voice_sending);
        failureText = rootView.findViewById(R.id.tv_im_voice_message_failure);
        contentLayout.addView(rootView);
    }

    public void bindData(DVDCourseVoiceMessage message, List<DVDZBMessage> messageList) {
        this.voiceMessage = message;
        this.messageList = messageList;
        String name = null;
        Uri headUrl = null;

        if (voiceMessage != null) {
            // The bubble width comes from the duration through calcBubbleWidth, and the height
            // wraps its content.
            int width = ChatTimeUtils.calcBubbleWidth(voiceMessage.getDuration(), context);
            voiceContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
            StringBuilder stringBuilder = new StringBuilder();
            // The duration is shown with two apostrophes as the seconds mark, so a duration of 12
            // reads 12''.
            stringBuilder.append(voiceMessage.getDuration()).append("''");
            timeText.setText(stringBuilder.toString());

            DVDZBUserInfo userInfo = voiceMessage.getUserInfo();
            if (userInfo != null) {
                name = userInfo.getUserName();
                headUrl = userInfo.getHeadUri();
            }

            // Only read state 1 hides the unread dot; any other value shows it.
            if (voiceMessage.getReadState() == 1) {
                pointLayout.setVisibility(View.GONE);
            } else {
                pointLayout.setVisibility(View.VISIBLE);
            }

            // The send time is a string of epoch milliseconds; an unparsable or empty value
            // becomes 0, which hides the time view just as isShowSendTime false does.
            long parseLong = StringUtilsKt.toLong(voiceMessage.getSendTime(), 0L);
            if (voiceMessage.isShowSendTime() && parseLong > 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(ChatTimeUtils.formatCommentTime(new Date(parseLong)));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            // With no message, only the time view is hidden here; name and avatar below still run
            // with null values.
            timeView.setVisibility(View.GONE);
        }

        // The name is URL-decoded and then passed through maskPhoneNumber before display.
        headView.loadBitmap(headUrl);
        nameView.setText(StringUtilsKt.maskPhoneNumber(Uri.decode(name)));

        // Both update methods accept a null message: play state is left untouched, and send state
        // hides both indicators.
        updatePlayState(voiceMessage);
        updateSendState(voiceMessage);
    }


    /**
     * Switches between the still icon and the animated one from isPlaying; a null message changes
     * nothing.
     */
    public void updatePlayState(DVDCourseVoiceMessage message) {
        if (message != null) {
            if (message.isPlaying()) {
                startPlayAnimation();
            } else {
                stopPlayAnimation();
            }
        }
    }

    public void updateSendState(DVDCourseVoiceMessage message) {
        // Returns early when initContentView has not yet found these views.
        if (failureLayout == null || sendingImage == null) {
            return;
        }
        if (message == null) {
            failureLayout.setVisibility(View.GONE);
            sendingImage.setVisibility(View.GONE);
            return;
        }
        // The sending spinner's background animation, started or stopped below according to the
        // state.
        AnimationDrawable drawable = (AnimationDrawable) sendingImage.getBackground();
        // Reset to the resend label on every call, so the reload label that state 6 sets does not
        // stay on a later state.
        failureText.setText("重新发送");
        // State 1 is sending, 2 sent, 3 send failed, 5 upload then send, and 6 load failed; any
        // value not listed leaves the indicators as they are.
        switch (message.getSendState()) {
            case 2: // sent
                failureLayout.setVisibility(View.GONE);
                sendingImage.setVisibility(View.GONE);
                if (drawable != null) {
                    drawable.stop();
                }
                break;
            case 1: // sending
                failureLayout.setVisibility(View.GONE);
                sendingImage.setVisibility(View.VISIBLE);
                if (drawable != null) {
                    drawable.start();
                }
                break;
            case 3: // sending failed
                failureLayout.setVisibility(View.VISIBLE);
                sendingImage.setVisibility(View.GONE);
                if (drawable != null) {
                    drawable.stop();
                }
                break;
            // State 4 hides both indicators but does not stop or start the spinner animation.
            case 4:
                failureLayout.setVisibility(View.GONE);
                sendingImage.setVisibility(View.GONE);
                break;
            case 6: // loading failed
                failureLayout.setVisibility(View.VISIBLE);
                sendingImage.setVisibility(View.GONE);
                if (drawable != null) {
                    drawable.stop();
                }
                failureText.setText("重新加载");
                break;
            case 5: // upload the voice file, then send the message
                failureLayout.setVisibility(View.GONE);
                sendingImage.setVisibility(View.VISIBLE);
                if (drawable != null) {
                    drawable.start();
                }
                // The message is set to state 1 before the upload starts, so binding it again
                // during the upload shows the spinner and does not start a second upload.
                message.setSendState(1);
                final SendCallback sendCallback = new SendCallback(message);

                // On success the CDN URL is stored on the message before it is converted, so the
                // sent message carries the uploaded audio's address; an upload failure goes
                // through the same SendCallback as a send error and ends in state 3.
                OssManager.getInstance().uploadCourseVoice(message, new OssManager.UploadCallback() {
                    @Override
                    public void onSuccess(String cdnUrl, String localUrl) {
                        message.setAudioURL(cdnUrl);
                        imService.sendMessage(message.getSendRoomId(), CourseMessageFactory.toRongMessage(message, false), sendCallback);
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }

                    @Override
                    public void onFailure() {
                        // Both arguments are null because SendCallback only uses the message it
                        // was built with.
                        sendCallback.onError(null, null);
                    }
                });
                break;
        }
    }

    /**
     * Hides the still icon, shows the animated one and starts its animation; it does nothing if
     * the views are not yet found.
     */
    private void startPlayAnimation() {
        if (defaultImage != null && playImage != null) {
            defaultImage.setVisibility(View.GONE);
            playImage.setVisibility(View.VISIBLE);

            AnimationDrawable drawable = (AnimationDrawable) playImage.getBackground();

            if (drawable != null) {
                drawable.start();
            }
        }
    }

    /**
     * The reverse of startPlayAnimation: the still icon comes back and the animation stops.
     */
    private void stopPlayAnimation() {
        if (defaultImage != null && playImage != null) {
            defaultImage.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) playImage.getBackground();
            if (drawable != null) {
                drawable.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The animation starts and the message is marked read (dot hidden, read state 1)
            // before the player is called, so the bubble reacts at once.
            case R.id.rl_im_voice_message_content:

                startPlayAnimation();
                pointLayout.setVisibility(View.GONE);
                voiceMessage.setReadState(1);
                VoiceMessagePlayer.getInstance().play(voiceMessage, getAllVoiceMessage(), context);
                break;
            case R.id.rl_im_voice_message_failure:
                // State 6 (load failed) retries by playing again; any other state re-uploads and
                // resends exactly as state 5 does in updateSendState.
                if (voiceMessage.getSendState() == 6) {
                    failureLayout.setVisibility(View.GONE);
                    VoiceMessagePlayer.getInstance().play(voiceMessage, getAllVoiceMessage(), context);
                } else {
                    AnimationDrawable drawable = (AnimationDrawable) sendingImage.getBackground();
                    failureLayout.setVisibility(View.GONE);
                    sendingImage.setVisibility(View.VISIBLE);
                    if (drawable != null) {
                        drawable.start();
                    }
                    voiceMessage.setSendState(1);
                    final SendCallback sendCallback = new SendCallback(voiceMessage);

                    OssManager.getInstance().uploadCourseVoice(voiceMessage, new OssManager.UploadCallback() {
                        @Override
                        public void onSuccess(String cdnUrl, String localUrl) {
                            voiceMessage.setAudioURL(cdnUrl);

                            imService.sendMessage(voiceMessage.getSendRoomId(), CourseMessageFactory.toRongMessage(voiceMessage, false), sendCallback);
                        }

                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                        }

                        @Override
                        public void onFailure() {
                            sendCallback.onError(null, null);
                        }
                    });
                }
                break;

        }
    }


    /**
     * One instance is made per send and keeps that send's message, so a result updates that
     * message even if the layout has been bound to another one since.
     */
    class SendCallback implements IRongCallback.ISendMessageCallback {
        private DVDZBMessage message;

        public SendCallback(DVDZBMessage message) {
            this.message = message;
        }

        @Override
        public void onAttached(Message message) {

        }

        /**
         * Success sets send state 2 and error sets 3; both notify sendMessageListener if one is
         * set.
         */
        @Override
        public void onSuccess(Message message) {
            if (sendMessageListener != null) {
                sendMessageListener.onNotifyLayoutChange();
            }
            if (this.message != null) {
                this.message.setSendState(2);
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            if (sendMessageListener != null) {
                sendMessageListener.onNotifyLayoutChange();
            }
            if (this.message != null) {
                this.message.setSendState(3);
            }
        }
    }


    /**
     * Builds the playback queue from the voice messages at index voiceMessage.getPosition()
     * through the end of messageList, writing each one's index back as its position. For example,
     * with position 3, a list of size 6 and voice messages at 3 and 5, the queue holds those two
     * with positions 3 and 5. It returns null when no list was bound.
     */
    private LinkedList<DVDCourseVoiceMessage> getAllVoiceMessage() {
        LinkedList<DVDCourseVoiceMessage> voiceMessages = new LinkedList<>();
        if (messageList == null) {
            return null;
        }

        for (int i = voiceMessage.getPosition(); i < messageList.size(); i++) {
            DVDZBMessage dvdzbMessage = messageList.get(i);
            if (dvdzbMessage instanceof DVDCourseVoiceMessage) {
                ((DVDCourseVoiceMessage) dvdzbMessage).setPosition(i);
                voiceMessages.add(((DVDCourseVoiceMessage) dvdzbMessage));
            }
        }

        return voiceMessages;
    }
}
