/*
 * Edits the shop name in one field that carries a LengthInputFilter built with 8, with a counter
 * such as "5/8" and a save button that depends on the trimmed text. detachView sends the trimmed
 * name through presenter.updateShopName, or shows a toast when nothing remains after trimming. The
 * current name arrives through uploadShopName, and every other upload, load and submit method is
 * empty. onCreateView builds the views and watcher once and reuses them afterwards. onResume moves
 * the cursor to the end once and shows the keyboard, and onDestroyView hides it.
 */
package com.pririfen.seller.profile.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.util.text.LengthInputFilter;
import com.pririfen.seller.view.SimpleTextWatcher;

public class MineEditShopNameFragment extends Fragment implements ProfileEditPresenter {

    private EditText input;
    private TextView tipView;

    private ProfileEditView presenter;
    private View rootView;
    /**
     * True until the first onResume that has an input field, so the cursor jump to the end happens
     * once per instance.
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
        // An input of only spaces trims to "", so the toast is shown instead of an update.
        if (text.length() <= 0) {
            // show toast of default content is empty
            ToastUtils.showLongResource(R.string.default_content_is_empty);
        } else {
            // request update
            if (this.presenter != null) {
                this.presenter.updateShopName(text);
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
        // setText fires the watcher, so the counter and the save button follow the loaded name.
        this.input.setText(shopName);
    }

    @Override
    public void uploadShopIntro(String shopIntro) {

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
        if (this.rootView == null) {
            // Reached only when no view exists yet. The later branch skips this step, so the
            // watcher is never added twice.
            this.rootView = inflater.inflate(R.layout.fragment_mine_edit_shop_name, container, false);
            this.input = this.rootView.findViewById(R.id.et_mine_edit_shop_name);
            this.tipView = this.rootView.findViewById(R.id.tv_mine_edit_shop_name_tip);
            this.input.setFilters(new InputFilter[]{new LengthInputFilter(8)});
            this.input.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    final StringBuilder builder = new StringBuilder();
                    // The counter counts raw characters while the save check below trims. For
                    // example, "  " shows "2/8" with save disabled.
                    builder.append(s.length()).append("/8");

                    MineEditShopNameFragment.this.tipView.setText(builder.toString());

                    // check is enable to save
                    if (MineEditShopNameFragment.this.presenter != null) {
                        // Trimming here matches detachView, so save is enabled only for text that
                        // detachView would accept.
                        MineEditShopNameFragment.this.presenter.setSaveBtnEnable(s.toString().trim().length() > 0);
                    }
                }
            });

        } else {
            // A reused rootView is detached from its old parent before the new container adds it.
            ViewUtilsKt.removeFromParent(this.rootView);
        }
        if (null != this.presenter) {
            // start is called on every view creation, including the reused case.
            this.presenter.start();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers a fragment whose view was never built.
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
                // Moves the cursor after the last character of the loaded name.
                this.input.setSelection(this.input.getText().length());
            }

            // show input panel
            KeyboardUtils.showSoftInput(this.input);
        }
    }
}
