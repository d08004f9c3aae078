/*
 * Binds BindMobileActivity's views for ButterKnife. bind looks up each required view by id in
 * source and casts it into the matching target field. It routes clicks on the two clear icons, the
 * send-code text and the next button to target.onViewClicked, which tells them apart by view id.
 * unbind runs the parent unbind first and then nulls the same six fields, so the activity holds
 * none of these view references afterwards. Both methods call the parent binder first, so the base
 * class's bindings are set up and torn down along with these.
 */
package com.pririfen.seller.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.base.AbstractTitleActivity$$ViewBinder;
import com.pririfen.seller.view.ShadowButton;

/**
* 绑定手机号
*/

public class BindMobileActivity$$ViewBinder<T extends BindMobileActivity> extends AbstractTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description when the layout lacks the id,
        // so every id bound here must exist in the activity's layout. castView fails the same way
        // when the view is not of the cast type.
        target.mEtAccountBindMobileInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_account_bind_mobile_input, "field 'mEtAccountBindMobileInput'"), R.id.et_account_bind_mobile_input, "field 'mEtAccountBindMobileInput'");
        View view135;
        view135 = (View) finder.findRequiredView(source, R.id.iv_account_bind_mobile_input_clear, "field 'mIvAccountBindMobileInputClear' and method 'onViewClicked'");
        target.mIvAccountBindMobileInputClear = (ImageView) finder.castView(view135, R.id.iv_account_bind_mobile_input_clear, "field 'mIvAccountBindMobileInputClear'");
        // Each listener captures the final target and passes the clicked view on.
        // DebouncingOnClickListener drops further clicks until a re-enable it posts runs on the
        // main thread, so a fast double tap reaches onViewClicked once.
        view135.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtAccountBindMobileCodeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_account_bind_mobile_code_input, "field 'mEtAccountBindMobileCodeInput'"), R.id.et_account_bind_mobile_code_input, "field 'mEtAccountBindMobileCodeInput'");
        View view136;
        view136 = (View) finder.findRequiredView(source, R.id.iv_account_bind_mobile_code_input_clear, "field 'mIvAccountBindMobileCodeInputClear' and method 'onViewClicked'");
        target.mIvAccountBindMobileCodeInputClear = (ImageView) finder.castView(view136, R.id.iv_account_bind_mobile_code_input_clear, "field 'mIvAccountBindMobileCodeInputClear'");
        view136.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view137;
        view137 = (View) finder.findRequiredView(source, R.id.tv_account_bind_mobile_send_code, "field 'mTvAccountBindMobileSendCode' and method 'onViewClicked'");
        target.mTvAccountBindMobileSendCode = (TextView) finder.castView(view137, R.id.tv_account_bind_mobile_send_code, "field 'mTvAccountBindMobileSendCode'");
        view137.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view138;
        view138 = (View) finder.findRequiredView(source, R.id.tv_account_bind_mobile_next, "field 'mTvAccountBindMobileNext' and method 'onViewClicked'");
        // The next control is cast to ShadowButton, so the layout must declare that view type at
        // this id.
        target.mTvAccountBindMobileNext = (ShadowButton) finder.castView(view138, R.id.tv_account_bind_mobile_next, "field 'mTvAccountBindMobileNext'");
        view138.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are cleared; the click listeners set in bind stay attached to the views.
        target.mEtAccountBindMobileInput = null;
        target.mIvAccountBindMobileInputClear = null;
        target.mEtAccountBindMobileCodeInput = null;
        target.mIvAccountBindMobileCodeInputClear = null;
        target.mTvAccountBindMobileSendCode = null;
        target.mTvAccountBindMobileNext = null;
    }
}
