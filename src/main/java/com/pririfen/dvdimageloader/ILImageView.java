/*
 * ImageView that loads images from URIs, files, resources or URLs through the Glide request
 * wrappers, shows them clipped to rounded corners or a circle with an optional border, and can
 * derive one side from an aspect ratio. XML attributes fill a ViewConfig during construction. That
 * config is read each time a bitmap or drawable is set, so the shape setters only affect images
 * set afterwards. Every load uses the recorded resourceId, when it is non-zero, as its
 * placeholder, and onMeasure hands sizing to ImageMeasurer.
 */
package com.pririfen.dvdimageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.load.engine.GlideException;

import java.io.File;

@SuppressWarnings("unused")
public class ILImageView extends CacheResourceImageView {
    /**
     * A single holder is reused on every measure pass instead of being allocated each time.
     */
    private ImageMeasurer.MeasureSpecPair measureHolder = new ImageMeasurer.MeasureSpecPair();
    private ViewConfig config;

    public ILImageView(Context context) {
        this(context, null);
    }

    public ILImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setImageDrawable may already have created the config during the super constructor; this
        // covers the case where it did not, and the attribute reads below need it.
        ensureConfig();
        int resourceId = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ILImageView);
            if (ta != null) {
                config.aspectRatio = ta.getFloat(R.styleable.ILImageView_ilv_aspect_ratio, 0f);
                config.cornerRadius =
                        ta.getDimensionPixelSize(R.styleable.ILImageView_ilv_round_radius, 0);
                config.borderWidth =
                        ta.getDimensionPixelSize(R.styleable.ILImageView_ilv_round_border_width, 0);
                config.borderColor =
                        ta.getColor(R.styleable.ILImageView_ilv_round_border_color, Color.TRANSPARENT);
                config.roundAsCircle = ta.getBoolean(R.styleable.ILImageView_ilv_round_as_circle, false);
                config.maxWidth =
                        ta.getDimensionPixelSize(R.styleable.ILImageView_ilv_max_width, 0);
                config.maxHeight =
                        ta.getDimensionPixelSize(R.styleable.ILImageView_ilv_max_height, 0);
                // ilv_default_img, when set, replaces the id that the superclass read from
                // android:src and is loaded through Glide as an android.resource URI.
                resourceId = ta.getResourceId(R.styleable.ILImageView_ilv_default_img, 0);
                ta.recycle();
            }
        }
        if (resourceId != 0) {
            this.resourceId = resourceId;
            loadResource(resourceId);
        }
    }

    private void ensureConfig() {
        if (config == null) {
            config = new ViewConfig();
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; gives null when the chain has
     * none.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private com.pririfen.dvdimageloader.glide.GlideRequests getRequestManager() {
        Activity activity = findActivity(getContext());
        // With no Activity, or one that is finishing, the request is bound to the application
        // context rather than to the Activity's lifecycle.
        if (activity == null || activity.isFinishing()) {
            return com.pririfen.dvdimageloader.glide.RequestManagers.withContext(getContext().getApplicationContext());
        }
        return com.pririfen.dvdimageloader.glide.RequestManagers.withActivity(activity);
    }

    @Override
    protected void refreshImage() {
        super.refreshImage();
        // A null URI makes Glide show the placeholder, which is the resource just set, so it too
        // is drawn through the rounded path; this is skipped in the layout editor.
        if (resourceId != 0 && !isInEditMode()) {
            loadBitmap(null);
        }
    }

    /**
     * 加载裁剪成圆圈样式的图片
     *
     * @param url 图片地址
     */
    @Deprecated
    public void loadCircleUrl(String url) {
        // The circle flag stays set for every later load on this view.
        setRoundAsCircle(true);
        loadUrl(url);
    }

    public void loadDrawable(Uri uri) {
        try {
            com.pririfen.dvdimageloader.glide.GlideRequestBuilder<Drawable> drawableRequests =
                    getRequestManager().load((Object) uri);
            // The recorded resource, when there is one, shows while loading, for a null uri and
            // on failure.
            if (getResourceId() != 0) {
                drawableRequests.placeholder(getResources().getDrawable(getResourceId()));
            }
            drawableRequests.crop();
            // Any exception while building or starting the request is ignored, and the current
            // image stays.
            drawableRequests.into(ILImageView.this);
        } catch (Exception e) {
        }
    }

    public void loadResource(int resourceId) {
        loadBitmap(
                Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resourceId));
    }

    public void loadFile(File file) {
        // A null file becomes a null URI, which shows the placeholder.
        loadBitmap(file == null ? null : Uri.fromFile(file));
    }

    public void loadBitmap(Uri uri) {
        try {
            com.pririfen.dvdimageloader.glide.GlideRequestBuilder<Bitmap> drawableRequests =
                    getRequestManager().asBitmap().loadUri(uri);
            if (getResourceId() != 0) {
                drawableRequests.placeholder(getResources().getDrawable(getResourceId()));
            }
            drawableRequests.crop();
            drawableRequests.into(ILImageView.this);
        } catch (Exception e) {
        }
    }

    public interface LoadListener {
        void onStart(String url);

        void onSuccess(Bitmap bitmap, String url);

        void onError(Exception e, String url);
    }
    public void loadWithListener(Uri uri, LoadListener loadListener){
        try {
            com.pririfen.dvdimageloader.glide.GlideRequestBuilder<Bitmap> drawableRequests =
                    getRequestManager().asBitmap().loadUri(uri);
            if (getResourceId() != 0) {
                drawableRequests.placeholder(getResources().getDrawable(getResourceId()));
            }
            drawableRequests.crop();
            drawableRequests.listener(new ListenerAdapter(loadListener));
            // onStart fires after the adapter is attached and before into starts the request;
            // setup exceptions reach onError here, while load failures arrive through
            // ListenerAdapter.
            if (loadListener != null) loadListener.onStart(uri != null ? uri.toString() : null);
            drawableRequests.into(ILImageView.this);
        } catch (Exception e) {
            if (loadListener != null) loadListener.onError(e, uri != null ? uri.toString() : null);
        }
    }

    /**
     * Forwards Glide callbacks with the model as a string, or "" when it is null. Returning false
     * lets Glide still set the result or the error image on the view.
     */
    private class ListenerAdapter implements com.bumptech.glide.request.RequestListener<Bitmap> {
        private LoadListener listener;

        private ListenerAdapter(LoadListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
            if (listener != null) listener.onError(e, model == null ? "" : model.toString());
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            if (listener != null) listener.onSuccess(resource, model == null ? "" : model.toString());
            return false;
        }
    }

    public void loadUrl(String url) {
        // A null or empty url becomes a null URI, so the placeholder is shown.
        loadBitmap(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are placed in the holder, may be rewritten there for the aspect
        // ratio, and are then passed on.
        measureHolder.widthMeasureSpec = widthMeasureSpec;
        measureHolder.heightMeasureSpec = heightMeasureSpec;
        ImageMeasurer.applyAspectRatio(measureHolder, config.aspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(measureHolder.widthMeasureSpec, measureHolder.heightMeasureSpec);
    }

    /**
     * These setters only store the value; nothing is remeasured or redrawn until the next layout
     * or image set.
     */
    public void setAspectRatio(float aspectRatio) {
        config.aspectRatio = aspectRatio;
    }

    public void setBorderColor(int borderColor) {
        config.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        config.borderWidth = borderWidth;
    }

    public void setCornerRadius(int cornerRadius) {
        config.cornerRadius = cornerRadius;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        ensureConfig();
        // The wrapped bitmap carries the current shape and border settings; setImageDrawable below
        // recognises it as a RoundedDrawable and applies the same settings again.
        RoundedDrawable parent = new RoundedDrawable(this, bm);
        parent.setCircle(config.roundAsCircle);
        parent.setCornerRadius(config.cornerRadius);
        parent.setBorder(config.borderColor, config.borderWidth);
        setImageDrawable(parent);
        super.setImageDrawable(parent);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // This can run from the ImageView constructor before this class's constructor body, so the
        // config is created here on demand.
        ensureConfig();
        RoundedDrawable parent = null;
        // A RoundedDrawable is reused and a BitmapDrawable is rewrapped from its bitmap; any other
        // drawable, such as a vector or color drawable, is shown without rounding.
        if (drawable instanceof RoundedDrawable) {
            parent = (RoundedDrawable) drawable;
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            parent = new RoundedDrawable(this, bitmap);
        }
        if (parent == null) {
            Log.w("ILImageView", "setImageDrawable: can not catch this drawable[" + drawable + "]");
            super.setImageDrawable(drawable);
        } else {
            parent.setCircle(config.roundAsCircle);
            parent.setCornerRadius(config.cornerRadius);
            parent.setBorder(config.borderColor, config.borderWidth);
            super.setImageDrawable(parent);
        }
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        config.roundAsCircle = roundAsCircle;
    }

    /**
     * The defaults of zero and false mean no ratio, no rounding and no border.
     */
    private static class ViewConfig {
        float aspectRatio;
        int borderColor;
        int borderWidth;
        int cornerRadius;
        boolean roundAsCircle;
        int maxWidth;
        int maxHeight;
    }
}
