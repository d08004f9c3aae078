/*
 * Renders one chat-room list row into a shared ChatRoomAdapter.ViewHolder. setItemData stores the
 * row's data in a single shared instance, and dispose then chooses the sent, received or tip panel
 * by layout type. Within that panel it fills text, image or voice content by message type. Sent
 * rows whose send state is 2 start the actual send (text, scrip, voice or image) and mark the item
 * as state 3 first. Image taps open ChatRoomImageActivity with every image in the list, and voice
 * taps receive the list of all received voice messages. initPublicData must run before any bind
 * because the Activity it stores is needed for image-loader config, layout widths and click
 * handling.
 */
package com.pririfen.seller.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.bean.chatRoom.ImageUrlBean;
import com.pririfen.seller.bean.chatRoom.LocalMessage.DVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.TextDVDMessage;
import com.pririfen.seller.bean.chatRoom.VoicePlayerBean;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.interfaces.live.IChatAdapterRefresh;
import com.pririfen.seller.manager.IMChatRoomCallBack.SendImageBack;
import com.pririfen.seller.manager.IMChatRoomCallBack.SendMessageBack;
import com.pririfen.seller.manager.IMChatRoomCallBack.SendScripBack;
import com.pririfen.seller.manager.IMChatRoomCallBack.VoicePlayClickListener;
import com.pririfen.seller.manager.MediaPlayerManage;
import com.pririfen.seller.manager.MessageRequest;
import com.pririfen.seller.manager.SendScripManage;
import com.pririfen.seller.ui.activity.ChatRoomImageActivity;
import com.pririfen.seller.ui.fragment.lesson.ChartRoomReafloorFragment;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.MyTextUtil.MyUrlLinkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DisPoseView {
    /**
     * Lazily created by getDisPoseViewInstence and then reused for every row, so all fields below
     * hold only the latest bind's values.
     */
    static DisPoseView disPoseView;
    private WeakReference<Activity> mActivityWeakReference;
    private ChatRoomAdapter.ViewHolder mViewHolder;
    private ChatData chatData;
    private List<ChatData> chatDatas;
    private int position;
    /**
     * Read by disposeAnim to tell whether this row's voice clip is the one currently playing, so
     * it must be set by initPublicData before any voice row is bound.
     */
    private MediaPlayerManage mMediaPlayerManage;
    ImageLoader imageLoader;
    ImageLoaderConfiguration config;
    /**
     * Rebuilt from scratch on each getAllImageUri call; callers use the returned list, not this
     * field.
     */
    List<ImageUrlBean> imageUrlBeans;
    List<VoicePlayerBean> voiceUrls;
    IChatAdapterRefresh mIChatAdapterRefresh;
    @NonNull
    private final MyUrlLinkUtil myUrlLinkUtil;
    /**
     * Taken from the last TextDVDMessage converted in sendTextMessage and passed on to the scrip
     * callback in sendScrip.
     */
    ChartRoomReafloorFragment.IOnSendPageCallBack mIOnSendPageCallBack;
    /**
     * Both width limits are recalculated from the screen width on each getLayoutWidth call; they
     * carry no meaning before the first voice row is bound.
     */
    int mMaxItemWith;
    int mMinItemWith;

    private DisPoseView() {
        // The link utility is built once with whatever context is current at first instance
        // creation; later Activities do not replace it.
        Context context = DVDActivityManager.getInstance().getCurContext();
        myUrlLinkUtil = new MyUrlLinkUtil(context);
    }

    /**
     * There is one shared instance for all rows. setItemData overwrites its row fields on every
     * bind, so click listeners that read fields such as the Activity or chatDatas see the values
     * from the latest bind, not from the row they were created for.
     */
    public synchronized static DisPoseView getDisPoseViewInstence() {
        if (null == disPoseView)
            disPoseView = new DisPoseView();
        return disPoseView;
    }

    /**
     * This must run before setItemData, because the image loader config and getLayoutWidth both
     * use the Activity set here.
     */
    public void initPublicData(Activity mContext) {
        mActivityWeakReference = new WeakReference<Activity>(mContext);
        // Only a weak reference is kept, so this field does not keep the Activity reachable
        // after it is destroyed.
        mMediaPlayerManage = MediaPlayerManage.getInstence();
    }

    @Nullable
    private Activity getActivity() {
        // Returns null both when initPublicData has not run yet and when the Activity has already
        // been garbage-collected.
        return null == mActivityWeakReference ? null : mActivityWeakReference.get();
    }

    /**
     * isCompetency is accepted but not read here. The row fields are overwritten before dispose
     * runs, because every helper below reads them from the shared instance.
     */
    public void setItemData(ChatRoomAdapter.ViewHolder mViewHolder, ChatData chatData, int position, List<ChatData> chatDatas, IChatAdapterRefresh mIChatAdapterRefresh, boolean isCompetency) {
        this.mViewHolder = mViewHolder;
        this.chatData = chatData;
        this.position = position;
        this.chatDatas = chatDatas;
        this.mIChatAdapterRefresh = mIChatAdapterRefresh;
        imageLoader = ImageLoader.getInstance();
        // A new configuration is built on every bind from the current Activity; the display
        // helpers call imageLoader.init(config) with it before each displayImage.
        config = new ImageLoaderConfiguration.Builder(getActivity()).build();
        dispose();

    }

    private void dispose() {
        // Layout type 0 is a sent row, 1 a received row and 2 a centred tip; any other value
        // leaves the holder's views exactly as the previous bind left them, because no panel is
        // hidden.
        int typeLayout = chatData.getLayoutType();
        switch (typeLayout) {
            case 0:
                hidenAllPanrent(mViewHolder);
                mViewHolder.mSendPanrent.setVisibility(View.VISIBLE);
                disposeSendVeiw(mViewHolder, chatData, position);
                break;
            case 1:
                hidenAllPanrent(mViewHolder);
                mViewHolder.mReceiverPanrent.setVisibility(View.VISIBLE);
                //声明要传递的数据标识
                mViewHolder.mRecerverHead.setTag(position);
                // The head view and image view carry the row position as their tag, so code that
                // only has the view can find its list index.
                mViewHolder.mReceiverDraweeView.setTag(position);
                disposeReceiverVeiw(mViewHolder, chatData, position);
                break;
            case 2:
                hidenAllPanrent(mViewHolder);
                mViewHolder.mTipPanrent.setVisibility(View.VISIBLE);
                MessageContent messageContent = chatData.getMessageContent();
                // The tip text is only set for TextMessage content; other content leaves the
                // previous tip text in place while the tip panel is shown.
                if (null != messageContent && messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    mViewHolder.mTipTextView.setText("" + textMessage.getContent());
                }
                break;
        }
    }

    /**
     * A holder can be bound to a different item each time, so every panel and send indicator is
     * hidden first and then only the matching one is shown again.
     */
    private void hidenAllPanrent(@NonNull ChatRoomAdapter.ViewHolder mViewHolder) {
        mViewHolder.mReceiverPanrent.setVisibility(View.GONE);
        mViewHolder.mSendPanrent.setVisibility(View.GONE);
        mViewHolder.mTipPanrent.setVisibility(View.GONE);
        mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
        mViewHolder.mSendProgressBar.setVisibility(View.GONE);
        mViewHolder.mSendNumberProgressBar.setVisibility(View.GONE);
    }

    private void hidenReceiVerAll(@NonNull ChatRoomAdapter.ViewHolder mViewHolder) {
        mViewHolder.mReceiverTextLny.setVisibility(View.GONE);
        mViewHolder.mReceiverVoiceParentLny.setVisibility(View.GONE);
        // Clearing the image before hiding it keeps a reused holder from briefly showing the
        // previous row's picture.
        mViewHolder.mReceiverDraweeView.setImageURI(null);
        mViewHolder.mReceiverDraweeView.setVisibility(View.GONE);

    }

    private void hidenSendAll(@NonNull ChatRoomAdapter.ViewHolder mViewHolder) {
        mViewHolder.mSendTextLny.setVisibility(View.GONE);
        mViewHolder.mSendVoiceLayoutParent.setVisibility(View.GONE);
        mViewHolder.mSendImageLny.setVisibility(View.GONE);
    }

    /**
     * 处理接收
     *
     * @param mViewHolder
     * @param chatData
     * @param position
     */
    private void disposeReceiverVeiw(@NonNull ChatRoomAdapter.ViewHolder mViewHolder, @Nullable ChatData chatData, int position) {
        hidenReceiVerAll(mViewHolder);
        // Without user info there is no head, name or role, so the row stays with all content
        // views hidden.
        if (null == chatData || null == chatData.getMessageContent() || null == chatData.getMessageContent().getUserInfo())
            return;

        Uri headImages = chatData.getMessageContent().getUserInfo().getPortraitUri();
        String name = chatData.getMessageContent().getUserInfo().getName();
        imageLoader.init(config);
        // A null portrait Uri turns into the string "null" through the concatenation, which the
        // loader is then asked to display.
        imageLoader.displayImage(headImages + "", mViewHolder.mRecerverHead, ImageloaderConfigConstants.buildImageLoaderConfig());
        mViewHolder.mReceiverNameTextView.setText(name);

        // The user id's suffix decides both the name colour and whether links in the text are made
        // clickable.
        String userId = chatData.getMessageContent().getUserInfo().getUserId();
        selectTextView(mViewHolder.mReceiverNameTextView, userId);

        //处理消息的数据类型

        int messType = chatData.getMessageType();
        // Message type 1 is text, 2 is voice and 3 is image; the casts below rely on the content
        // class matching that type.
        if (messType == 1) {
            mViewHolder.mReceiverTextLny.setVisibility(View.VISIBLE);
            //处理文字类型的数据
            TextMessage textMessage = (TextMessage) chatData.getMessageContent();
            mViewHolder.mReceiverMessageEtx.setText(textMessage.getContent());
            //处理链接

            if (chatData != null && chatData.getMessageContent() != null && chatData.getMessageContent().getUserInfo() != null) {


                // Link handling is applied only for roles 2 and 3, so text from role 0 or 1 users
                // stays plain.
                if ((jugeRole(userId) == 3)
                        || (jugeRole(userId) == 2)) {
                    myUrlLinkUtil.produceUrlContainer(mViewHolder.mReceiverMessageEtx, true);
                }
            }

        } else if (messType == 3) {
            //处理照片的数据类型
            ImageMessage imageMessage = (ImageMessage) chatData.getMessageContent();
            // The tap target only gets a listener when the image message is present; otherwise the
            // view stays hidden from hidenReceiVerAll.
            if (null != imageMessage) {
                imageLoader.init(config);
                imageLoader.displayImage(imageMessage.getRemoteUri() + "", mViewHolder.mReceiverDraweeView, ImageloaderConfigConstants.buildImageLoaderConfig());
                mViewHolder.mReceiverDraweeView.setVisibility(View.VISIBLE);
                //设置点击事件
                mViewHolder.mReceiverDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Activity is looked up at tap time, not at bind time, so it is the
                        // one from the latest initPublicData call.
                        Activity mContext = getActivity();
                        //传递图片的数据大小集合，跳转的id
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatRoomImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The image list is built at tap time from the current chatDatas, so it
                        // reflects messages added after this row was bound.
                        bundle.putSerializable("imageInfors", (Serializable) getAllImageUri());
                        // position is the index in chatDatas, which matches the index stored in
                        // each ImageUrlBean, so the viewer can open at the tapped image.
                        bundle.putInt("position", position);
                        intent.putExtra("imgeBundle", bundle);
                        mContext.startActivity(intent);
                        // The custom enter and exit animations are applied right after
                        // startActivity so they replace the default transition for this launch.
                        mContext.overridePendingTransition(R.anim.chat_img_pupwindow_on, R.anim.chat_img_pupwindow_off);
                    }
                });
            }
        } else if (messType == 2) {
            mViewHolder.mReceiverVoiceParentLny.setVisibility(View.VISIBLE);
            //处理语音的消息类型
            VoiceMessage mVoiceMessage = (VoiceMessage) chatData.getMessageContent();
            // Type 1 selects the receiver-side icons; disposeAnim either restarts the wave
            // animation for the clip that is playing or resets the icon to its still state.
            disposeAnim(mVoiceMessage, mViewHolder, 1);
            //处理是否已经读取的问题
            if (chatData.isMessageIsread()) {
                // The small circle indicator marks an unread voice message and is hidden once the
                // item is flagged as read.
                mViewHolder.mReceiveVoiceCirleLny.setVisibility(View.GONE);
            } else {
                mViewHolder.mReceiveVoiceCirleLny.setVisibility(View.VISIBLE);
            }
            //设置layout的宽度
            int layoutWidth = getLayoutWidth(mVoiceMessage);
            // Width grows with the clip length; see getLayoutWidth for the formula and cap.
            mViewHolder.mReceiverVoiceLny.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置多长时间

            mViewHolder.mReceiverSecondTextView.setText(mVoiceMessage.getDuration() + "'");

            //处理语音播放的逻辑
            List<VoicePlayerBean> allVoiceUri = getAllVoiceUri();
            // The bean pairs this item with its list index so the click listener knows which entry
            // in allVoiceUri was tapped.
            VoicePlayerBean voicePlayerBean = new VoicePlayerBean(chatData, position);
            mViewHolder.mReceiverVoiceLny.setOnClickListener(new VoicePlayClickListener(allVoiceUri, mViewHolder, getActivity(), position, voicePlayerBean, mIChatAdapterRefresh));

        }
    }

    /**
     * 获取layout的width
     *
     * @param mVoiceMessage
     * @return
     */
    @SuppressWarnings("deprecation")
    public int getLayoutWidth(@NonNull VoiceMessage mVoiceMessage) {
        // The Activity must be set by initPublicData. The min and max fields are recomputed on
        // every call from the current screen width.
        int duration = mVoiceMessage.getDuration();
        // Example for a 1080 px wide screen: max is 756, min is 162 and each second adds 756 / 60
        // = 12.6 px. A 10 second clip gives 162 + 126 = 288 px. From 48 seconds up the sum passes
        // 756 and is capped, while 47 seconds gives 754.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 最大宽度为屏幕宽度的70%
        mMaxItemWith = (int) (dm.widthPixels * 0.7f);
        // 屏幕宽度（像素）
        int mScreenWidth = dm.widthPixels;
        mMinItemWith = (int) (mScreenWidth * 0.15f);
        // Dividing by 60.0f keeps the per-second step fractional; integer division would drop the
        // 0.6 in the example above.
        float oneSecodeWidth = mMaxItemWith / 60.0f;
        int layoutWidth = (int) (mMinItemWith + (duration * oneSecodeWidth));
        // The cap is applied to the total including the minimum, so the minimum plus the
        // per-second growth never exceeds 70 % of the screen.
        if (layoutWidth >= mMaxItemWith)
            layoutWidth = mMaxItemWith;
        return layoutWidth;
    }

    /**
     * 进行发送的数据处理
     *
     * @param mViewHolder
     * @param chatData
     * @param position
     */
    private void disposeSendVeiw(@NonNull ChatRoomAdapter.ViewHolder mViewHolder, @Nullable ChatData chatData, int position) {
        // Sent-side content views are hidden here, while progress bars and the fail icon were
        // already hidden by hidenAllPanrent.
        hidenSendAll(mViewHolder);//隐藏发送的数据
        if (null == chatData || null == chatData.getMessageContent() || null == chatData.getMessageContent().getUserInfo())
            return;
        Uri headImages = chatData.getMessageContent().getUserInfo().getPortraitUri();
        imageLoader.init(config);
        imageLoader.displayImage(headImages + "", mViewHolder.mSendHead, ImageloaderConfigConstants.buildImageLoaderConfig());
        mViewHolder.mSendNameTextView.setText(chatData.getMessageContent().getUserInfo().getName());
        String userId = chatData.getMessageContent().getUserInfo().getUserId();
        selectTextView(mViewHolder.mSendNameTextView, userId);
        //进行处理消息类型
        int messageType = chatData.getMessageType();
        // For images, the preview view's tag is set to the position here, and sendImage later
        // checks that tag before sending.
        if (messageType == 1) {
            //文字类型数据
            sendTextMessage(mViewHolder, chatData, position);
        } else if (messageType == 3) {
            // 设置给listview一个标识
            mViewHolder.mSendDraweeView.setTag(position);
            //处理图片的数据发送，重新利用这个view
            ImageMessage imageMessage = (ImageMessage) chatData.getMessageContent();
            imageLoader.init(config);
            // The Uri string is trimmed before loading, unlike the received-image path, which
            // passes it unchanged.
            imageLoader.displayImage((imageMessage.getRemoteUri() + "").trim(), mViewHolder.mSendDraweeView, ImageloaderConfigConstants.buildImageLoaderConfig());
            BLog.log("image", "imageMessage: " + imageMessage.getRemoteUri());
            BLog.log("image", "imageMessage: " + imageMessage.getLocalUri());
            BLog.log("image", "imageMessage: " + imageMessage.getThumUri());
            mViewHolder.mSendImageLny.setVisibility(View.VISIBLE);

            // The numeric progress bar runs from 0 to 100; its value is driven by the image send
            // callback, not here.
            mViewHolder.mSendNumberProgressBar.setMax(100);


            //设置点击事件
            mViewHolder.mSendDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity mContext = getActivity();
                    //传递图片的数据大小集合，跳转的id
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatRoomImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imageInfors", (Serializable) getAllImageUri());
                    bundle.putInt("position", position);
                    intent.putExtra("imgeBundle", bundle);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.chat_img_pupwindow_on, R.anim.chat_img_pupwindow_off);
                }
            });
            //处理正在转圈圈的数据
            switch (chatData.getSendState()) {
                // Only state 2 starts a send; states 0, 1 and 3 just hide the progress bar, so
                // rebinding a row that is already sending does not send again.
                case 0:
                    mViewHolder.mSendNumberProgressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    mViewHolder.mSendNumberProgressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    mViewHolder.mSendNumberProgressBar.setVisibility(View.VISIBLE);
                    // sendImage changes the state to 3 before uploading, so the next bind of this
                    // row falls into the hide-only case.
                    sendImage(mViewHolder, chatData, position);
                    break;
                case 3:
                    mViewHolder.mSendNumberProgressBar.setVisibility(View.GONE);
                    break;
            }
        } else if (messageType == 2) {
            //语音类型的数据
            mViewHolder.mSendVoiceLayoutParent.setVisibility(View.VISIBLE);
            VoiceMessage mVoiceMessage = (VoiceMessage) chatData.getMessageContent();

            // The same width rule as received voice rows keeps both sides the same length for
            // equal durations.
            int layoutWidth = getLayoutWidth(mVoiceMessage);
            //进行语音发送的处理
            mViewHolder.mSendVoiceLny.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));//设置layout的宽度
            //设置说话的时长
            mViewHolder.mSendSecondTextView.setText(mVoiceMessage.getDuration() + "'");
            //设置语音的播放的图标动画
            disposeAnim(mVoiceMessage, mViewHolder, 0);
            // State 0 shows the fail icon, state 2 shows the spinner and sends, and states 1 and 3
            // hide both indicators.
            switch (chatData.getSendState()) {
                case 0:
                    mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                    mViewHolder.mSendFailImgVeiw.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                    mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
                    break;
                // The spinner is tagged with the position before sending, and that same spinner
                // view is passed to the send callback.
                case 2:
                    mViewHolder.mSendProgressBar.setVisibility(View.VISIBLE);
                    mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
                    //设置一个标识
                    mViewHolder.mSendProgressBar.setTag(position);
                    //发送消息
                    sendMessage(mViewHolder, chatData, mViewHolder.mSendProgressBar, position);
                    break;
                case 3:
                    mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                    mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
                    break;
            }
            //处理播放动画的播放
            List<VoicePlayerBean> allVoiceUri = getAllVoiceUri();
            // The click listener gets the list of received voice clips only; a sent clip is played
            // through its own bean.
            VoicePlayerBean voicePlayerBean = new VoicePlayerBean(chatData, position);
            mViewHolder.mSendVoiceLny.setOnClickListener(new VoicePlayClickListener(allVoiceUri, mViewHolder, getActivity(), position, voicePlayerBean, mIChatAdapterRefresh));
        }
    }

    /**
     * 发送聊天信息
     *
     * @param mViewHolder
     * @param chatData
     * @param position
     */
    private void sendTextMessage(@NonNull ChatRoomAdapter.ViewHolder mViewHolder, @NonNull ChatData chatData, int position) {
        // The text panel is shown before the null check, so an empty content still leaves the
        // panel visible with the previous text.
        mViewHolder.mSendTextLny.setVisibility(View.VISIBLE);
        // This stays null for plain TextMessage content; the send-state switch relies on that to
        // skip sending for already converted items.
        TextDVDMessage textDVDMessage = null;
        TextMessage textMessage = null;
        if (null == chatData.getMessageContent())
            return;
        if (chatData.getMessageContent() instanceof TextMessage) {
            textMessage = (TextMessage) chatData.getMessageContent();
            mViewHolder.mSendMessageEtx.setText(textMessage.getContent());
            // Writing the same TextMessage back is a no-op for this branch but keeps both branches
            // ending with chatData holding a TextMessage.
            chatData.setMessageContent(textMessage);
        } else if (chatData.getMessageContent() instanceof TextDVDMessage) {
            DVDMessage dvdMessage = (DVDMessage) chatData.getMessageContent();

            // The user info is taken from the local message before the content is replaced, so the
            // new TextMessage keeps the sender's name, head and id.
            UserInfo userInfo = chatData.getMessageContent().getUserInfo();

            textDVDMessage = (TextDVDMessage) dvdMessage;
            // The callback stored on the local message is kept in a field because sendScrip reads
            // it from there, not from a parameter.
            mIOnSendPageCallBack = (ChartRoomReafloorFragment.IOnSendPageCallBack) textDVDMessage.getCallBack();
            mViewHolder.mSendMessageEtx.setText(textDVDMessage.getText());
            textMessage = TextMessage.obtain(textDVDMessage.getText());
            textMessage.setUserInfo(userInfo);
            // Replacing the content means any later bind of this item takes the TextMessage
            // branch, and sendScrip and sendMessage can cast it to TextMessage.
            chatData.setMessageContent(textMessage);
        }

        //处理链接

        if (chatData != null && chatData.getMessageContent() != null && chatData.getMessageContent().getUserInfo() != null) {
            // The user id is read after the content swap, so for converted messages it comes from
            // the copied user info.
            String userId = chatData.getMessageContent().getUserInfo().getUserId();
            if ((jugeRole(userId) == 3)
                    || (jugeRole(userId) == 2)) {
                myUrlLinkUtil.produceUrlContainer(mViewHolder.mSendMessageEtx, true);
            }
        }


        switch (chatData.getSendState()) {
            case 0:
                mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                mViewHolder.mSendFailImgVeiw.setVisibility(View.VISIBLE);

                break;
            case 1:
                mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
                break;
            // A send starts only when this bind just converted a local TextDVDMessage; with a
            // plain TextMessage the spinner shows but nothing is sent.
            case 2:
                mViewHolder.mSendProgressBar.setVisibility(View.VISIBLE);
                mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);

                if (null == textDVDMessage)
                    return;
                // textType 2 goes to the scrip endpoint and textType 1 to the normal message send;
                // any other value only shows the spinner.
                if (textDVDMessage.textType == 2) {
                    mViewHolder.mSendProgressBar.setTag(position);
                    //判断当前发送的是什么数据
                    //进行发送小黄条的数据
                    sendScrip(mViewHolder, chatData, position);
                } else if (textDVDMessage.textType == 1) {
                    //设置一个标识
                    mViewHolder.mSendProgressBar.setTag(position);
                    //发送聊天消息
                    sendMessage(mViewHolder, chatData, mViewHolder.mSendProgressBar, position);
                }
                break;
            case 3://正在发送
                mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
                break;
        }
    }

    private void sendScrip(ChatRoomAdapter.ViewHolder mViewHolder, @NonNull ChatData chatData, int position) {
        //发送聊天小黄条数据
        SendScripManage instence = SendScripManage.getInstence();
        // The cast is valid because sendTextMessage has already replaced the content with a
        // TextMessage.
        TextMessage textMessage = (TextMessage) chatData.getMessageContent();
        // The callback is given the holder, item and position so it can update this row when the
        // scrip request finishes.
        SendScripBack sendScripBack = new SendScripBack(mViewHolder, chatData, position);
        sendScripBack.setIChatAdapterRefresh(mIChatAdapterRefresh);
        // The page callback may be null when no converted local message has set it yet.
        sendScripBack.setIOnSendPageCallBack(mIOnSendPageCallBack);
        instence.setISendScrip(sendScripBack);
        // The request uses the item's live id and the message text, together with the Activity
        // current at send time.
        instence.SendScrip(chatData.getLiveID(), textMessage.getContent(), getActivity());
    }

    /**
     * 文字的数据
     *
     * @param mViewHolder
     * @param chatData
     * @param progressBar
     * @param position
     */
    private void sendMessage(ChatRoomAdapter.ViewHolder mViewHolder, ChatData chatData, View progressBar, int position) {
        // State 3 is set on the bound item before the request, so a rebind during the send hides
        // the spinner and does not start a second send.
        this.chatData.setSendState(3);
        // The callback receives the progress bar view and the position so it can update the row's
        // indicators when the send completes.
        SendMessageBack sendMessageBack = new SendMessageBack(mViewHolder, chatData, progressBar, position);
        sendMessageBack.setIChatAdapterRefresh(mIChatAdapterRefresh);
        MessageRequest.getInstene().sendMessage(this.chatData, sendMessageBack, null);
    }

    /**
     * 图片的数据发送
     *
     * @param mViewHolder
     * @param chatData
     * @param position
     */
    private void sendImage(@NonNull ChatRoomAdapter.ViewHolder mViewHolder, @NonNull ChatData chatData, int position) {
        // The cast unboxes the Integer tag set on this view earlier in the same bind; a view
        // without a tag would make the unboxing fail.
        int tagPosition = (int) mViewHolder.mSendDraweeView.getTag();
        if (tagPosition == position) {
            // Marking state 3 before the upload keeps a rebind of the same row from calling
            // sendImageMessage again.
            chatData.setSendState(3);
            SendImageBack sendImageBack = new SendImageBack(mViewHolder, chatData, position);
            sendImageBack.setIChatAdapterRefresh(mIChatAdapterRefresh);
            MessageRequest.getInstene().sendImageMessage(chatData, sendImageBack);
        }
    }

    /**
     * 获取所有图片的ImageUrl
     *
     * @return
     */

    private List<ImageUrlBean> getAllImageUri() {
        //用于存储图片的数据
        imageUrlBeans = new ArrayList<>();
        // Without a list the viewer gets an empty collection rather than null.
        if (null == chatDatas)
            return imageUrlBeans;
        for (int i = 0; i < chatDatas.size(); i++) {
            int messageType = chatDatas.get(i).getMessageType();
            //收集ImageMessage 的数据 并且获得他的position
            if (messageType == 3) {//Image的数据
                // The loop index i, not a count of images, becomes the bean's position, so it can
                // be matched with a row's position.
                ImageMessage imageMessage = (ImageMessage) chatDatas.get(i).getMessageContent();
                // The thumbnail Uri is passed for both of the last two bean arguments.
                ImageUrlBean imageUrlBean = new ImageUrlBean(i, imageMessage.getRemoteUri() + "", imageMessage.getThumUri() + "", imageMessage.getThumUri() + "");
                imageUrlBeans.add(imageUrlBean);
            }
        }
        return imageUrlBeans;
    }

    /**
     * 获取聊天中所有接收的语音
     *
     * @return
     */
    private List<VoicePlayerBean> getAllVoiceUri() {
        // Unlike the image list, this one skips null entries and collects only received voice
        // messages.
        voiceUrls = new ArrayList<>();
        if (null == chatDatas)
            return voiceUrls;
        for (int i = 0; i < chatDatas.size(); i++) {
            ChatData mChatData = chatDatas.get(i);
            if (mChatData == null)
                continue;
            int messageType = mChatData.getMessageType();
            int layoutType = mChatData.getLayoutType();
            //收集接收的语音消息 并且获得他的position
            if (messageType == 2 && layoutType == 1) {//音频类型的数据
                // Layout type 1 limits the list to received rows, so the player can step through
                // incoming clips by their list indexes.
                VoicePlayerBean mVoicePlayerBean = new VoicePlayerBean(mChatData, i);
                voiceUrls.add(mVoicePlayerBean);
            }
        }
        return voiceUrls;
    }

    /**
     * 处理动画问题
     *
     * @param mVoiceMessage
     */
    private void disposeAnim(@Nullable VoiceMessage mVoiceMessage, @NonNull ChatRoomAdapter.ViewHolder mViewHolder, int type) {
        // A null message simply resets the icon to its still state for the given side.
        if (null == mVoiceMessage) {//当mVoiceMessage是null的时候，就进行停止播放的功能
            stopAnim(mViewHolder, type);
            return;
        }
        // The wave animation runs only when the player is active, its current path is non-empty
        // and equals this clip's Uri, and the bound item's start-animation flag is set; any other
        // case resets the icon.
        if (mVoiceMessage.getUri() != null && mMediaPlayerManage.isPlaying && !mMediaPlayerManage.currentPath.equals("") && mVoiceMessage.getUri().toString().equals(mMediaPlayerManage.currentPath) && chatData != null && chatData.isStartAnim()) {
            showAnim(mViewHolder, type);
        } else {
            stopAnim(mViewHolder, type);
        }

    }

    /**
     * 播放动画
     */
    public void showAnim(@NonNull ChatRoomAdapter.ViewHolder mViewHolder, int type) {
        // Type 0 is the sent side and type 1 the received side. The still icon is hidden so the
        // animated background behind it is visible while it plays.
        switch (type) {
            case 0:
                mViewHolder.mSendVoiceImgViewNormal.setVisibility(View.GONE);
                ((AnimationDrawable) (mViewHolder.mSendVoiceImgView.getBackground())).start();
                break;
            case 1:
                mViewHolder.mReceiverVoiceImViewNormal.setVisibility(View.GONE);
                ((AnimationDrawable) (mViewHolder.mReceiverVoiceImView.getBackground())).start();
                break;
        }
    }

    /**
     * 停止动画
     */
    private void stopAnim(@NonNull ChatRoomAdapter.ViewHolder mViewHolder, int tpye) {
        // The still icon is shown again over the stopped animation; any type other than 0 or 1
        // changes nothing.
        switch (tpye) {
            case 0:
                mViewHolder.mSendVoiceImgViewNormal.setVisibility(View.VISIBLE);
                ((AnimationDrawable) (mViewHolder.mSendVoiceImgView.getBackground())).stop();
                break;
            case 1:
                mViewHolder.mReceiverVoiceImViewNormal.setVisibility(View.VISIBLE);
                ((AnimationDrawable) (mViewHolder.mReceiverVoiceImView.getBackground())).stop();
                break;
        }
    }

    /**
     * 对textview的颜色进行设置
     *
     * @param textView
     * @param userId
     */
    private void selectTextView(@NonNull TextView textView, String userId) {
        // Roles 0 and 1 share one name colour and roles 2 and 3 share another; jugeRole only
        // returns 0 to 3, so no default is needed.
        switch (jugeRole(userId)) {
            case 0:
                textView.setTextColor(Color.parseColor("#000000"));
                break;
            case 1:
                textView.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                textView.setTextColor(Color.parseColor("#D73C6B"));
                break;
            case 3:
                textView.setTextColor(Color.parseColor("#D73C6B"));
                break;

        }
    }

    /**
     * 对于角色进行判断
     *
     * @param userId
     */
    private int jugeRole(@Nullable String userId) {
        // Null ids and ids without a known suffix give role 0. The suffixes are checked in order,
        // so an id ending in "$2" gives role 2.
        int role = 0;
        if (userId != null) {
            if (userId.endsWith("$1")) {
                //  普通用户
                role = 1;
            } else if (userId.endsWith("$2")) {
                //  清课助理
                role = 2;
            } else if (userId.endsWith("$3")) {
                //  老师
                role = 3;
            }
        }
        return role;
    }


}
