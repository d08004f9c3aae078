/*
 * Renders one course video message as a cover image with the sender's head image and name, plus
 * sending and failure indicators driven by the message's send state. bind gathers the URIs and the
 * name, loads the cover through loadCover and then calls updateSendState. loadCover sizes the
 * cover to the bitmap's aspect ratio and uses pendingCoverUri to drop results from an earlier
 * bind, while a LoadFailureReporter sends an analytics event when loading fails. Tapping the cover
 * opens VideoPlayActivity for the bound video and posts a CourseVideoPlayEvent. The failure marker
 * gets this item as its click listener, but onClick acts only on the cover.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.dvdimageloader.glide.GlideRequestBuilder;
import com.pririfen.dvdimageloader.glide.RequestManagers;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.CourseVideoPlayEvent;
import com.pririfen.seller.course.bean.message.DVDCourseVideoMessage;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoPlayActivity;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class DVDCourseVideoMessageItem extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout imageLayout;
    private ILImageView coverImage;
    private ILImageView headImage;
    private TextView nameView;
    private RelativeLayout failureLayout;
    private ImageView sendingView;
    private DVDCourseVideoMessage message;
    /**
     * The cover URI of the latest loadCover call; a finished load whose URI is not this very
     * object is ignored, so a reused item does not show an older message's cover.
     */
    private Uri pendingCoverUri;

    public DVDCourseVideoMessageItem(final Context context) {
        super(context);
        init(context);
    }

    public DVDCourseVideoMessageItem(final Context context, final AttributeSet attrs,
                                     final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DVDCourseVideoMessageItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.course_video_message_item, this);
        // bindViews runs here and again from onFinishInflate, so the fields are set whether the
        // item is built in code or inflated from XML; the second run only repeats the lookups and
        // the listener setup.
        bindViews();
    }

    private void bindViews() {
        headImage = findViewById(R.id.iv_course_image_message_head);
        nameView = findViewById(R.id.tv_course_image_message_name);
        coverImage = findViewById(R.id.iv_course_image_message);
        coverImage.setOnClickListener(this);
        failureLayout = findViewById(R.id.rl_course_image_message_failure);
        imageLayout = findViewById(R.id.rl_course_image_message);
        failureLayout.setOnClickListener(this);
        sendingView = findViewById(R.id.iv_course_image_message_sending);
    }

    /**
     * Clears the target first, then starts an asynchronous cropped bitmap load; the reporter hears
     * about success and failure, while a separate target does the sizing and display. If building
     * or starting the request throws, the exception is printed and the cover stays blank.
     */
    private void loadCover(final ILImageView target, final LoadFailureReporter reporter, final Uri uri) {
        pendingCoverUri = uri;
        target.setImageBitmap(null);
        try {
            GlideRequestBuilder<Bitmap> builder = RequestManagers.withContext(context)
                    .asBitmap()
                    .loadUri(uri);
            builder.crop();
            // Both callbacks return false, which under Glide's listener contract leaves normal
            // delivery to the target below; the model is passed on as text, or as an empty string
            // when null.
            builder.listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                         boolean isFirstResource) {
                            if (reporter != null) {
                                reporter.onError(e, model == null ? "" : model.toString());
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            if (reporter != null) {
                                reporter.onSuccess(resource, model == null ? "" : model.toString());
                            }
                            return false;
                        }
                    });
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The check compares references, not values: only the Uri object passed in the
                    // most recent call is accepted, even if an older one holds the same string.
                    if (uri != pendingCoverUri) {
                        return;
                    }
                    // 控制一下图的大小
                    int bitmapW = resource.getWidth();
                    int bitmapH = resource.getHeight();

                    // Landscape bitmaps get a 200dp width, and square or portrait ones get 150dp;
                    // the height keeps the aspect ratio with integer division. On a screen where
                    // 200dp is 600px, a 1280x720 bitmap becomes 600 wide and 720*600/1280 = 337
                    // high.
                    int defaultSize = bitmapW > bitmapH ? ScreenUtils.dpToPx(200.0F)
                            : ScreenUtils.dpToPx(150.0F);
                    int newHeight = bitmapH * defaultSize / bitmapW;
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();

                    // The existing layout params are changed in place before the bitmap is set.
                    layoutParams.height = newHeight;
                    layoutParams.width = defaultSize;

                    target.setImageBitmap(resource);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * States 1 and 5 show and start the spinner, 2 hides both indicators, 3 shows the failure
     * marker, and 4 hides both without touching the animation; unlike the text item, state 5 here
     * only changes the display and sends nothing.
     */
    public void updateSendState(DVDCourseVideoMessage message) {

        // Does nothing until the views have been looked up.
        if (failureLayout == null || sendingView == null) {
            return;
        }

        if (message == null) {
            failureLayout.setVisibility(GONE);
            sendingView.setVisibility(GONE);
            return;
        }

        AnimationDrawable sendingAnimation = ((AnimationDrawable) sendingView.getBackground());
        switch (message.getSendState()) {
            // 发送中
            case 1:
                sendingView.setVisibility(VISIBLE);
                failureLayout.setVisibility(GONE);
                if (sendingAnimation != null) {
                    sendingAnimation.start();
                }
                break;
            case 2:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                if (sendingAnimation != null) {
                    sendingAnimation.stop();
                }
                break;
            case 3:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(VISIBLE);
                if (sendingAnimation != null) {
                    sendingAnimation.stop();
                }
                break;
            // 重发
            case 5:
                failureLayout.setVisibility(GONE);
                sendingView.setVisibility(VISIBLE);
                if (sendingAnimation != null) {
                    sendingAnimation.start();
                }
                break;
            case 4:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * adapter, messageList and messageListView are not used here. A null message leaves every
     * value null: the cover is cleared, the name is set to an empty string and the indicators are
     * hidden.
     */
    public void bind(DVDCourseVideoMessage message, CourseMessageAdapter adapter,
                     List<DVDZBMessage> messageList, ListView messageListView) {
        this.message = message;
        Uri coverUri = null;
        Uri headUri = null;
        String nickName = null;
        String uuid = null;
        String courseId = null;
        if (message != null) {
            // The cover URI is taken only when a cover URL string is present.
            if (message.getCoverUrl() != null) {
                coverUri = message.getCoverUri();
            }

            DVDZBUserInfo userInfo = message.getUserInfo();
            headUri = userInfo == null ? null : userInfo.getHeadUri();

            if (userInfo != null) {
                nickName = userInfo.getUserName();
                // The name is URI-decoded only when present, and a null name shows as an empty
                // string below.
                nickName = nickName == null ? nickName : Uri.decode(nickName);
            }

            uuid = message.getUuid();
            courseId = message.getCourseId();
        }

        headImage.loadBitmap(headUri);
        // A new reporter is made for each bind, so a failure event names this message's course and
        // id.
        loadCover(coverImage, new LoadFailureReporter(context, courseId, uuid), coverUri);

        nameView.setText(nickName == null ? "" : StringUtilsKt.maskPhoneNumber(nickName));
        updateSendState(message);
    }

    /**
     * Gives callers the layout that wraps the cover image.
     */
    public RelativeLayout getRlImageMessage() {
        return imageLayout;
    }

    /**
     * Turns cover load failures into an analytics event; start and success are ignored.
     */
    static class LoadFailureReporter implements ILImageView.LoadListener {
        private Context appContext;
        private String courseId;
        private String messageId;

        LoadFailureReporter(final Context context, final String courseId, final String messageId) {
            // Keeps the application context rather than the one passed in, so the reporter does
            // not hold the item's context while a load is pending.
            appContext = context.getApplicationContext();
            this.courseId = courseId;
            this.messageId = messageId;
        }

        @Override
        public void onStart(String resource) {

        }

        @Override
        public void onSuccess(Bitmap resource, String url) {

        }

        @Override
        public void onError(Exception exception, String url) {
            HashMap<String, String> params = new HashMap<>();
            // A null course id, message id or URL is sent as an empty string, and type marks the
            // event as coming from a video message.
            params.put("courseId", courseId == null ? "" : courseId);
            params.put("messageId", messageId == null ? "" : messageId);
            params.put("url", url == null ? "" : url);
            params.put("type", "video");
            UmengUtil.onEventWithParams(appContext, "dvd_messageLoading_fail", params);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_course_image_message) {
            // The intent is built from and started by the current top activity, in the simple
            // playback mode, with the video URL, the cover URL and the seek bar enabled.
            Intent intent = new Intent(ActivityTracker.getInstance().getTopActivity(), VideoPlayActivity.class);
            intent.putExtra(VideoPlayActivity.VIDEO_CONTENT_IS_SIMPLY, true);
            intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_URL, message.getVideoURL());
            intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_COVER, message.getCoverUrl());
            intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_SEEKBAR, true);
            ActivityTracker.getInstance().getTopActivity().startActivity(intent);
            // The play event is posted after the activity has been started.
            EventBus.getDefault().post(new CourseVideoPlayEvent());
        }
    }
}
