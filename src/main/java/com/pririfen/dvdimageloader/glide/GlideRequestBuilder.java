/*
 * A Glide RequestBuilder whose methods return this subclass, so this library's helpers chain with
 * Glide's own calls. The load and listener overrides call the superclass for its effect and return
 * this. Each option helper follows the same pattern. If the current options are already
 * GlideOptions, they are changed through the typed overrides. Otherwise a new GlideOptions first
 * takes a copy through apply, and then the change is made.
 */
package com.pririfen.dvdimageloader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Each option helper stores its result back in requestOptions, and that result is always a
 * GlideOptions because every GlideOptions override casts to it.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private; GlideRequests.as() creates the instances.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(
            RequestOptions requestOptions) {
        // The superclass result is not used, and this is returned so the chain keeps the
        // GlideRequestBuilder type.
        super.apply(requestOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Cast back so that a cloned builder still offers the helper methods.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Sets a local file as the model through the superclass load.
     */
    public GlideRequestBuilder<TranscodeType> loadFile(File file) {
        super.load(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(
            String string) {
        super.load(string);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // If the current options are not GlideOptions, they are first passed to a new GlideOptions
        // through apply(requestOptions). Only then is the size applied, so the earlier settings go
        // through apply.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * Uses one size for both width and height.
     */
    public GlideRequestBuilder<TranscodeType> overrideDimension(int size) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Sets dontAnimate on the options and adds no transformation.
     */
    public GlideRequestBuilder<TranscodeType> crop() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    /**
     * Fallback is shown when the model is null, while the placeholder shows during loading.
     */
    public GlideRequestBuilder<TranscodeType> fallbackDrawable(Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> targetListener) {
        super.listener(targetListener);
        return this;
    }

    /**
     * Sets an Android Uri as the model; ImageLoader's Uri methods call this helper.
     */
    public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
        super.load(uri);
        return this;
    }

}
