/*
 * Supplies a GradientDrawable that is set up through its nested Builder. The builder creates the
 * drawable as soon as it is constructed, its setters only record values in fields, and build()
 * applies them through init() and returns that same instance.
 */
package com.pririfen.seller.view;

import android.graphics.drawable.GradientDrawable;

/**
 * 圆角或者带有边框的shape
 */
public class BnShape extends GradientDrawable {
    Builder builder;

    protected BnShape(Builder builder) {
        this.builder = builder;
    }

    /**
     * A positive uniform radius takes precedence over per-corner radii. The stroke is skipped
     * while the width stays at its default of -1 or is 0. The fill default of -1 is 0xFFFFFFFF,
     * which is opaque white.
     */
    protected void init() {
        setColor(builder.fillCollor);//填充颜色
        if (builder.strokeWidth > 0)
            setStroke(builder.strokeWidth, builder.strokeColor);//边框宽度,边框颜色
        if (builder.roundRadius > 0) {
            setCornerRadius(builder.roundRadius);
        } else if (builder.roundRadii != null) {
            setCornerRadii(builder.roundRadii);
        }
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        int fillCollor = -1;
        float roundRadius;
        float[] roundRadii;
        int strokeWidth = -1;//边框宽度
        int strokeColor = -1;//边框颜色
        BnShape bnShape;

        /**
         * Because the drawable already exists here, each call to build() reapplies the current
         * values to the same object.
         */
        public Builder() {
            bnShape = new BnShape(this);
        }

        public Builder setFillColor(int fillCollor) {
            this.fillCollor = fillCollor;
            return this;
        }

        public Builder setRoundRadius(float roundRadius) {
            this.roundRadius = roundRadius;
            if (roundRadius > 0) {
                this.roundRadii = null;
            }
            return this;
        }


        /**
         * Expands the four corners into the eight x/y values that setCornerRadii expects,
         * clockwise from the top left, with equal x and y per corner. Clearing roundRadius lets
         * these values apply.
         */
        public Builder makeRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            this.roundRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            this.roundRadius = 0;
            return this;
        }


        public Builder makeStroke(int strokeColor, int strokeWidth) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            return this;
        }

        public BnShape build() {
            bnShape.init();
            return bnShape;
        }
    }

}
