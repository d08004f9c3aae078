/*
 * Bottom-anchored popup offering save, save-all and cancel, which reports choices to a
 * DownloadWindowHandler. The constructor inflates the layout and wires each button to dismiss the
 * popup before calling the handler; any dismissal also reaches onWindowDismiss through the dismiss
 * listener. The handler may be set after showing, since it is read only when a click or dismissal
 * happens.
 */
package pririfen.share.material;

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

public class DownLoadWindow {
    private PopupWindow mPopupWindow;
    /**
     * May be null; every callback is null-checked, so without a handler the buttons only close the
     * popup.
     */
    private DownloadWindowHandler mHandler;
    private FrameLayout flSaveAllPic;

    public DownLoadWindow(Context context) {
        mPopupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_material_share_card_download_popup, null);
        contentView.findViewById(R.id.asl_material_share_card_popup_save_pic)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing here also fires the dismiss listener, so the handler gets
                        // onWindowDismiss as well as onSaveSelected.
                        mPopupWindow.dismiss();
                        if (mHandler != null) {
                            mHandler.onSaveSelected();
                        }
                    }
                });

        flSaveAllPic = contentView.findViewById(R.id.fl_save_all_pic);
        // Hidden by default; only showFlSaveAllPicVisibility reveals it.
        flSaveAllPic.setVisibility(View.GONE);
        flSaveAllPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mHandler != null) {
                    mHandler.onSaveAllSelected();
                }
            }
        });
        contentView.findViewById(R.id.asl_material_share_card_popup_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.popWindow_animation);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mHandler != null) {
                    mHandler.onWindowDismiss();
                }
            }
        });
    }

    public void setHandler(DownloadWindowHandler handler) {
        this.mHandler = handler;
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it, which triggers
     * onWindowDismiss, instead of showing it again.
     */
    public void showPopupWindow(View parent) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow.dismiss();
        }
    }

    public void showFlSaveAllPicVisibility() {
        if (flSaveAllPic != null) {
            flSaveAllPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives a save choice, a save-all choice, and every dismissal, including the one that
     * follows each button press.
     */
    public interface DownloadWindowHandler {
        void onSaveSelected();

        void onWindowDismiss();

        void onSaveAllSelected();
    }
}
