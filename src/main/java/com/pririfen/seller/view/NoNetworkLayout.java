/*
 * A FrameLayout error panel that fills itself from no_network_error_layout when inflation finishes
 * and then reports failures. showError builds a message from the code and the text. If the panel
 * is not on screen it shows the message as a long toast. Otherwise it fills the title and message
 * views according to whether an active network is available.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

/**
 * 没有网络的错误提示布局。
 */
public class NoNetworkLayout extends FrameLayout{

    private TextView titleView;
    private TextView messageView;

    public NoNetworkLayout(final Context context) {
        super(context);
    }

    /**
     * 显示错误信息
     * @param statusCode    错误码
     * @param msg           错误信息
     */
    public void showError(int statusCode, String msg) {
        final String finalMsg;
        if (TextUtils.isEmpty(msg)) {
            // An empty or null msg uses the formatted resource with the code; otherwise the code
            // is appended, so "Timeout" with 504 becomes "Timeout(504)".
            finalMsg = ResourceUtils.getFormattedString(R.string.api_error_message_with_code, statusCode);
        } else {
            finalMsg = msg + "(" + statusCode + ")";
        }

        // isShown is false when this view or any ancestor is not visible, or when the view is not
        // attached to a window.
        if (!isShown()) {
            ToastUtils.showLong(finalMsg);
        } else {

            boolean internetAvailable = NetworkUtils.isActiveNetworkAvailable(getContext());
            if (!internetAvailable) {
                titleView.setText(R.string.no_network_error);
                messageView.setText(null);
            } else {
                titleView.setText(R.string.default_error);
                messageView.setText(finalMsg);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildCount();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached straight to this layout. titleView and messageView are set only here, so they
        // exist only for instances inflated from XML.
        inflater.inflate(R.layout.no_network_error_layout, this);

        titleView = findViewById(R.id.tv_material_status_error_title);
        messageView = findViewById(R.id.tv_material_status_error_msg);
    }

    public NoNetworkLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNetworkLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置点击重新加载监听器
     */
    public void setOnReloadClickListener(OnClickListener listener) {
        // The reload view comes from the inflated error layout, so onFinishInflate must have run
        // before this is called.
        findViewById(R.id.tv_material_status_error_reload).setOnClickListener(listener);
    }
}
