/*
 * Edits one text value for a settings screen: intent extras give the label texts, the starting
 * text and an input type, and confirming returns the trimmed text. The "MULTILINE" type shows the
 * multiline field instead of the single-line one and hides the bottom label. initView reads
 * textType, so getExtraValues must run before it. On confirm, empty input is refused with a toast;
 * otherwise the text goes back under "RETEXT" with result code 100.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.ToastCommom;

/**
 * 设置 - 修改/编辑页面
 */

public class ReTextActivity extends BranchNormalActivity {
    private TextView tv_titlebar_backup; // 返回
    private TextView tv_titlebar_title; // 标题
    private TextView tv_titlebar_ok; // 确定
    private TextView tv_retext_leftsign; // 左边的标识
    private TextView tv_retext_bottomsign; // 底边的标识
    private EditText et_retext; // 输入框
    private EditText et_retext_multiline; // 做多行输入框
    private ImageView ic_clear; // 清除

    private CharSequence title; // 标题
    private CharSequence leftSign; // 标识
    private CharSequence bottomSign;// 底边的标识
    private String reText; // 内容
    /**
     * Callers pass this value as the "RETEXT_TYPE" extra to get the multiline field.
     */
    public static final String TEXT_TYPE_MULTILINE = "MULTILINE"; // 多行
    private  String textType; // 输入类型

    @Override
    public void getExtraValues() {
        leftSign = LocalUtil.getStringPostFromIntent(getIntent(), "LEFTSIGN");
        bottomSign = LocalUtil.getStringPostFromIntent(getIntent(), "BOTTOMSIGN");
        reText = LocalUtil.getStringPostFromIntent(getIntent(), "RETEXT");
        textType = LocalUtil.getStringPostFromIntent(getIntent(), "RETEXT_TYPE");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_retext);
        View fl_titlebar = findViewById(R.id.fl_titlebar);
        tv_titlebar_backup = fl_titlebar.findViewById(R.id.tv_titlebar_backup);
        tv_titlebar_title = fl_titlebar.findViewById(R.id.tv_titlebar_title);
        tv_titlebar_ok = fl_titlebar.findViewById(R.id.tv_titlebar_ok);
        tv_retext_leftsign = findViewById(R.id.tv_retext_leftsign);
        tv_retext_bottomsign = findViewById(R.id.tv_retext_bottomsign);
        et_retext = findViewById(R.id.et_retext);
        et_retext_multiline = findViewById(R.id.et_retext_multiline);
        ic_clear = findViewById(R.id.ic_clear);
        et_retext_multiline.setText(bottomSign);
        // A null type or any other value keeps the single-line field and shows the bottom label.
        if (textType !=null && textType.equals(TEXT_TYPE_MULTILINE)) {
            et_retext.setVisibility(View.GONE);
            et_retext_multiline.setVisibility(View.VISIBLE);
            tv_retext_bottomsign.setVisibility(View.GONE);
        } else {
            tv_retext_bottomsign.setVisibility(View.VISIBLE);
        }
        tv_titlebar_backup.setVisibility(View.VISIBLE);
        tv_titlebar_title.setVisibility(View.VISIBLE);
        tv_titlebar_ok.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        tv_titlebar_backup.setOnClickListener(this);
        tv_titlebar_ok.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_titlebar_title.setText(title);
        tv_titlebar_backup.setText("");
        tv_titlebar_ok.setText("");
        tv_retext_leftsign.setText(leftSign);
        tv_retext_bottomsign.setText(bottomSign);
        et_retext.setText(reText);

    }

    @Override
    public void onClick(View v) {
        // Compares view references, so only the exact fields found in initView match.
        if (v == tv_titlebar_backup) {
            finish();
        } else if (v == tv_titlebar_ok) {
            String nowRetext;
            // Reads whichever field the type made visible; the hidden field's text is ignored.
            if (textType != null && textType.equals(TEXT_TYPE_MULTILINE)) {
                nowRetext = et_retext_multiline.getText().toString().trim();
            } else  {
                nowRetext = et_retext.getText().toString().trim();
            }
            // Empty input after trimming leaves the screen open with no result set.
            if (checkUp(nowRetext)) return;
            // Reuses the launching intent, so the caller gets its own extras back with "RETEXT"
            // replaced by the edited text.
            Intent intent = getIntent();
            intent.putExtra("RETEXT", nowRetext);
            // The result code is 100, not RESULT_OK, so callers must check for 100.
            setResult(100, intent);
            finish();
        } else if (v == ic_clear) {
            // Clears both fields whichever one is visible.
            et_retext.setText("");
            et_retext_multiline.setText("");
        }
    }

    /**
     * Returns true when the input must be refused. For example "   " trims to "", which shows the
     * toast and returns true.
     */
    private boolean checkUp(String nowRetext) {
        if (TextUtils.isEmpty(nowRetext)) {
            ToastCommom.createToastConfig().ToastShow(this, "输入内容不能为空");
            return true;
        }
        return false;
    }
}
