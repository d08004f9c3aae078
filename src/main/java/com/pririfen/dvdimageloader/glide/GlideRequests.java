/*
 * A Glide RequestManager that hands out GlideRequestBuilder instances and keeps its default
 * options as GlideOptions. The typed request methods cast what the superclass returns to the
 * builder type.
 */
package com.pririfen.dvdimageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The casts in asBitmap(), asDrawable(), downloadOnly() and load() hold only if the superclass
 * creates its builders through as() below.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide,
                         Lifecycle requestTracker,
                         RequestManagerTreeNode treeNode,
                         Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Plain RequestOptions are copied into a new GlideOptions, so the options held by the
        // manager are always that type and later GlideOptions casts on them succeed.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Builds each request with this manager and its inherited glide and context fields.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(
            Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }
}
