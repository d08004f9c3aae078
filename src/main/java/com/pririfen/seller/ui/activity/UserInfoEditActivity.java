/*
 * Builds the title bar of the user-editing page and routes clicks on the back icon and the edit
 * label to this activity's onClick. That method matches both ids but takes no action for either.
 */
package com.pririfen.seller.ui.activity;

import android.view.View;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;

/**
 * 用户编辑
 */
public class UserInfoEditActivity extends BnAbovePageActivity implements View.OnClickListener {

    @Override
    public View createAboveView() {
        View rootView = View.inflate(getApplicationContext(), R.layout.layout_userinfo_titlebar, null);
        ViewUtilsKt.setClickListenerById(rootView, R.id.id_user_title_back_iv, this);
        ViewUtilsKt.setClickListenerById(rootView, R.id.id_edit_tv, this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.id_user_title_back_iv:
                break;
            case R.id.id_edit_tv:
                break;
            default:
                break;
        }
    }


}
