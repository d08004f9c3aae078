/*
 * Wraps an inflated title-bar view for IContentTitleBar, looking up its back icon, title and right
 * text children once in the constructor and exposing them through fields and getters.
 */
package com.pririfen.seller.ui.part;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IContentTitleBar;

public class HappyNewYearTitleBar implements IContentTitleBar {
    public View titleBar;
    public ImageView ic_backup;
    public TextView tv_title;
    public TextView tv_right;

    @Override
    public View getTitleBar() {
        return titleBar;
    }

    public ImageView getIc_backup() {
        return ic_backup;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public HappyNewYearTitleBar(@NonNull View titleBar) {
        // Assigned before the lookups because findChildView searches within titleBar.
        this.titleBar = titleBar;
        ic_backup = findChildView(R.id.ic_backup);
        tv_title = findChildView(R.id.tv_title);
        tv_right = findChildView(R.id.tv_right);
    }

    @NonNull
    private <T extends View> T findChildView(@IdRes int id) {
        // The return type is inferred from the field being assigned, so a child of another view
        // class throws ClassCastException there.
        return titleBar.findViewById(id);
    }
}
