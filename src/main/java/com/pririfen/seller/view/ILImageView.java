/*
 * Shows images loaded through Universal Image Loader while keeping a width-to-height ratio read
 * from layout attributes. onMeasure passes the incoming specs to AspectRatioHelper and measures
 * with the specs it leaves behind. A resource id held by the parent class is decoded into the
 * loader's shared memory cache and shown when the id changes. That bitmap also serves as the
 * loading, empty-URL and failure placeholder for URL loads, drawn round in the circular variant.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * ImageLoader加载的图片，参与支持宽高比
 */
public class ILImageView extends CacheResourceImageView {

    private static final String LOG_TAG = "ILImageView";

    /**
     * 0 when no attributes are given or the attribute is absent.
     */
    private float mAspectRatio;
    /**
     * One reused holder: each measure pass writes the specs in and reads the possibly adjusted
     * specs back.
     */
    private AspectRatioHelper.MeasureSpecs mMeasureSpec = new AspectRatioHelper
            .MeasureSpecs();

    /**
     * Prefix joined with a resource id to form the memory-cache key used by getResBitmap.
     */
    public static final String RES_BITMAP_PRE_URL = "http://schemas.android" +
            ".com/apk/res/android/id=";

    public ILImageView(Context context) {
        this(context, null);
    }

    public ILImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILImageView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                    .ILImageView);
            if (a != null) {
                mAspectRatio = a.getFloat(0, 0f);
                a.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.widthSpec = widthMeasureSpec;
        mMeasureSpec.heightSpec = heightMeasureSpec;

        AspectRatioHelper.applyAspectRatio(mMeasureSpec, mAspectRatio, getLayoutParams
                (), getPaddingLeft() + getPaddingRight(), getPaddingTop() +
                getPaddingBottom());
        // Super gets the specs AspectRatioHelper left in the holder, not the raw arguments.
        super.onMeasure(mMeasureSpec.widthSpec, mMeasureSpec.heightSpec);
    }

    @Override
    protected void onResourceIdChanged() {
        super.onResourceIdChanged();

        // Id 0 means no resource, and edit mode skips decoding in the layout preview; either way
        // the current drawable is kept.
        if (mResourceId == 0 || isInEditMode()) {
            return;
        }

        Bitmap res = getResBitmap();
        if (res != null) {
            this.setImageDrawable(new BitmapDrawable(res));
        } else {
            // A resource that fails to decode clears the image rather than leaving the previous
            // one.
            this.setImageDrawable(null);
        }

    }

    private Bitmap getResBitmap() {
        Bitmap res = null;
        if (mResourceId != 0) {
            // The memory cache is checked first and only a miss decodes the resource; a successful
            // decode is stored so later views with the same id reuse it.
            res = ImageLoader.getInstance().getMemoryCache().get
                    (RES_BITMAP_PRE_URL + mResourceId);
            if (res == null) {
                res = BitmapFactory.decodeResource(getResources(),
                        mResourceId);
                if (res != null) {
                    ImageLoader.getInstance().getMemoryCache().put
                            (RES_BITMAP_PRE_URL + mResourceId, res);
                }
            }
        }
        return res;
    }


    public void loadImageUrl(String imageUrl) {

        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "loadImageUrl() called with: url = [" + imageUrl
                    + "]");
        }

        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();

        // Without a resource bitmap none of the three placeholders is set.
        Bitmap bitmap = getResBitmap();
        if (bitmap != null) {
            Drawable res = new BitmapDrawable(bitmap);
            builder.showImageForEmptyUri(res);
            builder.showImageOnFail(res);
            builder.showImageOnLoading(res);
        }

        DisplayImageOptions options = builder.build();
        // false turns off checking the view's actual size, unlike loadImage, which uses the
        // one-argument wrapper.
        ImageLoader.getInstance().displayImage(imageUrl, new
                ImageViewAware(this, false), options, null, null);
    }

    public void loadCircleImageUrl(String imageUTl) {

        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();

        Bitmap bitmap = getResBitmap();
        if (bitmap != null) {
            // The placeholder is wrapped as a circle drawable so it matches the circular displayer
            // set below.
            Drawable res = new CircleBitmapDisplayer.CircleDrawable(bitmap,0,0);
            builder.showImageForEmptyUri(res);
            builder.showImageOnFail(res);
            builder.showImageOnLoading(res);
        }

        DisplayImageOptions options = builder
                .displayer(new CircleBitmapDisplayer())
                .build();
        loadImage(imageUTl, options);

    }

    private void loadImage(String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, new
                ImageViewAware(this), options, null, null);
    }

    private DisplayImageOptions.Builder getDefaultOptionsBuilder() {
        // Shared by both load paths: memory and disk caching, EXIF orientation applied,
        // power-of-two downsampling, and the view reset before each load.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true);
    }
}
