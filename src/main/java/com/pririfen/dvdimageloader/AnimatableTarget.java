/*
 * Shows a Glide load result in a plain View and runs any Animatable result. Glide calls the load
 * callbacks. Each path goes through showResource, which records and starts the resource when it is
 * Animatable and then passes it to the subclass's setResource. Placeholders and error drawables go
 * to the view background instead. The stored animatable is the one piece of shared state: onStart
 * and onStop restart and stop it with the lifecycle, and clearing the load stops it.
 */
package com.pririfen.dvdimageloader;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;

public abstract class AnimatableTarget<Z> extends
        ViewTarget<View, Z> implements com.bumptech.glide.request.transition.Transition.ViewAdapter {
    private Animatable animatable;

    public AnimatableTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource,
                  com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        // A transition that returns true has already put the resource into the view through this
        // adapter, so only its animation is started here; otherwise the resource is shown
        // directly.
        if (transition == null || !transition.transition(resource, this)) {
            showResource(resource);
        } else {
            startAnimation(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (animatable != null) {
            animatable.stop();
        }
        showResource(null);
        setViewBackground(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        showResource(null);
        setViewBackground(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        showResource(null);
        setViewBackground(placeholder);
    }

    /**
     * Subclass hook that displays the resource in the view; it gets null when a load starts, fails
     * or is cleared.
     */
    protected abstract void setResource(Z resource);

    private void startAnimation(Z resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    /**
     * startAnimation runs first so that a null or non-Animatable resource resets the stored
     * animatable before the view changes.
     */
    private void showResource(Z resource) {
        startAnimation(resource);
        this.setResource(resource);
    }

    public void setViewBackground(Drawable background) {
        // setBackground exists from API 16 (Jelly Bean); older platforms only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }
}
