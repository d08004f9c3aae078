/*
 * Chat-list row for a course voice message. setData binds one DVDCoursePlayVoiceMessage: a bubble
 * whose width grows with the duration, the sender's avatar and name, the unread dot, and the play
 * and send-state indicators. Tapping the bubble marks the message read and hands
 * PlayServiceConnector a queue of this and every later voice message in the list. Tapping the
 * failure area either retries playback, or re-uploads the audio through OssManager and sends it
 * via ChatManager. VoiceMessageSendCallback writes the result back into the message's send state
 * and refreshes the adapter, which rebinds the row. Views are looked up in onFinishInflate, and
 * setData depends on them.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.CourseVoicePlayEvent;
import com.pririfen.seller.course.bean.VoiceReadEvent;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.voice.PlayServiceConnector;
import com.pririfen.seller.course.voice.VoicePlayer;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.im.base.manager.OssManager;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.service.imservice.ChatManager;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class DVDCourseVoiceMessageItem extends RelativeLayout implements View.OnClickListener {
    private ILImageView headView;
    private TextView timeView;
    private TextView nameView;
    private TextView resendView;
    private BnRoundLayout pointLayout;
    private ImageView playView;
    private ImageView defaultView;
    private ImageView sendingView;
    private RelativeLayout contentLayout;
    private RelativeLayout failureLayout;
    private DVDCourseVoiceMessage message;
    private CourseMessageAdapter adapter;
    private DVDCoursePlayVoiceMessage playMessage;
    private List<DVDZBMessage> messages;
    private ChatManager imService;
    public Context context;
    /**
     * Both bounds are recomputed from the screen width on every calcBubbleWidth call.
     */
    int minBubbleWidth;
    int maxBubbleWidth;

    public DVDCourseVoiceMessageItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.course_voice_message_item, this);
        VoicePlayer.getInstance();
    }
    private void bindViews(){
        contentLayout = findViewById(R.id.rl_course_voice_message_content);
        nameView = findViewById(R.id.tv_course_voice_message_name);
        resendView = findViewById(R.id.tv_course_voice_message_resend);
        headView = findViewById(R.id.iv_course_voice_message_head);
        timeView = findViewById(R.id.tv_course_voice_message_time);
        failureLayout = findViewById(R.id.rl_course_voice_message_failure);
        // The failure area and the bubble share this item's onClick, which dispatches on the view
        // id.
        failureLayout.setOnClickListener(this);
        pointLayout = findViewById(R.id.bl_course_voice_message_point);
        contentLayout.setOnClickListener(this);
        playView = findViewById(R.id.iv_course_voice_message_play);
        defaultView = findViewById(R.id.iv_course_voice_message_default);
        sendingView = findViewById(R.id.iv_course_voice_sending);
    }

    /**
     * 根据声音时长计算声音条形框的长度
     * @param duration 声音时长
     * @return 长度（像素）
     */
    public int calcBubbleWidth(int duration) {
        WindowManager windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        // Width is 20% of the screen width plus 1/60 of 63% per second, capped at 63%. On a 1080
        // px screen: max 680, min 216; 10 s gives 216 + 680/60*10 = 329, 40 s gives 669, and from
        // 41 s on the result hits the 680 cap.
        maxBubbleWidth = (int) ((float) outMetrics.widthPixels * 0.63f);
        minBubbleWidth = (int) ((float) outMetrics.widthPixels * 0.20f);
        //宽度随时长增加，不超过最大宽度
        int retWidth = (int) (minBubbleWidth + maxBubbleWidth / 60.0f * duration);
        if (retWidth >= maxBubbleWidth) {
            retWidth = maxBubbleWidth;
        }
        return retWidth;
    }

    private LinkedBlockingQueue<DVDCoursePlayVoiceMessage> getAllVoiceMessage(){
        // Returns null when no list was bound. Otherwise it returns every voice message from
        // playMessage's position to the end, in list order, each wrapped with its list index;
        // playMessage must be set, since its position is the start.
        LinkedBlockingQueue<DVDCoursePlayVoiceMessage> dvdCoursePlayVoiceMessages = new LinkedBlockingQueue<>();
        if (messages==null){
            return null;
        }
        // The start index is the clicked message's own position, so the queue begins with it when
        // that slot holds a voice message.
        for (int i = playMessage.getPosition(); i<messages.size(); i++){
            DVDZBMessage dvdzbMessage = messages.get(i);
            if (dvdzbMessage instanceof DVDCourseVoiceMessage){
                DVDCourseVoiceMessage dvdCourseVoiceMessage = (DVDCourseVoiceMessage) dvdzbMessage;
                DVDCoursePlayVoiceMessage dvdCoursePlayVoiceMessage = new DVDCoursePlayVoiceMessage();
                dvdCoursePlayVoiceMessage.setPosition(i);
                dvdCoursePlayVoiceMessage.setDvdCourseVoiceMessage(dvdCourseVoiceMessage);
                dvdCoursePlayVoiceMessages.add(dvdCoursePlayVoiceMessage);
            }
        }
        return dvdCoursePlayVoiceMessages;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when the row is inflated from XML; it obtains the chat manager used for sending and
        // binds the view fields that setData and onClick use.
        imService = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
        bindViews();
    }

    public void setData(DVDCoursePlayVoiceMessage playVoiceMessage, CourseMessageAdapter adapter, List<DVDZBMessage> messages){
        this.playMessage = playVoiceMessage;
        // A null playVoiceMessage leaves message at whatever it held before, so the row is redrawn
        // from that earlier message.
        if (playVoiceMessage != null){
            message = playVoiceMessage.getDvdCourseVoiceMessage();
        }
        this.messages = messages;
        String name = null;
        String url = null;
        this.adapter = adapter;
        if (message!=null){
            int bubbleWidth = calcBubbleWidth(message.getDuration());
            LayoutParams layoutParams = new LayoutParams(bubbleWidth, LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(layoutParams);
            // Duration is shown with two apostrophes, e.g. 12 becomes 12''.
            String duration = message.getDuration()+"''";
            timeView.setText(duration);
            DVDZBUserInfo userInfo = message.getUserInfo();
            if (userInfo != null){
                name = userInfo.getUserName();
                if (userInfo.getHeadUri()!=null){
                    url = userInfo.getHeadUri().toString();
                }
            }
            // Read state 1 hides the unread dot; any other value, including the 2 that onClick
            // treats as unread, shows it.
            if (message.getReadState()==1){
                pointLayout.setVisibility(GONE);
            }else {
                pointLayout.setVisibility(VISIBLE);
            }
        }
        // url and name stay null when there is no message or no user info, and those nulls are
        // passed on as they are.
        headView.loadUrl(url);
        // The stored name is URL-decoded before it goes through maskPhoneNumber for display.
        name = StringUtilsKt.maskPhoneNumber(Uri.decode(name));
        nameView.setText(name);
        // Both state updates run on each bind, so a reused row shows this message's play and send
        // state.
        updatePlayState(message);
        updateSendState(message);
    }

    private void showPlayingState() {
        if (defaultView == null || playView == null)
            return;

        defaultView.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        // The background is cast to AnimationDrawable, so playView's layout background must be an
        // animation-list; start runs its frames while playing.
        AnimationDrawable animationDrawable = (AnimationDrawable) playView.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }
    private void showStoppedState() {
        if (defaultView == null || playView == null)
            return;
        defaultView.setVisibility(VISIBLE);
        playView.setVisibility(GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) playView.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

    }
    /**
     * A null message leaves the icons untouched; otherwise isPlaying chooses the animated icon or
     * the still one.
     */
    public void updatePlayState(DVDCourseVoiceMessage message){
        if (message != null){
            if (message.isPlaying()){
                showPlayingState();
            }else {
                showStoppedState();
            }
        }
    }
    public void updateSendState(DVDCourseVoiceMessage message){
        if (failureLayout==null||sendingView==null){
            return;
        }
        if (message == null){
            failureLayout.setVisibility(GONE);
            sendingView.setVisibility(GONE);
        }else {
            AnimationDrawable sendingDrawable = (AnimationDrawable) sendingView.getBackground();
            // The label is reset on every bind because state 6 replaces it with the reload text,
            // and a reused row would otherwise keep it.
            resendView.setText("重新发送");
            // Send states: 1 sending (spinner), 2 sent, 3 failed (resend shown), 4 nothing shown,
            // 5 send on bind, 6 load failed (reload shown). Unlisted values leave visibility
            // unchanged.
            switch (message.getSendState()){
                case 1:
                    //发送中
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(VISIBLE);
                    if (sendingDrawable != null){
                        sendingDrawable.start();
                    }
                    break;
                case 2:
                    //发送成功
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(GONE);
                    if (sendingDrawable != null){
                        sendingDrawable.stop();
                    }
                    break;
                case 3:
                    //发送失败
                    failureLayout.setVisibility(VISIBLE);
                    sendingView.setVisibility(GONE);
                    if (sendingDrawable != null){
                        sendingDrawable.stop();
                    }
                    break;
                case 4:
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(GONE);
                    break;
                case 5:
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(VISIBLE);
                    if (sendingDrawable != null){
                        sendingDrawable.start();
                    }
                    // The state is set to 1 before uploading, so the next bind, such as one
                    // triggered by notifyDataSetChanged, only shows the spinner instead of
                    // starting a second upload.
                    message.setSendState(1);
                    IRongCallback.ISendMessageCallback sendMessageCallback = new VoiceMessageSendCallback(message);
                    // The upload comes first; its URL is stored on the message before the message
                    // is converted and sent to its room.
                    OssManager.getInstance().uploadCourseVoice(message, new OssManager.UploadCallback() {
                        @Override
                        public void onSuccess(String url, String ossKey) {
                            message.setAudioURL(url);
                            imService.sendMessage(message.getSendRoomId(),CourseMessageFactory.toRongMessage(message,false),sendMessageCallback);
                        }

                        @Override
                        public void onFailure() {
                            // An upload failure goes through the same onError path as a send
                            // failure, so both end in state 3 with the adapter refreshed.
                            sendMessageCallback.onError(null, null);
                        }

                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                        }
                    });
                    break;
                case 6:
                    //重新加载
                    failureLayout.setVisibility(VISIBLE);
                    sendingView.setVisibility(GONE);
                    if (sendingDrawable != null){
                        sendingDrawable.stop();
                    }
                    resendView.setText("重新加载");
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_course_voice_message_content:
                //语音内容点击
                pointLayout.setVisibility(GONE);
                // The unread check must run before setReadState(1); otherwise VoiceReadEvent would
                // never be posted.
                if (2 == message.getReadState()){
                    //未读消息点击
                    EventBus.getDefault().post(new VoiceReadEvent());
                }
                message.setReadState(1);
                // Playback gets the clicked message, the adapter for refreshes and the queue of
                // this and later voice messages; CourseVoicePlayEvent is posted after the play
                // request.
                PlayServiceConnector.play(context,playMessage,adapter,getAllVoiceMessage());
                EventBus.getDefault().post(new CourseVoicePlayEvent());
                break;
            case R.id.rl_course_voice_message_failure:
                // State 6 (reload) retries playback with the same queue; any other state
                // re-uploads and re-sends the message.
                if (message.getSendState()==6){//重新加载
                    message.setSendState(1);
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(VISIBLE);
                    PlayServiceConnector.play(context,playMessage,adapter,getAllVoiceMessage());
                }else {
                    AnimationDrawable sendingDrawable = (AnimationDrawable) sendingView.getBackground();
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(VISIBLE);
                    if (sendingDrawable != null){
                        sendingDrawable.start();
                    }
                    message.setSendState(1);
                    //发送消息
                    final DVDCourseVoiceMessage resendMessage = message;
                    IRongCallback.ISendMessageCallback sendMessageCallback = new VoiceMessageSendCallback(resendMessage);
                    OssManager.getInstance().uploadCourseVoice(resendMessage, new OssManager.UploadCallback() {
                        @Override
                        public void onSuccess(String url, String ossKey) {
                            resendMessage.setAudioURL(url);
                            imService.sendMessage(resendMessage.getSendRoomId(),CourseMessageFactory.toRongMessage(resendMessage,false),sendMessageCallback);
                        }

                        @Override
                        public void onFailure() {
                            sendMessageCallback.onError(null, null);
                        }

                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                        }
                    });
                }
                break;
        }
    }

    public DVDCourseVoiceMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DVDCourseVoiceMessageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Holds its own message reference rather than reading the item's field, because the row may be
     * rebound to a different message before the send finishes; the result is written to the
     * message that was sent.
     */
    class VoiceMessageSendCallback implements IRongCallback.ISendMessageCallback{
        private DVDCourseVoiceMessage message;
        public VoiceMessageSendCallback(DVDCourseVoiceMessage message){
            this.message = message;
        }
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            if (this.message!=null){
                // Success sets state 2 and failure sets state 3; notifyDataSetChanged rebinds the
                // rows so updateSendState redraws the indicators.
                this.message.setSendState(2);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            if (this.message!=null){
                this.message.setSendState(3);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
