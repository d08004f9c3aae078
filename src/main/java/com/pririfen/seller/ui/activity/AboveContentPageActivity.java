/*
 * Builds the default title bar for pages on BnAbovePageActivity, with a back button that finishes
 * the activity and a title subclasses can change, plus a default loading view.
 */
package com.pririfen.seller.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;

/**
 * 具备默认的顶部(标题栏和返回按钮)。
 * <p>
 * 子类可以使用{@link #setTitleText(String)}方法动态的设置标题。
 */
public class AboveContentPageActivity extends BnAbovePageActivity implements View.OnClickListener {

    private TextView titleView;
    private View backButton;

    @Override
    public final View createAboveView() {
        final View result = View.inflate(this, R.layout.title_default_normal, null);
        // The back button is looked up inside the title_default view of the inflated layout.
        backButton = result.findViewById(R.id.title_default).findViewById(R.id.sdv_titlebar_backup);
        titleView = (TextView) findView(result, R.id.tv_titlebar_title);
        backButton.setOnClickListener(this);
        return result;
    }

    @Override
    public View createLoadingView() {
        return View.inflate(this, R.layout.loading_default, null);
    }

    /**
     * Works only after createAboveView has stored titleView.
     */
    protected void setTitleText(final String text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.sdv_titlebar_backup) {
            finish();
        }
    }
}
