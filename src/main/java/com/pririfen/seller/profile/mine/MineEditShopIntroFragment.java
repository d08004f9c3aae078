/*
 * Edits the shop intro in a single scrollable field that has no length filter. The save button is
 * enabled only while the trimmed text is non-empty. On detachView, the trimmed text goes to
 * presenter.updateShopIntro, or a toast appears when the text is empty after trimming. The current
 * intro arrives through uploadShopIntro, and the other upload, load and submit methods do nothing.
 * The view, cursor and keyboard handling match the nickname editor: one root view is reused, the
 * cursor moves to the end once, and the keyboard is shown on resume and hidden on view
 * destruction.
 */
package com.pririfen.seller.profile.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.view.SimpleTextWatcher;

public class MineEditShopIntroFragment extends Fragment implements ProfileEditPresenter {

    private EditText input;
    private ProfileEditView presenter;
    private View rootView;
    /**
     * Cleared on the first onResume so the cursor is pushed to the end only once per instance.
     */
    private boolean selectionPending = true;

    @Override
    public void attachView(ProfileEditView presenter) {
        this.presenter = presenter;

    }

    @Override
    public void loadPersonalInfo() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void detachView() {
        // check input length
        final String text = this.input.getText().toString().trim();
        // Whitespace-only input trims to length 0, so it gets the toast and no update is sent.
        if (text.length() <= 0) {
            // show toast of default content is empty
            ToastUtils.showLongResource(R.string.default_content_is_empty);
        } else {
            // request update
            if (this.presenter != null) {
                this.presenter.updateShopIntro(text);
            }
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isHidden();
    }

    @Override
    public void uploadAvatar(String filePath) {

    }

    @Override
    public void uploadHead(String filePath) {

    }

    @Override
    public void uploadShopName(String shopName) {

    }

    @Override
    public void uploadShopIntro(String shopIntro) {
        // Setting the text fires the watcher, so the save button matches the loaded intro.
        this.input.setText(shopIntro);
    }

    @Override
    public void uploadShopDomain(String shopDomain) {

    }

    @Override
    public void uploadShopBackground(String filePath) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the watcher happen once, and a reused rootView keeps the single watcher it
        // already has.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_mine_edit_shop_intro, container, false);
            this.input = this.rootView.findViewById(R.id.et_mine_edit_shop_intro);
            // ScrollingMovementMethod lets the field scroll through text longer than its visible
            // height.
            this.input.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.input.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (MineEditShopIntroFragment.this.presenter != null) {
                        // Trimmed, so a field that holds only spaces leaves save disabled, which
                        // matches the check in detachView.
                        MineEditShopIntroFragment.this.presenter.setSaveBtnEnable(s.toString().trim().length() > 0);
                    }
                }
            });
        } else {
            // Detaching from the old parent lets the container accept the reused view.
            ViewUtilsKt.removeFromParent(this.rootView);
        }
        if (null != this.presenter) {
            this.presenter.start();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // input is null if the view was never created.
        if (this.input != null) {
            //隐藏软键盘
            KeyboardUtils.hideSoftInputFromView(this.input);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.input != null) {
            // move cursor to end
            if (this.selectionPending) {
                this.selectionPending = false;
                // Index equals text length, so the cursor sits after the last character.
                this.input.setSelection(this.input.getText().length());
            }

            // show input panel
            KeyboardUtils.showSoftInput(this.input);
        }
    }
}
