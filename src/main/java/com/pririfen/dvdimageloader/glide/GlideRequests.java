package com.pririfen.dvdimageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.l;

import com.bumptech.glide.manager.h_2;

import java.io.File;

/**
 * The casts in j(), k(), m() and p() hold only if the superclass creates its builders through i()
 * below.
 */
public class GlideRequests extends l {
    public GlideRequests(c.b.a.e_2 glide,
                         h_2 requestTracker,
                         com.bumptech.glide.manager.l treeNode) {
        super(glide, requestTracker, treeNode);
    }

    @Override
    protected void s(c.b.a.s.f_2 toSet) {
        // Options that are not GlideOptions are wrapped in a new GlideOptions, so the stored
        // options always pass the instanceof checks in GlideRequestBuilder.
        if (toSet instanceof GlideOptions) {
            super.s(toSet);
        } else {
            super.s(new GlideOptions().b(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> i(
            Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(a, this, resourceClass);
    }

    @Override
    public GlideRequestBuilder<Bitmap> j() {
        return (GlideRequestBuilder<Bitmap>) super.j();
    }

    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    public GlideRequestBuilder<File> m() {
        return (GlideRequestBuilder<File>) super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> p(
            Object model) {
        return (GlideRequestBuilder<Drawable>) super.p(model);
    }
}
