/*
 * Wraps status-bar styling and three network actions for the video list screen: deleting a
 * comment, liking a video and posting a comment. The two static methods act on any Activity's
 * window through public flags and, for some ROM types reported by StatusBarUtil, through
 * reflection; both catch and print every exception. Each instance method builds a parameter map,
 * sends it through a VideoContentApi service and, on success, updates the given views and calls
 * the listener, but only while the held activity is not finishing and the response carries data.
 * On failure each action only shows the server's error message as a toast, when there is one.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.AddCommentBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.SuccessBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.api.VideoContentApi;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.ElasticOutInterpolator;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VideoActionHelper {
    /**
     * Held so that response callbacks can skip all view updates once this activity is finishing.
     */
    private Activity activity;


    public VideoActionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Plays the like-button pop: the view jumps to 1.5 times its size and settles back to 1.0 over
     * 2.8 seconds with an elastic ease.
     */
    private void startScaleAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator.ofFloat(v, "scaleX", 1.0F, 1.5F);
        ObjectAnimator.ofFloat(v, "scaleY", 1.0F, 1.5F);
        animatorSet.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1.5F, 1.0F), ObjectAnimator.ofFloat(v, "scaleY", 1.5F, 1.0F));
        animatorSet.setDuration(2800L);
        animatorSet.setInterpolator(new ElasticOutInterpolator(0.2f));
        animatorSet.start();
    }


    /**
     * Switches status-bar icons between dark and light for the current ROM type, on Lollipop and
     * later only; below that it does nothing. Any failure, such as a missing hidden field or
     * method, is caught and printed, and steps already applied before it stay in effect.
     */
    public static void setStatusBarDarkMode(boolean darkMode, Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                String romType = StatusBarUtil.getRomType();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 7.0 以上版本，将 mSemiTransparentStatusBarColor 置为透明
                    Class c = Class.forName("com.android.internal.policy.DecorView");
                    Field field;
                    field = c.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);
                }
                // MIUI dark mode clears translucency, lets the window draw the bar background and
                // sets the light-status-bar flag, which replaces all other visibility flags; light
                // mode clears only that one flag and keeps the rest.
                if ("sys_miui".equals(romType)) {
                    if (darkMode) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        int flags = window.getDecorView().getSystemUiVisibility();
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.getDecorView().setSystemUiVisibility(flags);
                    }
                    // MIUI 通过 setExtraFlags 切换状态栏深色图标
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkModeFlag = field.getInt(layoutParams);

                    Class<?> clazz = window.getClass();
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // setExtraFlags takes a value and a mask, so passing the flag as the mask
                    // changes only that bit: set in dark mode, cleared otherwise.
                    extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);

                    // The rest of this branch repeats setTransparentStatusBar, so on MIUI the bar
                    // ends up translucent in both modes, even after dark mode cleared that flag
                    // above.
                    ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
                    View contentChild = contentView.getChildAt(0);
                    if (contentChild != null) {
                        ViewCompat.setFitsSystemWindows(contentChild, false);
                    }
                    int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (contentChild != null && contentChild.getLayoutParams() != null && contentChild.getLayoutParams().height == statusBarHeight) {
                        //移除高度等于状态栏高度的子视图
                        contentView.removeView(contentChild);
                        contentChild = contentView.getChildAt(0);
                    }
                    if (contentChild != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
                        if (lp != null && lp.topMargin >= statusBarHeight) {
                            lp.topMargin -= statusBarHeight;
                            contentChild.setLayoutParams(lp);
                        }
                    }
                } else if ("sys_flyme".equals(romType)) {
                    // Flyme 通过 meizuFlags 切换状态栏深色图标
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Flyme keeps its dark-icon bit in a vendor field of the window attributes;
                    // the bit itself is a static field, which is why getInt is given null.
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(layoutParams);
                    // Only the dark-icon bit changes and the other meizuFlags bits are kept; the
                    // edited attributes take effect only once setAttributes applies them.
                    if (darkMode) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(layoutParams, value);
                    window.setAttributes(layoutParams);
                } else if ("sys_emui".equals(romType)) {
                    // EMUI on Marshmallow and later, dark mode: dark icons, content laid out under
                    // the bar with stable insets, translucency cleared and the window drawing a
                    // transparent bar background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (darkMode) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.TRANSPARENT);
                        } else {
                            // Light mode, and EMUI before Marshmallow, set LAYOUT_FULLSCREEN
                            // alone, which replaces every other visibility flag, including the
                            // light-status-bar flag.
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }

                } else {
                    // Other ROMs: dark icons need Marshmallow, so on Lollipop dark mode leaves the
                    // flags untouched, while light mode overwrites all visibility flags with
                    // LAYOUT_FULLSCREEN alone.
                    if (darkMode) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the status bar translucent, lets the first content child draw beneath it and removes
     * spacing that was reserved for the bar. A repeated call can remove another child or shrink
     * another margin if it also matches the rules below.
     */
    public static void setTransparentStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
                View contentChild = contentView.getChildAt(0);
                if (contentChild != null) {
                    // Without this the child would pad itself by the system insets and its content
                    // would still start below the bar.
                    ViewCompat.setFitsSystemWindows(contentChild, false);
                }
                // The bar height comes from the platform dimension resource; if it were absent the
                // identifier would be 0, the lookup would throw, and the catch would end the
                // method.
                int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // A child whose height equals the bar height is treated as a spacer and removed,
                // and the child that moves into its place becomes the one adjusted below.
                if (contentChild != null && contentChild.getLayoutParams() != null && contentChild.getLayoutParams().height == statusBarHeight) {
                    //移除高度等于状态栏高度的子视图
                    contentView.removeView(contentChild);
                    contentChild = contentView.getChildAt(0);
                }
                if (contentChild != null) {
                    // The cast assumes the content parent uses FrameLayout params. A top margin of
                    // at least the bar height is reduced by it, e.g. 96 px with a 72 px bar
                    // becomes 24 px; smaller margins are left alone.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
                    if (lp != null && lp.topMargin >= statusBarHeight) {
                        lp.topMargin -= statusBarHeight;
                        contentChild.setLayoutParams(lp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends code as contentId and id as id. The listener may be null; it runs after the success
     * toast only while the activity is alive and the data is non-null, and the response code is
     * not checked here, unlike in the other two actions.
     */
    public void deleteComment(String code, String id, final OnDeleteListener listener) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("contentId", code);
        urlParams.put("id", id);
        ServiceCreatorKt.createService(EssentialManager.getContext(), VideoContentApi.class)
                .deleteComment(urlParams)
                .enqueue(
                        new ResultCallback<SuccessBean>() {
                            @Override
                            public void onFailure(ResultCall<SuccessBean> call, DVDFailureResult<SuccessBean> result) {
                                // With no error message from the server the failure shows nothing.
                                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                                    ToastUtils.showShort(result.getErrorMsg());
                                }
                            }

                            @Override
                            public void onSuccess(ResultCall<SuccessBean> call, SuccessBean success) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                if (success.getData() == null) {
                                    return;
                                }
                                ToastUtils.showShort("删除成功");
                                if (listener != null) {
                                    listener.onDeleteSuccess();
                                }
                            }
                        }
                );
    }

    /**
     * Sends the video code as id. On a response with data and code 0 the listener is called first,
     * without a null check, so it must be non-null; then the count text rises by one, the icon
     * turns red and pops.
     */
    public void likeVideo(String videoCode, final ImageView view, final TextView countView, final OnLikeListener listener) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("id", videoCode);
        ServiceCreatorKt.createService(EssentialManager.getContext(), VideoContentApi.class)
                .praiseContent(urlParams)
                .enqueue(
                        new ResultCallback<SuccessBean>() {
                            @Override
                            public void onFailure(ResultCall<SuccessBean> call, DVDFailureResult<SuccessBean> result) {
                                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                                    ToastUtils.showShort(result.getErrorMsg());
                                }
                            }

                            @Override
                            public void onSuccess(ResultCall<SuccessBean> call, SuccessBean success) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                if (success.getData() == null) {
                                    return;
                                }
                                int code = success.getCode();
                                if (code == 0) {
                                    listener.onLikeSuccess();
                                    // The 点赞 label stands for zero likes and becomes 1. Any other
                                    // text must parse as an integer, e.g. "12" becomes "13", or
                                    // parsing throws inside the callback.
                                    if (TextUtils.equals(countView.getText().toString(), "点赞")) {
                                        countView.setText("1");
                                    } else {
                                        int count = Integer.parseInt(countView.getText().toString());
                                        count += 1;
                                        countView.setText(count + "");
                                    }

                                    // The red icon is set as the background, not the image source,
                                    // and the pop animation runs on that same view.
                                    view.setBackgroundResource(R.drawable.icon_red_like);
                                    startScaleAnimation(view);
                                }

                            }
                        }
                );
    }

    /**
     * The listener must be non-null. It is called for a response with non-null data and code 0.
     */
    public void addComment(String videoCode, String commentId, final String content, final TextView countView, final EditText editComment, final OnCommentAddedListener listener) {

        // Sends the video code as id, plus the comment id and the text. On success the input box
        // is cleared before the count changes, and the listener gets the captured content, which
        // is the text that was sent, not whatever the box holds later.
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("id", videoCode);
        urlParams.put("commentId", commentId);
        urlParams.put("content", content);
        ((ServiceCreatorKt) null).createService(EssentialManager.getContext(), VideoContentApi.class)
                .addComment(urlParams)
                .enqueue(new ResultCallback<AddCommentBean>() {
                    @Override
                    public void onFailure(ResultCall<AddCommentBean> call, DVDFailureResult<AddCommentBean> result) {
                        if (!TextUtils.isEmpty(result.getErrorMsg())) {
                            ToastUtils.showShort(result.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(ResultCall<AddCommentBean> call, AddCommentBean response) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (response.getData() == null) {
                            return;
                        }
                        int code = response.getCode();
                        if (code == 0) {
                            ToastUtils.showShort("评论成功");
                            editComment.setText("");
                            // Same counter rule as likeVideo, with the 评论 label as the zero value:
                            // it becomes 1, and a number such as "4" becomes "5".
                            if (TextUtils.equals(countView.getText().toString(), "评论")) {
                                countView.setText("1");
                            } else {
                                int count = Integer.parseInt(countView.getText().toString());
                                count += 1;
                                countView.setText(count + "");
                            }
                            listener.onCommentAdded(response, content);
                        }

                    }
                });

    }

    /**
     * Called once per successful delete, after the toast.
     */
    public interface OnDeleteListener {
        void onDeleteSuccess();
    }

    /**
     * Called before the like count and the icon change.
     */
    public interface OnLikeListener {
        void onLikeSuccess();
    }

    /**
     * Receives the server response and the comment text that was sent.
     */
    public interface OnCommentAddedListener {
        void onCommentAdded(AddCommentBean commentBean, String content);
    }

}
