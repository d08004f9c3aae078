/*
 * Collects fill color, stroke and corner settings in a builder that creates one RoundDrawable up
 * front. build() copies those settings onto that GradientDrawable. Repeated build() calls on the
 * same builder reapply its current values to the same instance and return it.
 */
package com.pririfen.common.dvduikit.roundLayout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class RoundDrawable extends GradientDrawable {
    RoundDrawableBuilder builder;

    public static class RoundDrawableBuilder {

        /**
         * Created in the builder's constructor; build() returns this instance rather than a new
         * drawable.
         */
        RoundDrawable drawable;
        int fillColor = Color.WHITE;
        float[] cornerRadii;
        float cornerRadius;
        /**
         * -1 means no stroke until setStroke is called; applyBuilder only strokes widths above 0.
         */
        int strokeWidth = -1;
        int strokeColor = Color.WHITE;

        public RoundDrawableBuilder() {
            drawable = new RoundDrawable(this);
        }

        public RoundDrawable build() {
            drawable.applyBuilder();
            return drawable;
        }

        /**
         * Fills the eight-value array GradientDrawable expects: an x and y radius for each corner,
         * clockwise from top-left. It also zeroes the uniform radius, so a later setCornerRadius
         * call decides which radius wins.
         */
        public RoundDrawableBuilder setCornerRadii(float leftTop, float rightTop, float rightBottom, float leftBottom) {
            cornerRadii = new float[]{
                    leftTop, leftTop,
                    rightTop, rightTop,
                    rightBottom, rightBottom,
                    leftBottom, leftBottom
            };
            cornerRadius = 0;
            return this;
        }

        public RoundDrawableBuilder setStroke(int color, int width) {
            strokeColor = color;
            strokeWidth = width;
            return this;
        }

        public RoundDrawableBuilder setFillColor(int color) {
            fillColor = color;
            return this;
        }

        /**
         * A positive radius clears the per-corner array. Zero or a negative value keeps any
         * per-corner radii that were set.
         */
        public RoundDrawableBuilder setCornerRadius(float radius) {
            cornerRadius = radius;
            if (radius > 0) {
                cornerRadii = null;
            }
            return this;
        }
    }

    protected RoundDrawable(RoundDrawableBuilder builder) {
        this.builder = builder;
    }

    /**
     * A uniform radius above 0 takes precedence over per-corner radii; when neither is set, the
     * corners are left as they are. Example: setCornerRadii(4, 4, 0, 0) followed by
     * setCornerRadius(0) keeps the two top corners rounded by 4.
     */
    protected void applyBuilder() {
        setColor(builder.fillColor);
        if (builder.strokeWidth > 0) {
            setStroke(builder.strokeWidth, builder.strokeColor);
        } else {
            setStroke(0, Color.TRANSPARENT);
        }
        if (builder.cornerRadius > 0) {
            setCornerRadius(builder.cornerRadius);
        } else if (builder.cornerRadii != null) {
            setCornerRadii(builder.cornerRadii);
        }
    }
}
