package com.pririfen.seller.ui.dialog;

import android.support.annotation.StringRes;

import com.pririfen.seller.util.ResourcesUtil;

/**
 * Builder-style options shared by ContentDialog and DefaultDialog. Every setter returns this for
 * chaining. The defaults are empty strings, so a dialog shows no buttons until their text is set.
 */
public class ContentOptions {
    /**
     * ContentDialog maps these values to Gravity; any other value is shown left-aligned.
     */
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_RIGHT = 3;
    /**dialog中显示得内容*/
    private CharSequence mContent = "";
    /**dialog中左边显示的按钮名称，为空则不显示*/
    private String mLeftBtn = "";
    /**dialog中右边显示的按钮名称，为空则不显示*/
    private String mRightBtn = "";
    /**内容中文本的对齐方式*/
    private int mContentGravity = GRAVITY_LEFT;

    /**
     * 获取内容
     * @return 内容的CharSequence
     */
    public CharSequence getContent() {
        return mContent;
    }

    /**
     * 设置内容
     * @param content 内容
     * @return this
     */
    public ContentOptions setContent(CharSequence content) {
        this.mContent = content;
        return this;
    }

    /**
     * 设置内容
     * @param stringId 内容
     * @return this
     */
    public ContentOptions setContent(@StringRes int stringId) {
        this.mContent = ResourcesUtil.getString(stringId);
        return this;
    }

    /**
     * 获取左边按钮的文本
     * @return 左边按钮的文本
     */
    public String getLeftBtn() {
        return mLeftBtn;
    }

    /**
     * 设置左边按钮的文本
     * @param leftBtn 左边按钮的文本
     * @return this
     */
    public ContentOptions setLeftBtn(String leftBtn) {
		// ContentDialog treats null like "" and hides the button. DefaultDialog calls length() on
		// this value, so pass "" rather than null there.
		mLeftBtn = leftBtn;
        return this;
    }

    /**
     * 设置左边按钮的文本
     * @param stringId 左边按钮的文本
     * @return this
     */
    public ContentOptions setLeftBtn(@StringRes int stringId) {
        this.mLeftBtn = ResourcesUtil.getString(stringId);
        return this;
    }

    /**
     * 获取右边按钮的文本
     * @return 右边按钮的文本
     */
    public String getRightBtn() {
        return mRightBtn;
    }

    /**
     * 设置右边按钮的文本
     * @param rightBtn 右边按钮的文本
     * @return this
     */
    public ContentOptions setRightBtn(String rightBtn) {
		// Same rule as setLeftBtn: use "" rather than null to hide the button in a DefaultDialog.
		mRightBtn = rightBtn;
        return this;
    }

    /**
     * 设置右边按钮的文本
     * @param stringId 右边按钮的文本
     * @return this
     */
    public ContentOptions setRightBtn(@StringRes int stringId) {
        this.mRightBtn = ResourcesUtil.getString(stringId);
        return this;
    }

    public int getContentGravity() {
        return mContentGravity;
    }

    public ContentOptions setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return this;
    }
}
