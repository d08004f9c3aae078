/*
 * Eases an animation past its end and back with a decaying oscillation, and the period sets how
 * long each wobble lasts.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator {

    private float period;

    public ElasticOutInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        // Computes 2^(-10t)·sin((t − period/4)·2π/period) + 1. At t = 0 the sine is −1, so the
        // result is 0. At t = 1 the factor 2^-10 keeps the result within about 0.001 of 1.
        return (float) (Math.pow(2.0, -10.0f * input) * Math.sin(((double) (input - (this.period / 4.0f))) * 6.283185307179586d / ((double) this.period)) + 1.0d);
    }
}
