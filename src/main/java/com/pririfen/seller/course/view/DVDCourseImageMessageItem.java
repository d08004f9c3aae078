/*
 * Shows one image message in a course chat list: the sender's avatar, the sender's masked
 * nickname, the image scaled to a fixed width, and a sending or failure indicator. setData stores
 * the message, the full message list, the adapter and the ListView. It then picks an image source
 * and starts a Glide load. The load's target applies the bitmap only while currentImageUri still
 * matches, so a recycled row drops results meant for an earlier message. Tapping the image builds
 * preview parameters for every image message in the list and opens the previewer. Tapping the
 * failure badge re-enqueues the message for sending. Load failures are reported as analytics
 * events through ImageLoadCallback.
 */
package com.pririfen.seller.course.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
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
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.dvdimageloader.glide.GlideRequestBuilder;
import com.pririfen.dvdimageloader.glide.RequestManagers;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.cache.CourseCacheUtil;
import com.pririfen.seller.course.voice.ImageMessageSender;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.util.previewutil.PreviewLauncher;
import com.pririfen.seller.util.previewutil.ViewParameter;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天图片消息
 */

public class DVDCourseImageMessageItem extends RelativeLayout implements View.OnClickListener {
    /**
     * 用户头像
     */
    private ILImageView headView;
    /**
     * 用户昵称
     */
    private TextView nameView;
    /**
     * 消息图片
     */
    private ILImageView image;
    /**
     * 发送失败
     */
    private RelativeLayout failureLayout;
    /**
     * 发送中
     */
    private ImageView sendingView;
    /**
     * context对象
     */
    private Context context;
    /**
     * 图片布局
     */
    private RelativeLayout imageLayout;
    /**
     * 对应的数据
     */
    private DVDCourseImageMessage message;
    /**
     * 当前要显示的图片地址
     */
    private Uri currentImageUri;

    /**
     * 重新发送抽取到的辅助类
     */
    private CourseMessageAdapter resendHelper;
    /**
     * 所有的消息
     */
    private List<DVDZBMessage> messages;
    /**
     * 当前被点中的图片坐标
     */
    private int selectedIndex;
    /**
     * Set by setData and read only when building preview parameters, to decide which image
     * messages are currently on screen and should animate.
     */
    ListView listView;
    /**
     * 当前的状态栏的高度
     */
    private int statusBarHeight;

    public DVDCourseImageMessageItem(Context context) {
        super(context);
        init(context);
    }

    public DVDCourseImageMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DVDCourseImageMessageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the row layout into this view itself, so the child ids can be found straight away
     * by bindViews.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.course_image_message_item, this);
        bindViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs the lookups again after XML inflation finishes, for instances created from a layout
        // file.
        bindViews();
    }

    private void bindViews() {
        headView = findViewById(R.id.iv_course_image_message_head);
        nameView = findViewById(R.id.tv_course_image_message_name);
        image = (ILImageView) findViewById(R.id.iv_course_image_message);
        // The image and the failure badge both send their clicks to onClick, which tells them
        // apart by view id.
        image.setOnClickListener(this);
        failureLayout = findViewById(R.id.rl_course_image_message_failure);
        imageLayout = findViewById(R.id.rl_course_image_message);
        failureLayout.setOnClickListener(this);
        sendingView = findViewById(R.id.iv_course_image_message_sending);
    }

    /**
     * 加载图片
     */
    private void loadImage(final ILImageView image, final ImageLoadCallback callback, Uri uri) {
        final Uri requestUri = uri;
        // Records the URI of the latest request so the target below can ignore results from
        // earlier requests made while this row showed another message.
        currentImageUri = uri;
        try {
            //用glide加载一张图片
            GlideRequestBuilder<Bitmap> glideRequestBuilder = RequestManagers
                    .withContext(context).asBitmap().loadUri(uri);
            glideRequestBuilder.crop();//中心裁剪
            glideRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError(e, model == null ? "" : model.toString());
                    }
                    // Returning false lets Glide go on and deliver the failure to the target; the
                    // listener only observes, for reporting.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSuccess(resource, model == null ? "" : model.toString());
                    }
                    // Returning false here lets the bitmap still reach the SimpleTarget below.
                    return false;
                }
            });
            glideRequestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Null-aware comparison: a result is applied only if its request URI equals
                    // currentImageUri. For example, a request for A that finishes after setData
                    // has moved on to B is discarded.
                    if (requestUri == null ? currentImageUri != null : !requestUri.equals(currentImageUri)) {
                        return;
                    }
                    //获取长宽
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();
                    int height;
                    int width;
                    // The width is fixed at 150dp and the height keeps the bitmap's aspect ratio,
                    // in integer math. A 600x400 bitmap with 150dp = 450px gives a height of
                    // 400*450/600 = 300px.
                    width = ScreenUtils.dpToPx(150.0F);
                    height = imageHeight * width / imageWidth;
                    //把长宽赋值给组件
                    ViewGroup.LayoutParams para;
                    // The existing LayoutParams are changed in place; setLayoutParams is not
                    // called.
                    para = image.getLayoutParams();
                    para.height = height;
                    para.width = width;
                    //把bitmap设置给ImageView
                    image.setImageBitmap(resource);
                }
            });
        } catch (Exception e) {
            // Any exception while building or starting the request is only logged, and the image
            // view keeps what it showed before.
            e.printStackTrace();
        }
    }

    /**
     * 获取到所有的图片消息
     */
    private ArrayList<ViewParameter> getAllImageMessage() {
        // Returns one ViewParameter per DVDCourseImageMessage in messages, in list order, or an
        // empty list when messages is null or empty. As a side effect it sets selectedIndex for
        // the message bound to this row.
        ArrayList<ViewParameter> result = new ArrayList<>();
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                DVDZBMessage current = messages.get(i);
                if (current instanceof DVDCourseImageMessage) {
                    //获取状态栏高度
                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                            "android");
                    // Status bar height in pixels, read from the platform dimen resource; the
                    // lookup is repeated for each image message.
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

                    DVDCourseImageMessage imageMessage = (DVDCourseImageMessage) current;
                    float width = 0;
                    float height = 0;
                    Rect rect = null;
                    // A message with no attached view keeps a width and height of 0 and a null
                    // rect.
                    if (imageMessage.getCurrentView() != null) {
                        //获取view的真实高度
                        height = imageMessage.getCurrentView().getHeight() * 1.0f;
                        width = imageMessage.getCurrentView().getWidth() * 1.0f;
                        rect = new Rect();
                        imageMessage.getCurrentView().getGlobalVisibleRect(rect);
                        //减去状态栏高度
                        rect.offset(0, -statusBarHeight);
                    }
                    ViewParameter viewParameter = new ViewParameter(width, height, rect);
                    // Without a bound message, both selection marking and the local file path are
                    // skipped.
                    if (message != null) {
                        //判断当前的图片被选择中
                        String dest = message.getUuid();
                        String source = imageMessage.getUuid();
                        if (dest != null) {
                            if (TextUtils.equals(dest, source)) {
                                // selectedIndex takes i, the position in messages. If no uuid
                                // matches, the value from an earlier call remains.
                                selectedIndex = i;
                                viewParameter.setPendingAnimation(true);
                            }
                        }
                        //设置绝对路径
                        String absolutePath;
                        try {
                            absolutePath = CourseCacheUtil.getUserFilePath(context, imageMessage.getCourseId(), imageMessage.getUuid());
                            File file = new File(absolutePath);
                            // Only an existing regular file is passed on as a local path.
                            if (file.exists() && file.isFile()) {
                                viewParameter.setImagePath(file.getAbsolutePath());
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    //判断当前的位置是否已经显示
                    if (listView != null) {
                        // The first visible position is widened by one unless it is already 0.
                        // With positions 5 to 9 visible, indices 4 to 9 are marked animated.
                        int firstVisibleItemPosition = (listView.getFirstVisiblePosition() - 1) >= 0 ?
                                listView.getFirstVisiblePosition() - 1 : listView.getFirstVisiblePosition();
                        int lastVisibleItemPosition = listView.getLastVisiblePosition();
                        if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                            viewParameter.setAnimated(true);
                        }
                    }
                    //设置当前的position
                    viewParameter.setPosition(i);
                    //设置当前的缩略图路径
                    if (imageMessage.getThumUri() != null) {
                        // The thumbnail, source and remote URIs become the thumbnail, middle and
                        // large URLs; each is set only when present.
                        viewParameter.setThumbnailUrl(imageMessage.getThumUri().toString());
                    }
                    //设置压缩后的图片路径
                    if (imageMessage.getSourceUri() != null) {
                        viewParameter.setMiddleImageUrl(imageMessage.getSourceUri().toString());
                    }
                    //设置远程图片路径
                    if (imageMessage.getRemoteUri() != null) {
                        viewParameter.setLargeImageUrl(imageMessage.getRemoteUri().toString());
                    }
                    result.add(viewParameter);
                }
            }
        }
        return result;
    }

    /**
     * 设置数据显示
     *
     * @param imageMessage 聊天图片消息
     */
    public void setData(DVDCourseImageMessage imageMessage, CourseMessageAdapter helper,
                        List<DVDZBMessage> messages, ListView listView) {
        // Rebinds this row. It must run before any click, because onClick reads message and
        // resendHelper. A null imageMessage loads null URIs, blanks the name and hides both
        // indicators.
        this.listView = listView;
        message = imageMessage;
        resendHelper = helper;
        this.messages = messages;
        Uri headUri = null;
        Uri imageUri = null;
        String nickName = null;
        String id = null;
        String courseId = null;
        if (imageMessage != null) {
            //首先看本地是否存在图片
            String absolutePath;
            File file = null;
            try {
                absolutePath = CourseCacheUtil.getUserFilePath(context, imageMessage.getCourseId(), imageMessage.getUuid());
                file = new File(absolutePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Source priority is the cached local file, then the thumbnail URI, then the source
            // URI. If none is available, imageUri stays null and is still passed to loadImage; the
            // remote URI is not used here.
            if (file != null && file.exists()) {
                imageUri = Uri.fromFile(file);
            } else {
                if (imageMessage.getThumUri() != null) {
                    imageUri = imageMessage.getThumUri();
                } else {
                    if (imageMessage.getSourceUri() != null) {
                        imageUri = imageMessage.getSourceUri();
                    }
                }
            }
            DVDZBUserInfo userInfo = imageMessage.getUserInfo();
            if (userInfo != null) {
                headUri = userInfo.getHeadUri();
                String name = userInfo.getUserName();
                // The stored name is URI-decoded before it is masked for display.
                nickName = Uri.decode(name);
            }
            id = imageMessage.getUuid();
            courseId = imageMessage.getCourseId();
        }
        headView.loadBitmap(headUri);
        // The callback carries the course and message ids so a failed load can be reported with
        // them.
        loadImage(image, new ImageLoadCallback(context, courseId, id), imageUri);
        nameView.setText(nickName == null ? "" : StringUtilsKt.maskPhoneNumber(nickName));
        updateSendState(imageMessage);
    }

    /**
     * 根据消息的发送状态显示发送中动画或发送失败提示
     */
    public void updateSendState(DVDCourseImageMessage imageMessage) {
        // Returns early if the child views have not been bound.
        if (failureLayout == null || sendingView == null) {
            return;
        }
        if (imageMessage == null) {
            failureLayout.setVisibility(GONE);
            sendingView.setVisibility(GONE);
            return;
        }
        // A null background yields null, which each case checks before starting or stopping.
        final AnimationDrawable animationDrawable = (AnimationDrawable) sendingView.getBackground();
        int sendState = imageMessage.getSendState();
        // States 1 and 5 show the spinner and start it. States 2 and 3 hide and stop it, and 3
        // also shows the failure badge. State 4 hides both without touching the animation. Any
        // other value changes nothing.
        switch (sendState) {
            case 1:
                sendingView.setVisibility(VISIBLE);
                failureLayout.setVisibility(GONE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                break;
            case 2:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                break;
            case 3:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                break;
            case 4:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                break;
            case 5:
                failureLayout.setVisibility(GONE);
                sendingView.setVisibility(VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                break;
        }
    }

    public RelativeLayout getRlImageMessage() {
        return imageLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the spinner and sets the message to state 1 before enqueueing, so a rebind
            // during sending shows the spinner again.
            case R.id.rl_course_image_message_failure:
                //重新发送
                AnimationDrawable animationDrawable = (AnimationDrawable) sendingView.getBackground();
                failureLayout.setVisibility(GONE);
                sendingView.setVisibility(VISIBLE);
                message.setSendState(1);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                ImageMessageSender.getInstance().enqueue(message, resendHelper);
                break;
            case R.id.iv_course_image_message:
                //点击消息大图
                if (context != null && context instanceof Activity) {
                    ArrayList<ViewParameter> result = getAllImageMessage();
                    PreviewLauncher.startPreview(v, context, result, selectedIndex);
                }
                break;
        }
    }

    /**
     * 图片Load回调类
     */
    static class ImageLoadCallback implements ILImageView.LoadListener {

        private Context context;
        private String courseId;
        private String messageId;

        ImageLoadCallback(Context context, String courseId, String messageId) {
            // Stores the application context, so the callback does not hold on to the Activity.
            this.context = context.getApplicationContext();
            this.courseId = courseId;
            this.messageId = messageId;
        }

        @Override
        public void onStart(String url) {

        }

        @Override
        public void onSuccess(Bitmap bitmap, String url) {

        }

        @Override
        public void onError(Exception e, String url) {
            // Sends one analytics event per failed load; a null id or URL is sent as an empty
            // string.
            HashMap<String, String> params = new HashMap<>();
            params.put("courseId", courseId == null ? "" : courseId);
            params.put("messageId", messageId == null ? "" : messageId);
            params.put("url", url == null ? "" : url);
            params.put("type", "image");
            UmengUtil.onEventWithParams(context, "dvd_messageLoading_fail", params);
        }
    }
}
