package com.pririfen.dvdimageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.i_2;
import c.b.a.p.h_2;
import c.b.a.p.m;
import c.b.a.p.q.c.k_2;

/**
 * These overrides only narrow the return type to GlideOptions so chained calls keep it. Each one
 * delegates to the superclass and casts the result.
 */
public final class GlideOptions extends c.b.a.s.f_2 {
    @Override
    public GlideOptions R() {
        return (GlideOptions) super.R();
    }

    @Override
    public GlideOptions S() {
        return (GlideOptions) super.S();
    }

    @Override
    public GlideOptions T() {
        return (GlideOptions) super.T();
    }

    @Override
    public GlideOptions V(m<Bitmap> transformation) {
        // Every cast here throws ClassCastException if the superclass returns an object of another
        // class. GlideRequests.s and the builder helpers keep the options a GlideOptions for this
        // reason.
        return (GlideOptions) super.V(transformation);
    }

    @Override
    public <T> GlideOptions a0(Class<T> resourceClass,
                               m<T> transformation) {
        return (GlideOptions) super.a0(resourceClass, transformation);
    }

    @Override
    public GlideOptions b0(int width, int height) {
        return (GlideOptions) super.b0(width, height);
    }

    @Override
    public GlideOptions c0(int size) {
        return (GlideOptions) super.c0(size);
    }

    @Override
    public GlideOptions d0(Drawable drawable) {
        return (GlideOptions) super.d0(drawable);
    }

    @Override
    public GlideOptions e0(i_2 priority) {
        return (GlideOptions) super.e0(priority);
    }

    @Override
    public <T> GlideOptions h0(c.b.a.p.i_2<T> key, T value) {
        return (GlideOptions) super.h0(key, value);
    }

    @Override
    public GlideOptions i0(
            h_2 signature) {
        return (GlideOptions) super.i0(signature);
    }

    @Override
    public GlideOptions l0(float sizeMultiplier) {
        return (GlideOptions) super.l0(sizeMultiplier);
    }

    @Override
    public GlideOptions m0(boolean skip) {
        return (GlideOptions) super.m0(skip);
    }

    @Override
    public GlideOptions n0(m<Bitmap> transformation) {
        return (GlideOptions) super.n0(transformation);
    }

    @Override
    public GlideOptions b(c.b.a.s.f_2 other) {
        return (GlideOptions) super.b(other);
    }

    @Override
    public GlideOptions d() {
        return (GlideOptions) super.d();
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions f(Class<?> resourceClass) {
        return (GlideOptions) super.f(resourceClass);
    }

    @Override
    public GlideOptions h() {
        return (GlideOptions) super.h();
    }

    @Override
    public GlideOptions i(c.b.a.p.o.h_2 diskCacheStrategy) {
        return (GlideOptions) super.i(diskCacheStrategy);
    }

    @Override
    public GlideOptions k() {
        return (GlideOptions) super.k();
    }

    @Override
    public GlideOptions l(k_2 strategy) {
        return (GlideOptions) super.l(strategy);
    }

    @Override
    public GlideOptions m(Drawable drawable) {
        return (GlideOptions) super.m(drawable);
    }

    @Override
    public GlideOptions n(c.b.a.p.b_2 format) {
        return (GlideOptions) super.n(format);
    }

    /**
     * Unlike the other overrides, this one returns this and ignores whatever the superclass
     * returns.
     */
    @Override
    public GlideOptions Q() {
        super.Q();
        return this;
    }
}
