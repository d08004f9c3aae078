/*
 * Lays out children whose size comes from the layout's own measure spec and each child's weight.
 * onMeasure first sizes the layout from its specs. Then, for every child, it fills that child's
 * reusable sizeSpec, passes it to AspectRatioHelper.applyAspectRatio with the weight and padding
 * sums, and measures the child from the specs left there. onLayout then places each measured child
 * by its gravity, so measure must have run first.
 */
package com.pririfen.seller.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.pririfen.seller.R
import com.pririfen.seller.view.AspectRatioHelper

/**
 * 子view根据其设置的长宽比计算他的长宽
 * 本视图会调用子view的measure方法。
 */
class AutoSizeChildrenLayout : ViewGroup {

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr)

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * Rejecting other params makes addView convert them through generateLayoutParams(p), so every
     * child carries this LayoutParams, which the unchecked cast in measureAutoSizeChild relies on.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        repeat(childCount) {
            layoutChild(getChildAt(it), changed, 0, 0, right - left, bottom - top)
        }
    }

    // 尝试根据父view的size来决定子view的大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base implementation sets this view's measured size from the specs alone, so children
        // never influence it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        repeat(childCount) {
            measureAutoSizeChild(getChildAt(it), widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun layoutChild(child: View?, changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (child == null) {
            return
        }
        val layoutParams = child.layoutParams as? LayoutParams ?: return
        // 调整宽度
        val childL = when (layoutParams.getGravity() and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT,
            0 -> {
                // 如果不设置gravity,那么此时就使用上下左右来限定child的位置
                left + paddingLeft + layoutParams.leftMargin
            }
            Gravity.RIGHT -> {
                right - child.measuredWidth - paddingRight - layoutParams.rightMargin
            }
            else -> {// 即居中显示
                // Centring uses the whole width, without padding or margins: width 1000 and child
                // 400 give left 300.
                left + (right - left - child.measuredWidth) / 2
            }
        }
        val childR = childL + child.measuredWidth

        // 调整高度
        val childT = when(layoutParams.getGravity() and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP,
            0 -> top + paddingTop + layoutParams.topMargin
            Gravity.BOTTOM -> bottom - child.measuredHeight - paddingBottom - layoutParams.bottomMargin
            else -> {// center
                top + (bottom - top - child.measuredHeight) / 2
            }
        }

        child.layout(childL, childT, childR, childT + child.measuredHeight)
    }

    private fun measureAutoSizeChild(child: View, widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val layoutParams = child.layoutParams as LayoutParams
        // With a weight, the parent specs are loosened by makeSpec. Without one they are passed on
        // unchanged.
        if (layoutParams.getWeight() != 0F) {
            // 如果设置了权重,就尝试计算出具体的宽高
            layoutParams.getSizeSpec().widthSpec = makeSpec(widthMeasureSpec)
            layoutParams.getSizeSpec().heightSpec = makeSpec(heightMeasureSpec)
        } else {
            layoutParams.getSizeSpec().widthSpec = widthMeasureSpec
            layoutParams.getSizeSpec().heightSpec = heightMeasureSpec
        }

        // 扣除竖向和横向的padding
        AspectRatioHelper.applyAspectRatio(layoutParams.getSizeSpec(), layoutParams.getWeight(), child.layoutParams,
                paddingLeft + paddingRight, paddingTop + paddingBottom)
        // getChildMeasureSpec subtracts padding and margins from the sizeSpec sizes and combines
        // the result with the child's own width and height.
        child.measure(ViewGroup.getChildMeasureSpec(
                layoutParams.getSizeSpec().widthSpec,
                paddingLeft + paddingRight + layoutParams.leftMargin + layoutParams.rightMargin,
                layoutParams.width),
                ViewGroup.getChildMeasureSpec(layoutParams.getSizeSpec().heightSpec,
                        paddingTop + paddingBottom + layoutParams.topMargin + layoutParams.bottomMargin,
                        layoutParams.height))
    }

    /**
     * A positive size becomes AT_MOST that size whatever its mode, e.g. EXACTLY 1080 becomes
     * AT_MOST 1080. A zero size stays AT_MOST only if it was AT_MOST, otherwise it becomes
     * UNSPECIFIED 0.
     */
    private fun makeSpec(measureSpec: Int): Int {
        val value = View.MeasureSpec.getSize(measureSpec)
        val mode = View.MeasureSpec.getMode(measureSpec)
        if (value > 0) {
            return MeasureSpec.makeMeasureSpec(value, MeasureSpec.AT_MOST)
        } else if (mode == MeasureSpec.AT_MOST) {
            return MeasureSpec.makeMeasureSpec(value, MeasureSpec.AT_MOST)
        } else {
            return MeasureSpec.makeMeasureSpec(value, MeasureSpec.UNSPECIFIED)
        }
    }

    /**
     * Each instance owns one sizeSpec that onMeasure overwrites on every pass.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        /**
         * 权重值。
         */
        private var weight = 0F
        /**
         * 用于存储测量时的具体宽高。避免在onMeasure循环时反复的创建此对象。
         */
        private val sizeSpec = AspectRatioHelper.MeasureSpecs()
        /**
         * 在布局时刻的重心
         */
        private var gravity = -1
        /**
         * Styleable index 0 is read as gravity and index 1 as weight, defaulting to -1 and 0, and
         * the TypedArray is recycled afterwards.
         */
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            c.obtainStyledAttributes(attrs, R.styleable.AutoSizeChildrenLayout_Layout).apply {
                gravity = this.getInt(0, -1)
                weight = this.getFloat(1, 0F)
            }.recycle()
        }

        constructor(width: Int, height: Int, gravity: Int = -1,
                    weight: Float = 0F) : super(width, height) {
            this.weight = weight
            this.gravity = gravity
        }

        /**
         * Converted params keep the source width and height, while weight and gravity keep their
         * defaults of 0 and -1.
         */
        constructor(source: ViewGroup.LayoutParams) : super(source)

        fun getWeight(): Float {
            return weight
        }

        fun getGravity(): Int {
            return gravity
        }

        fun getSizeSpec(): AspectRatioHelper.MeasureSpecs {
            return sizeSpec
        }
    }
}
