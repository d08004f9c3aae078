package com.pririfen.dvdimageloader.glide;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.b.a.k_2;
import c.b.a.l;
import c.b.a.p.o.h_2;

import java.io.File;

/**
 * Each option helper stores its result back in e, and that result is always a GlideOptions because
 * every GlideOptions override casts to it.
 */
public class GlideRequestBuilder<TranscodeType> extends k_2<TranscodeType> {
    GlideRequestBuilder(c.b.a.e_2 glide, l requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(
            c.b.a.s.f_2 requestOptions) {
        super.b(requestOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * loadFile and loadUri return this so the chain keeps the GlideRequestBuilder type.
     */
    public GlideRequestBuilder<TranscodeType> loadFile(File file) {
        super.m(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(
            Object model) {
        super.n(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o(
            String string) {
        super.o(string);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // If the current options are not GlideOptions, they are first passed to a new GlideOptions
        // through b(e). Only then is the size applied, so the earlier settings go through b.
        if (g() instanceof GlideOptions) {
            e = ((GlideOptions) g()).b0(width, height);
        } else {
            // The same two-branch pattern repeats in every helper below, and each helper changes
            // only its own option.
            e = new GlideOptions().b(e).b0(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> overrideDimension(int size) {
        if (g() instanceof GlideOptions) {
            e = ((GlideOptions) g()).c0(size);
        } else {
            e = new GlideOptions().b(e).c0(size);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (g() instanceof GlideOptions) {
            e = ((GlideOptions) g()).d0(drawable);
        } else {
            e = new GlideOptions().b(e).d0(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(h_2 diskCacheStrategy) {
        if (g() instanceof GlideOptions) {
            e = ((GlideOptions) g()).i(diskCacheStrategy);
        } else {
            e = new GlideOptions().b(e).i(diskCacheStrategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> crop() {
        if (g() instanceof GlideOptions) {
            e = ((GlideOptions) g()).k();
        } else {
            e = new GlideOptions().b(e).k();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallbackDrawable(Drawable drawable) {
        if (g() instanceof GlideOptions) {
            e = ((GlideOptions) g()).m(drawable);
        } else {
            e = new GlideOptions().b(e).m(drawable);
        }
        return this;
    }

    /**
     * The listener is stored by the superclass, and this returns this to keep the builder type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> k(c.b.a.s.e_2<TranscodeType> targetListener) {
        super.k(targetListener);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
        super.l(uri);
        return this;
    }

}
