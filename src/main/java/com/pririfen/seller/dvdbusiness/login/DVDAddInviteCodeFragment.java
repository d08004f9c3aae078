/*
 * Fragment for entering an invitation code inside DVDLoginActivity. It builds its view once and
 * reuses it, enables the complete button only while the trimmed input is non-empty, and hands the
 * trimmed code to the activity's addInviteCode. The keyboard opens on resume and closes on pause.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.view.SimpleTextWatcher;

/**
 * 补充邀请码
 */

public class DVDAddInviteCodeFragment extends Fragment {
    private View rootView;
    private EditText inviteCodeInput;
    private View clearButton;
    private View completeButton;
    private DVDLoginActivity loginActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a DVDLoginActivity; onDetach
        // clears the reference again.
        loginActivity = (DVDLoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused view must leave its old parent before the container adds it again, or
            // adding it would fail.
            ViewUtilsKt.removeFromParent(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_account_add_invite_code, container, false);
            inviteCodeInput = rootView.findViewById(R.id.et_account_add_invite_code);
            clearButton = rootView.findViewById(R.id.iv_account_add_invite_code_clear);
            completeButton = rootView.findViewById(R.id.btn_add_invite_code_complete);

            inviteCodeInput.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Because the input is trimmed, text of only spaces such as "  " keeps the
                    // clear button hidden and the complete button disabled.
                    if (inviteCodeInput.getText().toString().trim().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        completeButton.setEnabled(true);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                        completeButton.setEnabled(false);
                    }
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteCodeInput.setText("");
                }
            });
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After onDetach the reference is null and the tap does nothing.
                    if (null != loginActivity) {
                        loginActivity.addInviteCode(inviteCodeInput.getText().toString().trim());
                    }
                }
            });

            // The watcher fires only on changes, so the empty starting state is set here.
            completeButton.setEnabled(false);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loginActivity != null) {
            // Hiding the keyboard needs the activity, so it is skipped once the fragment is
            // detached.
            KeyboardUtils.hideKeyboardAndClearFocus(loginActivity);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (inviteCodeInput != null) {
            KeyboardUtils.showSoftInput(inviteCodeInput);
        }
    }
}
