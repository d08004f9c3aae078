/*
 * Renders one image message in a chat list inside the shared avatar, name and time frame of
 * IMBaseLayout. initContentView runs during base construction and caches the image, failure and
 * sending views. bindMessage then fills them from a DVDCourseImageMessage and the surrounding
 * list, and updateSendState maps the message's send state onto the sending spinner and the failure
 * badge. Tapping the failure badge marks the message as sending and hands it to ImageMessageQueue.
 * Tapping the image collects each image message in the bound list and opens the course preview at
 * the tapped one.
 */
package com.pririfen.seller.im.base.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.chat.parser.ChatTimeUtils;
import com.pririfen.seller.course.activity.DVDCoursePreviewActivity;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseImageShowMessage;
import com.pririfen.seller.course.constants.CourseExtras;
import com.pririfen.seller.im.base.manager.ImageMessageQueue;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片消息layout
 */
public class IMBaseImageLayout extends IMBaseLayout<DVDZBMessage> {

    private RelativeLayout imageContainer;
    private ILImageView imageView;
    private RelativeLayout failureLayout;
    private ImageView sendingView;
    /**
     * Last image message bound; it is kept when a later bindMessage gets a message of another
     * type, and onClick and getAllImageMessage read it.
     */
    private DVDCourseImageMessage imageMessage;
    /**
     * Whole chat list passed to bindMessage, scanned on click to build the preview gallery.
     */
    private List<DVDZBMessage> messageList;
    public static String SHOW_SAVE_ALL_EXTRA = "show_sve_all";
    /**
     * Index in messageList of the bound image, set by getAllImageMessage; it stays 0 or its
     * previous value when no uuid matches.
     */
    private int currentPosition;
    private View rootView;

    public IMBaseImageLayout(Context context) {
        super(context);
    }

    public IMBaseImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMBaseImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initContentView() {
        // Runs from the base constructor before this class's constructor body, so it can use the
        // base context and contentLayout already set there.
        rootView = LayoutInflater.from(context).inflate(R.layout.im_message_img_layout, null);
        imageContainer = rootView.findViewById(R.id.rl_im_image_message);
        // The image container and the failure badge both use this view's onClick, which tells them
        // apart by view id.
        imageContainer.setOnClickListener(this);
        imageView = rootView.findViewById(R.id.iv_im_image_message);

        ImageView srcView = rootView.findViewById(R.id.iv_im_image_message_src);

        failureLayout = rootView.findViewById(R.id.rl_im_image_message_failure);
        failureLayout.setOnClickListener(this);
        sendingView = rootView.findViewById(R.id.iv_im_image_message_sending);

        contentLayout.addView(rootView);
    }


    public void updateSendState(DVDCourseImageMessage imageMessage) {
        if (failureLayout != null && sendingView != null) {
            if (imageMessage == null) {
                failureLayout.setVisibility(GONE);
                sendingView.setVisibility(GONE);
                return;
            }
            // The sending view's background must be an AnimationDrawable or this cast throws; a
            // missing background gives null, which the checks below allow.
            AnimationDrawable bg = (AnimationDrawable) sendingView.getBackground();
            // States 1 and 5 both show the running spinner, 2 and 4 hide both indicators, and only
            // 3 reveals the failure badge with the spinner stopped; any other value leaves the
            // views as they were.
            switch (imageMessage.getSendState()) {
                case 2:// 成功
                    sendingView.setVisibility(GONE);
                    failureLayout.setVisibility(GONE);
                    if (bg != null) {
                        bg.stop();
                    }
                    break;
                case 3:// 失败
                    sendingView.setVisibility(GONE);
                    failureLayout.setVisibility(VISIBLE);
                    if (bg != null) {
                        bg.stop();
                    }
                    break;
                case 1:// 进行中
                    sendingView.setVisibility(VISIBLE);
                    failureLayout.setVisibility(GONE);
                    if (bg != null) {
                        bg.start();
                    }
                    break;
                case 5:
                    failureLayout.setVisibility(GONE);
                    sendingView.setVisibility(VISIBLE);
                    if (bg != null) {
                        bg.start();
                    }
                    break;
                case 4:
                    sendingView.setVisibility(GONE);
                    failureLayout.setVisibility(GONE);
                    break;
            }
        }
    }

    public void bindMessage(DVDZBMessage message, List<DVDZBMessage> messageList) {
        this.messageList = messageList;
        if (message != null && message instanceof DVDCourseImageMessage) {
            this.imageMessage = (DVDCourseImageMessage) message;
        }
        String nickName = null;
        String image = null;
        if (imageMessage != null) {
            // Prefers the source image and falls back to the thumbnail; with neither, loadUrl
            // below gets null.
            if (imageMessage.getSourceUri() != null) {
                image = imageMessage.getSourceUri().toString();
            } else if (imageMessage.getThumUri() != null) {
                image = imageMessage.getThumUri().toString();
            } else {
                image = null;
            }
            DVDZBUserInfo user = imageMessage.getUserInfo();
            if (user != null) {
                // Without user info the avatar is not reloaded and the name is cleared, because
                // nickName stays null.
                headView.loadBitmap(user.getHeadUri());
                nickName = Uri.decode(user.getUserName());
            }
            // Parsed with 0L as the default; the check below needs both the show flag and a
            // positive time, so a message whose time gives 0 hides the row even when
            // isShowSendTime is true.
            long tempTime = StringUtilsKt.toLong( imageMessage.getSendTime(), 0L );
            // 过滤掉时间为0的情况
            if (imageMessage.isShowSendTime() && tempTime > 0) {
                timeView.setVisibility(VISIBLE);
                timeView.setText(ChatTimeUtils.formatCommentTime(new Date(tempTime)));
            } else {
                timeView.setVisibility(GONE);
            }
        } else {
            timeView.setVisibility(GONE);
        }
        if (imageView != null) {
            imageView.loadUrl(image);
            nameView.setText( StringUtilsKt.maskPhoneNumber( nickName ));
            // Passes the stored message, so a null one hides both indicators.
            updateSendState(imageMessage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_im_image_message_failure:
                // Retry: the message goes back to state 1 with the spinner running and is queued
                // again through ImageMessageQueue.
                AnimationDrawable bg = (AnimationDrawable) sendingView.getBackground();
                sendingView.setVisibility(View.VISIBLE);
                imageMessage.setSendState(1);
                if (bg != null) {
                    bg.start(); // 开始动画
                }
                ImageMessageQueue.getInstance().enqueue(imageMessage);
                break;
            case R.id.rl_im_image_message:
                // Only an Activity context starts the preview, so startActivity needs no new-task
                // flag.
                if (context != null && context instanceof Activity) {
                    // Must run before currentPosition is read, because it is what sets that index
                    // for the tapped image.
                    ArrayList<DVDCourseImageShowMessage> courseMessages = getAllImageMessage();
                    Intent intent = new Intent(context, DVDCoursePreviewActivity.class);
                    intent.putExtra(CourseExtras.courseImageListKey, courseMessages);
                    intent.putExtra(CourseExtras.courseImageListPositionKey, currentPosition);
                    intent.putExtra(SHOW_SAVE_ALL_EXTRA, true);
                    context.startActivity(intent);
                }
                break;
        }
    }

    private ArrayList<DVDCourseImageShowMessage> getAllImageMessage() {
        ArrayList<DVDCourseImageShowMessage> list = new ArrayList<>();
        // An empty or missing list yields an empty preview list.
        if (messageList != null && !messageList.isEmpty()) {
            int size = messageList.size();
            DVDCourseImageShowMessage courseImageShowMessage;
            for (int i = 0; i < size; i++) {
                DVDZBMessage msg = messageList.get(i);
                if (msg instanceof DVDCourseImageMessage) {
                    // This local shadows the field; this.imageMessage below is the bound message
                    // whose uuid marks the current position.
                    DVDCourseImageMessage imageMessage = (DVDCourseImageMessage) msg;

                    if(this.imageMessage != null){
                        String showImageId = this.imageMessage.getUuid();
                        String uuid = imageMessage.getUuid();
                        if(uuid != null && TextUtils.equals(uuid, showImageId)){
                            // Worked case: with the list [text, image A, text, image B] and B
                            // bound, currentPosition becomes 3, and the preview list holds two
                            // entries with positions 1 and 3, since each keeps its index in the
                            // full list.
                            currentPosition = i;
                        }
                    }

                    courseImageShowMessage = new DVDCourseImageShowMessage();
                    courseImageShowMessage.setPosition(i);
                    // Each URI is copied as a string only when present, so absent ones stay unset
                    // on the show message.
                    if(imageMessage.getThumUri() != null) {
                        courseImageShowMessage.setThumbUri(imageMessage.getThumUri().toString());
                    }
                    if(imageMessage.getSourceUri() != null) {
                        courseImageShowMessage.setSourceUri(imageMessage.getSourceUri().toString());
                    }
                    if(imageMessage.getRemoteUri() != null) {
                        courseImageShowMessage.setRemoteUri(imageMessage.getRemoteUri().toString());
                    }
                    list.add(courseImageShowMessage);
                }
            }
        }
        return list;
    }
}
