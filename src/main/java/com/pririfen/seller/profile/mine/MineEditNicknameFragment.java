/*
 * Edits the nickname in one text field that carries a LengthInputFilter built with 8. A live
 * counter such as "3/8" sits beside it, and the save button is enabled whenever the field is
 * non-empty. Saving happens in detachView, which sends the trimmed text through
 * presenter.updateNickname or shows a toast when the text trims to nothing. The current value
 * arrives through uploadAvatar, and the other upload, load and submit methods do nothing. onResume
 * moves the cursor to the end once and raises the keyboard, and onDestroyView hides it.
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

public class MineEditNicknameFragment extends Fragment implements ProfileEditPresenter {
    /**
     * input and tipView are looked up once, when rootView is first built, and reused on every
     * later onCreateView.
     */
    private EditText input;
    private TextView tipView;

    private ProfileEditView presenter;
    private View rootView;
    /**
     * Stays true until the first onResume that finds input. The cursor is therefore moved to the
     * end only once per instance, and later resumes keep wherever the user left it.
     */
    private boolean selectionPending = true;

    @Override
    public void attachView(ProfileEditView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadPersonalInfo() {
        // do nothing
    }

    @Override
    public void submit() {
        // do nothing
    }

    @Override
    public void detachView() {
        // check input length
        final String text = this.input.getText().toString().trim();
        // Trimming first means input such as "   " counts as empty: a toast is shown and no update
        // is sent.
        if (text.length() <= 0) {
            // show toast of default content is empty
            ToastUtils.showLongResource(R.string.default_content_is_empty);
        } else {
            // request update
            if (this.presenter != null) {
                this.presenter.updateNickname(text);
            }
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isHidden();
    }

    @Override
    public void uploadAvatar(String filePath) {
        // setText fires the watcher, so the counter and the save button state are refreshed for
        // the loaded value.
        this.input.setText(filePath);
    }

    @Override
    public void uploadHead(String filePath) {
        // do nothing
    }

    @Override
    public void uploadShopName(String shopName) {
        // do nothing
    }

    @Override
    public void uploadShopIntro(String shopIntro) {
        // do nothing
    }

    @Override
    public void uploadShopDomain(String shopDomain) {
        // do nothing
    }

    @Override
    public void uploadShopBackground(String filePath) {
        // do nothing
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.rootView == null) {
            // Only the first call inflates the layout and adds the watcher. Reusing rootView
            // afterwards keeps a second watcher from stacking onto the same field.
            this.rootView = inflater.inflate(R.layout.fragment_mine_edit_nickname, container, false);
            this.input = this.rootView.findViewById(R.id.et_mine_edit_nickname);

            this.tipView = this.rootView.findViewById(R.id.tv_mine_edit_nickname_tip);

            // set input filter
            this.input.setFilters(new InputFilter[]{new LengthInputFilter(8)});
            // set input listener
            this.input.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    final StringBuilder builder = new StringBuilder();
                    // The count uses the untrimmed length, so "ab " shows "3/8".
                    builder.append(s.length()).append("/8");

                    // set tip view
                    MineEditNicknameFragment.this.tipView.setText(builder.toString());

                    // check is enable to save
                    if (MineEditNicknameFragment.this.presenter != null) {
                        // The length checked here is untrimmed, so a field holding only spaces
                        // enables save. detachView still trims before deciding whether to send the
                        // text.
                        MineEditNicknameFragment.this.presenter.setSaveBtnEnable(s.toString().length() > 0);
                    }
                }
            });

        } else {
            // A reused rootView must leave its old parent before the new container can add it.
            ViewUtilsKt.removeFromParent(this.rootView);
        }
        if (null != this.presenter) {
            // start runs on every onCreateView, including the ones that reuse the view.
            this.presenter.start();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //隐藏软键盘
        if (null != this.input) {
            // input is still null if onCreateView never ran, hence the guard.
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
                // A selection index equal to the text length puts the cursor after the last
                // character.
                this.input.setSelection(this.input.getText().length());
            }

            // show input panel
            KeyboardUtils.showSoftInput(this.input);
        }
    }
}
