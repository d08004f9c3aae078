/*
 * Static factories that preset a BnDialog.Builder with theme, cancel behaviour, gravity and click
 * bindings, and return either the builder for further changes or a dialog built from it. The
 * text-alert variants inflate a standard two-button layout through getLayout, fill or hide its
 * parts based on the given strings, and route clicks on its cancel_tv and confirm_tv views to an
 * IOnClickListener. Every listener these methods install returns true, so a handled click also
 * cancels the dialog. Builders returned without a Context need bindContext before create, since
 * create hands the stored context to the dialog constructor.
 */
package com.pririfen.seller.util.templibrary.Window;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

/**
 * 自定义的Dialog生成器，方法是static的
 */
public class BnDialogGenerator {

    /*****************************************************************
     * 文字点赞直播间提示
     *****************************************************************/
    public static BnDialog createChatRoomPraisedDiaolog(Context context, long dismissDelay, DialogInterface.OnDismissListener onDismissListener) {
        // Cannot be cancelled by back press or outside touch. With a positive dismissDelay, for
        // example 2000, it dismisses itself 2000 ms after each show, and the dismiss listener then
        // runs.
        BnDialog dialog = new BnDialog.Builder()
                .bindContext(context)
                .bindLayoutId(R.layout.textcontent_layout)
                .bindOnDismissListener(onDismissListener)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setThemeId(R.style.BnDialog_DefaultDialog_PopDialog)
                .setDismissDelay(dismissDelay)
                .create();
        return dialog;
    }

    /*****************************************************************
     * 底部Dialog
     *****************************************************************/
    public static BnDialog createBottomDialog(Context context, View view, OnBnDialogViewClickListener listener, int... ids) {
        // The passed view becomes the content, so no layout id is needed, and the listener is
        // bound to every id in ids.
        return createBottomDialogBuilder(context, listener, ids).bindContentView(view).create();
    }

    public static BnDialog createBottomDialog(Context context, int layoutId, OnBnDialogViewClickListener listener, int... ids) {
        return createBottomDialogBuilder(context, listener, ids).bindLayoutId(layoutId).create();
    }

    /**
     * Same bottom presets as the overload below but without a context or click bindings, which the
     * caller adds before create.
     */
    public static BnDialog.Builder createBottomDialogBuilder() {
        return new BnDialog.Builder()
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Uses the bottom theme, stays cancellable by back press and outside touch, and anchors the
     * window to the bottom center. The one listener is registered under each id, so a click on any
     * of them calls it.
     */
    public static BnDialog.Builder createBottomDialogBuilder(Context context, OnBnDialogViewClickListener listener, int... ids) {
        return new BnDialog.Builder()
                .bindContext(context)
                .bindOnClickListener(listener, ids)
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    }

    /*****************************************************************
     * 普通Dialog
     *****************************************************************/
    public static BnDialog createDefaultDialog(Context context, int layoutId, OnBnDialogViewClickListener listener, int... ids) {
        // Uses the bottom dialog theme but sets no gravity, so the window keeps the centered
        // default from BnDialogParams.
        return new BnDialog.Builder()
                .bindContext(context)
                .bindLayoutId(layoutId)
                .bindOnClickListener(listener, ids)
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();
    }

    /**
     * Bare preset with no context or content; bindContext and either a layout or a view must be
     * added before create.
     */
    public static BnDialog.Builder createDefaultBuilder() {
        return new BnDialog.Builder()
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
    }

    public static BnDialog.Builder createDefaultBuilder(Context context, View view, OnBnDialogViewClickListener listener, int... ids) {
        return new BnDialog.Builder()
                .bindContext(context)
                .bindContentView(view)
                .bindOnClickListener(listener, ids)
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
    }


    /**
     * A click on the view with cancelId only cancels the dialog; no other click listener is bound.
     */
    public static BnDialog.Builder createDefaultBuilder(Context context, View view, int cancelId) {
        return new BnDialog.Builder()
                .bindContext(context)
                .bindContentView(view)
                .bindCancelId(cancelId)
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
    }

    public static BnDialog.Builder createDefaultBuilder(Context context, int layoutId, int cancelId) {
        return new BnDialog.Builder()
                .bindContext(context)
                .bindLayoutId(layoutId)
                .bindCancelId(cancelId)
                .setThemeId(R.style.BnDialog_DefaultDialog_BottomDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
    }
    
    /**
     * Unlike createDefaultDialog with an IOnClickListener, this builder stays cancellable by back
     * press and outside touch. A null listener still lets both buttons close the dialog, because
     * onClick returns true either way.
     */
    public static BnDialog.Builder alertDialogBuilder(Context context
            , String title, String content, String cancelText, String confirmText, final IOnClickListener listener) {
        return createDefaultBuilder(context, getLayout(context, title, content, cancelText, confirmText)
                , new OnBnDialogViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        // Only cancel_tv and confirm_tv are bound, so the switch covers every id
                        // that can arrive here.
                        if (listener != null) {
                            switch (v.getId()) {
                                case R.id.confirm_tv: {
                                    listener.onConfirm();
                                    return true;
                                }
                                case R.id.cancel_tv: {
                                    listener.onCancel();
                                    return true;
                                }
                            }
                        }
                        return true;
                    }
                }
                , R.id.cancel_tv, R.id.confirm_tv).setCancelable(true).setCanceledOnTouchOutside(true);
    }

    public static BnDialog createDefaultDialog(Context context
            , String title, String content, String cancelText, String confirmText, final IOnClickListener listener) {
        // Delegates to the deprecated overload, so this dialog cannot be cancelled by back press
        // or outside touch and only the two buttons close it.
        return createDefaultDialog(context, title, content, cancelText, confirmText, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(View v) {
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.confirm_tv: {
                            listener.onConfirm();
                            return true;
                        }
                        case R.id.cancel_tv: {
                            listener.onCancel();
                            return true;
                        }
                    }
                }
                return true;
            }
        });
    }
    @Deprecated
    public static BnDialog createDefaultDialog(Context context, String title, String content, String cancelText, String confirmText, OnBnDialogViewClickListener listener) {
        // The dialog listener is passed straight through, so its return value decides whether a
        // button click cancels the dialog.
        BnDialog dialog = createDefaultBuilder(context, getLayout(context, title, content, cancelText, confirmText)
                , listener
                , R.id.cancel_tv, R.id.confirm_tv).setCancelable(false).setCanceledOnTouchOutside(false).create();
        return dialog;
    }

    /**
     * Inflates the default alert layout, sets all four texts, then hides parts that have no text.
     * An empty title hides the title. An empty content hides the content and gives the title a
     * fixed text color. An empty cancel or confirm text hides that button along with the center
     * divider. Example: an empty cancelText with confirmText "OK" leaves a single confirm button
     * and no divider.
     */
    private static View getLayout(Context context, String title, String content, String cancelText, String confirmText) {
        View root = View.inflate(context, R.layout.layout_dialog_default, null);

        TextView titleTv = root.findViewById(R.id.title_tv);
        TextView contentTv = root.findViewById(R.id.content_tv);
        TextView leftBtn = root.findViewById(R.id.cancel_tv);
        TextView rightBtn = root.findViewById(R.id.confirm_tv);
        View line = root.findViewById(R.id.line_buttons_center);

        titleTv.setText(title);
        contentTv.setText(content);
        leftBtn.setText(cancelText);
        rightBtn.setText(confirmText);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            titleTv.setTextColor(0xff030303);
            contentTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(cancelText)) {
            leftBtn.setVisibility(View.GONE);
            // The divider sits between the two buttons, so it is hidden whenever either button is
            // hidden.
            line.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(confirmText)) {
            rightBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Callbacks for the confirm_tv and cancel_tv buttons of the default alert layout.
     */
    public interface IOnClickListener {
        void onConfirm();
        void onCancel();
    }
}
