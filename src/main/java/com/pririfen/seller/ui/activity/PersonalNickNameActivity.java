/*
 * Edits a nickname passed in under "NICKNAME" and returns it. OK with non-blank trimmed text
 * returns 100, with the launching intent carrying the new name. Back, or OK with blank text,
 * returns 101, and the clear icon only empties the field.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;

public class PersonalNickNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_personalinfo_name;
	private ImageView ic_clear;// 清除
	private TextView tv_titlebar_backup;
	private TextView tv_titlebar_title;
	private TextView tv_titlebar_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo_name);
		intitView();
		getTitleBarViews();
		// getExtras is used without a null check, so the launcher must supply extras.
		String nickName = getIntent().getExtras().getString("NICKNAME");
		et_personalinfo_name.setText(nickName);
		// Listeners come after getTitleBarViews, which fills these fields; in the other order they
		// would still be null.
		tv_titlebar_backup.setOnClickListener(this);
		tv_titlebar_ok.setOnClickListener(this);
		ic_clear.setOnClickListener(this);

	}

	public void intitView() {
		et_personalinfo_name = findViewById(R.id.et_personalinfo_name);
		ic_clear = findViewById(R.id.ic_clear);
	}

	private void getTitleBarViews() {
		View titleBar = findViewById(R.id.fl_titlebar);
		tv_titlebar_backup = titleBar.findViewById(R.id.tv_titlebar_backup);
		tv_titlebar_title = titleBar.findViewById(R.id.tv_titlebar_title);
		tv_titlebar_ok = titleBar.findViewById(R.id.tv_titlebar_ok);
		tv_titlebar_title.setText("修改昵称");
		setTitleVisible(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		// Stays null for the back button, so that click falls through to result 101.
		String nickName = null;
		if (v == ic_clear) {
			et_personalinfo_name.setText("");
		} else {
			if (v == tv_titlebar_ok) {
				// Trimmed first, so "  Bob " yields "Bob", and input of only spaces becomes empty
				// and gives 101.
				nickName = reviewNickName(et_personalinfo_name.getText().toString().trim());
			}
			if (nickName != null && nickName.length() != 0) {
				// The launching intent is reused, with its NICKNAME extra replaced by the edited
				// name.
				setResult(100, getIntent().putExtra("NICKNAME", nickName));
				finish();
			} else {
				setResult(101);
				finish();
			}
		}
	}

	@Nullable
	private String reviewNickName(@Nullable String nickName) {
		if (nickName == null || nickName.length() <= 0) {
			return null;
		}
		return nickName;
	}

	private void setTitleVisible(int type) {
		tv_titlebar_backup.setVisibility(type);
		tv_titlebar_title.setVisibility(type);
		tv_titlebar_ok.setVisibility(type);
	}
}
