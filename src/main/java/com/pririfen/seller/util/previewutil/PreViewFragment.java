/*
 * Shows one image of the preview pager in a zoomable photo view, loading a local file when one
 * exists and otherwise a URL. When its ViewParameter carries the source thumbnail's screen bounds,
 * it plays a grow-in animation once on entry. On exit it shrinks the image back toward those
 * bounds before finishing PreviewActivity. The host calls playExitAnimation to start the exit, and
 * the fragment expects that host type.
 */
package com.pririfen.seller.util.previewutil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.pririfen.seller.R;
import com.pririfen.seller.view.photoview.DVDPhotoView;

import java.io.File;

public class PreViewFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the parameter and onCreate reads it back.
     */
    private static String argumentKey = "parameter";
    /**
     * Subtracted from the top of global visible rects before they are used as animation positions.
     */
    private int statusBarHeight; //状态栏高度
    private DVDPhotoView photoView;
    private ViewParameter viewParameter;
    private PreviewActivity activity;
    /**
     * Set when the exit animation starts and never cleared, so any later exit request is ignored
     * until the activity finishes.
     */
    private boolean animating = false;

    /**
     * Returns a File only when the path names an existing regular file; empty paths, missing files
     * and directories give null.
     */
    private File getExistingFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(name);
        if (file.exists() && file.isFile()) {
            return file;
        } else {
            return null;
        }
    }

    public static PreViewFragment newInstance(ViewParameter parameter) {
        PreViewFragment fragment = new PreViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(argumentKey, parameter);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reused by every exit animation instead of allocating a new Rect each time.
     */
    final Rect globalRect = new Rect();

    private void playEnterAnimation() {
        // Runs only when source bounds exist and the parameter still asks for an entry animation.
        // The flag is cleared at once, so the animation plays once per parameter instance.
        if (viewParameter == null || viewParameter.getBounds() == null || !viewParameter.isPendingAnimation()) {
            return;
        }

        viewParameter.setPendingAnimation(false);
        final Rect rect = new Rect();
        // Posted so the view has been laid out before its visible rect is read.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                if (photoView == null) {
                    return;
                }

                if (viewParameter == null) {
                    return;
                }
                if (viewParameter.getBounds() == null) {
                    return;
                }
                // Scaling grows out of the thumbnail's top-left corner, while X and Y settle on
                // the view's own visible position shifted up by the status bar height; both scales
                // run from 0 to 1 over 800 ms.
                photoView.setPivotX(viewParameter.getBounds().left);
                photoView.setPivotY(viewParameter.getBounds().top);
                photoView.getGlobalVisibleRect(rect);
                rect.offset(0, -statusBarHeight);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(photoView, View.X, rect.left),
                        ObjectAnimator.ofFloat(photoView, View.Y, rect.top),
                        ObjectAnimator.ofFloat(photoView, View.SCALE_X, 0, 1),
                        ObjectAnimator.ofFloat(photoView, View.SCALE_Y, 0, 1)
                );
                set.setDuration(800);
                set.setInterpolator(new DecelerateInterpolator());
                set.start();
            }
        });
    }

    /**
     * Shrinks the current image back onto its source thumbnail and then finishes the activity.
     * Without a drawable, or without animated source bounds, it finishes at once.
     */
    public void playExitAnimation() {
        if (animating) {
            return;
        }
        photoView.post(new Runnable() {
            @Override
            public void run() {
                // Undoes any user zoom or pan so that the matrix describes the fitted image before
                // sizes are measured.
                photoView.resetMatrix();
                final Matrix m = photoView.getImageMatrix();
                final Drawable d = photoView.getDrawable();
                if (d == null) {
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }
                Rect bounds = d.getBounds();
                photoView.getGlobalVisibleRect(globalRect);
                globalRect.offset(0, -statusBarHeight);
                if (viewParameter == null || viewParameter.getBounds() == null || !viewParameter.isAnimated()) {
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }
                // Fallback scale that compares the source size with the whole view; it is replaced
                // below whenever the image matrix is not null.
                float scaleX = (float) viewParameter.getWidth() / (photoView.getWidth() * 1f);
                float scaleY = (float) viewParameter.getHeight() / (photoView.getHeight() * 1f);

                if (m != null) {
                    float[] values = new float[9];
                    m.getValues(values);
                    // 宽高都按横向缩放比例计算
                    float mScaleX = values[Matrix.MSCALE_X];
                    float displayWidth = bounds.width() * mScaleX;//实际显示宽度
                    float displayHeight = bounds.height() * mScaleX;

                    scaleX = (float) viewParameter.getWidth() / (displayWidth * 1f);
                    scaleY = (float) viewParameter.getHeight() / (displayHeight * 1f);
                }

                // Centres of the source bounds and of the view's visible rect. X and Y animate to
                // their difference; for example, a source centre x of 150 and a view centre x of
                // 540 end X at -390.
                int targetY = viewParameter.getBounds().top + (viewParameter.getBounds().bottom - viewParameter.getBounds().top) / 2;
                int sourceY = globalRect.top + (globalRect.bottom - globalRect.top) / 2;

                int targetX = viewParameter.getBounds().left + (viewParameter.getBounds().right - viewParameter.getBounds()
                        .left) / 2;
                int sourceX = globalRect.left + (globalRect.right - globalRect.left) / 2;

                // Pivot at the visible centre, so the image shrinks around its middle.
                photoView.setPivotX(sourceX);
                photoView.setPivotY(sourceY);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(photoView, View.X, targetX - sourceX),
                        ObjectAnimator.ofFloat(photoView, View.Y, targetY - sourceY),
                        ObjectAnimator.ofFloat(photoView, View.SCALE_X, scaleX),
                        ObjectAnimator.ofFloat(photoView, View.SCALE_Y, scaleY)
                );
                set.setDuration(300);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Marks the exit as running, so repeated back presses do nothing.
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The activity finishes only after the shrink completes; a cancelled
                        // animation does not finish it.
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be PreviewActivity, and any other host fails this cast.
        activity = (PreviewActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. A null result skips the image load and the entry animation, and makes
        // exit finish directly.
        viewParameter = getArguments() != null ?
                (ViewParameter) getArguments().getParcelable(argumentKey) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_img_preview, container, false);
        photoView = view.findViewById(R.id.ptv_course_preview);
        // 计算状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        // 计算状态栏高度end
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            if (viewParameter == null) {
                return;
            }

            // A local file takes precedence. Otherwise the URL order is large, then thumbnail,
            // then middle, and if all are empty an empty URI is set.
            File file = getExistingFile(viewParameter.getImagePath());
            if (file != null) {
                photoView.loadFile(file);
            } else {
                String url = "";
                if (!TextUtils.isEmpty(viewParameter.getLargeImageUrl())) {
                    url = viewParameter.getLargeImageUrl();
                } else if (!TextUtils.isEmpty(viewParameter.getThumbnailUrl())) {
                    url = viewParameter.getThumbnailUrl();
                } else if (!TextUtils.isEmpty(viewParameter.getMiddleImageUrl())) {
                    url = viewParameter.getMiddleImageUrl();
                }

                photoView.setImageURI(Uri.parse(url));
            }

        } catch (Exception e) {

        }
        // Load errors are swallowed above, so the entry animation still runs even when no image
        // was set.
        playEnterAnimation();

    }

}
