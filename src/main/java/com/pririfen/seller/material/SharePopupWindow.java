/*
 * Bottom-anchored popup offering save picture, an optional save all, and cancel, built once in the
 * constructor from its layout. Each action button dismisses the window before telling the
 * PopupActionListener. Any dismissal, by button or otherwise, reports onDismissed, so callers can
 * undo whatever they showed when the popup opened. With no listener set, taps only dismiss.
 */
package com.pririfen.seller.material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pririfen.seller.R;

public class SharePopupWindow {

    private PopupWindow popupWindow;
    private FrameLayout saveAllButton;

    private PopupActionListener listener;

    public SharePopupWindow(Context context) {
        popupWindow = new PopupWindow(context);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_material_share_card_download_popup, null);

        contentView.findViewById(R.id.asl_material_share_card_popup_save_pic)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first also fires the dismiss listener below, so the caller
                        // gets onDismissed as well as onSavePic.
                        popupWindow.dismiss();
                        if (listener != null) {
                            listener.onSavePic();
                        }
                    }
                });
        saveAllButton = ((FrameLayout) contentView.findViewById(R.id.fl_save_all_pic));
        // Hidden unless a caller opts in with showSaveAllButton.
        saveAllButton.setVisibility(View.GONE);
        saveAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onSaveAll();
                }
            }
        });
        contentView.findViewById(R.id.asl_material_share_card_popup_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events, including back, while shown.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public void showSaveAllButton() {
        if (saveAllButton != null) {
            saveAllButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the popup pinned to the bottom of the window holding parent, or closes it if it is
     * already showing. A fresh instance always takes the show branch.
     */
    public void togglePopup(View parent) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Callbacks run on button taps and on dismissal; onSaveAll fires only once showSaveAllButton
     * has made its button visible.
     */
    public interface PopupActionListener {
        void onSavePic();

        void onSaveAll();

        void onDismissed();
    }

}
