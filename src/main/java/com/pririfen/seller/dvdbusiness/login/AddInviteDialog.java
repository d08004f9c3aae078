/*
 * Dialog where a user enters an invite code during login, bound to the DVDLoginActivity that
 * opened it. Confirm hands the trimmed code to that activity's addInviteCode, and skip cancels the
 * dialog and goes straight into the app through intoAppDirect. The toggle shows or hides a tip
 * section and keeps its own selected state in step with it.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

public class AddInviteDialog extends Dialog implements View.OnClickListener {

    private final EditText codeInput;
    private final DVDLoginActivity loginActivity;
    private final View tipLayout;
    private final View inviteRuleLayout;
    private final View expandIcon;

    public AddInviteDialog(DVDLoginActivity loginActivity) {
        super(loginActivity, R.style.DVDDialog);
        this.loginActivity = loginActivity;
        setContentView(R.layout.dialog_add_invite);
        findViewById(R.id.tv_add_inviter_confirm).setOnClickListener(this);
        findViewById(R.id.tv_add_inviter_jump).setOnClickListener(this);
        findViewById(R.id.ll_add_inviter_tip_toggle).setOnClickListener(this);
        expandIcon = findViewById(R.id.iv_add_inviter_expand);
        inviteRuleLayout = findViewById(R.id.brl_add_inviter);
        tipLayout = findViewById(R.id.ll_add_inviter_tip);
        codeInput = findViewById(R.id.et_account_add_invite_code);
        // The tip starts hidden, so the toggle's first tap opens it and marks the toggle selected.
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_inviter_tip_toggle:
                boolean tipVisible = tipLayout.getVisibility() == View.VISIBLE;
                if (tipVisible) {
                    v.setSelected(false);
                    tipLayout.setVisibility(View.GONE);
                } else {
                    v.setSelected(true);
                    tipLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_add_inviter_confirm:
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // instead; a real code goes to addInviteCode while the dialog stays open.
                String codeString = codeInput.getText().toString().trim();
                if (codeString.length() > 0) {
                    loginActivity.addInviteCode(codeString);
                } else {
                    ToastUtils.showLongResource(R.string.inviter_input_code_please);
                }
                break;
            case R.id.tv_add_inviter_jump:
                cancel();
                loginActivity.intoAppDirect();
                break;
        }
    }
}
