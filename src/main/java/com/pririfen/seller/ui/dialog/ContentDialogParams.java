/*
 * Mutable, chainable holder for a dialog's title, message, button labels, click listeners and
 * message alignment. ContentDialog reads it when binding its views and on each button click, and
 * ConfirmDialog and PromptDialog read it too. Text fields start as empty strings, and the dialogs
 * treat an empty or null value as hide that element. The Res setters resolve a string resource
 * through ResourceUtils at call time and store the resulting text.
 */
package com.pririfen.seller.ui.dialog;

import android.content.Context;

import com.pririfen.common.dvdutils.ResourceUtils;

/**
 * 正文内容Dialog：动态        （***如有：图片、动图、标签、版本相关，可抽象一个Params对象）
 */

public class ContentDialogParams {

    /**
     * 标题
     */
    private CharSequence title = "";
    /**
     * 正文内容
     */
    private CharSequence content = "";
    /**
     * 左键文字
     */
    private String leftText = "";
    /**
     * 右键文字
     */
    private String rightText = "";
    /**
     * Either listener may stay null; ContentDialog then treats a click on that button as handled
     * and takes no action.
     */
    private ContentDialog.OnLeftClickListener leftListener;
    private ContentDialog.OnRightClickListener rightListener;

    /**
     * 正文内容排版（2：居中，3：居右，其他：居左）
     */
    private int alignment = 0;

    /**
     * Turns an unset alignment (0) into centered (2) before building, and writes that back into
     * this object, so params reused after create stay centered. Any other value passes through
     * unchanged; for example, 1 lays the text out left.
     */
    public ContentDialog create(Context context) {

        if (this.alignment == 0) {
            this.alignment = 2;
        }

        ContentDialog contentDialog = new ContentDialog(context, this);
        return contentDialog;
    }

    public CharSequence getContent() {
        return content;
    }

    public int getAlignment() {
        return alignment;
    }

    public String getLeftText() {
        return leftText;
    }

    public ContentDialog.OnLeftClickListener getLeftListener() {
        return leftListener;
    }

    public ContentDialog.OnRightClickListener getRightListener() {
        return rightListener;
    }

    public String getRightText() {
        return rightText;
    }

    public CharSequence getTitle() {
        return title;
    }


    /**
     * 用Resource设置ContentDialog正文内容
     *
     * @param resId 正文内容ID
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setContentRes(int resId) {
        // The text is resolved once, here, and stored; the dialog later shows this stored text,
        // not the resource.
        this.content = ResourceUtils.getString(resId);
        return this;
    }

    /**
     * 设置ContentDialog正文内容
     *
     * @param content 正文内容字符串
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * 设置ContentDialog正文内容显示的位置
     *
     * @param alignment 正文内容显示的位置
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * 用ResourceID设置ContentDialog底部左键的内容
     *
     * @param leftText 左键的内容ID
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setLeftTextRes(int leftText) {
        this.leftText = ResourceUtils.getString(leftText);
        return this;
    }

    /**
     * 设置ContentDialog底部左键的内容
     *
     * @param leftText 左键的内容自定义
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setLeftText(String leftText) {
        // Null is accepted: the dialogs test the label with TextUtils.isEmpty, which treats null
        // like an empty string, so the left button is hidden.
        this.leftText = leftText;
        return this;
    }

    /**
     * 设置ContentDialog底部左键的监听事件
     *
     * @param leftListener 左键点击事件
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setLeftListener(ContentDialog.OnLeftClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    /**
     * 设置ContentDialog底部右键的监听事件
     *
     * @param rightListener 右键点击事件
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setRightListener(ContentDialog.OnRightClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    /**
     * 用Resource设置ContentDialog底部右键的内容
     *
     * @param rightText 右键的内容ID
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setRightTextRes(int rightText) {
        this.rightText = ResourceUtils.getString(rightText);
        return this;
    }

    /**
     * 设置ContentDialog底部右键的内容
     *
     * @param rightText 右键的内容自定义
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setRightText(String rightText) {
        // Follows the same empty-or-null rule as the left text, so the right button is hidden.
        this.rightText = rightText;
        return this;
    }

    /**
     * 用Resource设置ContentDialog标题内容
     *
     * @param resId 标题内容ID
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setTitleRes(int resId) {
        this.title = ResourceUtils.getString(resId);
        return this;
    }

    /**
     * 设置ContentDialog标题内容
     *
     * @param title 标题内容自定义
     * @return 返回ContentDialogParams对象
     */
    public ContentDialogParams setTitle(CharSequence title) {
        // An empty or null title hides the title view in every dialog that reads it, unless
        // ConfirmDialog has a title override set.
        this.title = title;
        return this;
    }
}
