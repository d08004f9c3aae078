/*
 * Shows a two-button dialog whose text comes from the ContentOptions given to the constructor and
 * whose title and button colors come from chained setters. The setters only store values, and
 * initView copies everything into the views once during onCreate, so they must be called before
 * the dialog is first shown. Empty texts hide their views, button widths are weighted by label
 * length, and clicks on the right or left button go to the subclass's okClickCallBack or
 * cancelClickCallBack.
 */
package com.pririfen.seller.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

public abstract class DefaultDialog extends BaseDialog implements View.OnClickListener {

    /**左侧按钮*/
    private TextView cancle_btn;
    /**右侧按钮*/
    private TextView right_btn;
    /**内容*/
    private TextView content_text;
    /**标题*/
    private TextView title_text;
    /**标题*/
    private String title;
    /**左侧内容字体颜色*/
    private int leftColor = 0;
    /**右侧字体颜色*/
    private int rightColor = 0;
    /**配置内容*/
    private ContentOptions contentOptions;

    /**
     * The options object is kept as given and is read only when initView builds the views.
     */
    public DefaultDialog(Context context, ContentOptions contentOptions) {
        super(context);
        this.contentOptions = contentOptions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because findViewById looks the views up in the
        // layout inflated here.
        setContentView(R.layout.default_dialog_layout);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        cancle_btn = ((TextView)findViewById(R.id.cancle_btn));
        right_btn = ((TextView)findViewById(R.id.right_btn));
        content_text = ((TextView)findViewById(R.id.content_text));
        title_text = ((TextView)findViewById(R.id.title_text));

        // A null or empty text sets its view to GONE, so a dialog can show one button, two buttons
        // or none.
        cancle_btn.setVisibility(TextUtils.isEmpty(contentOptions.getLeftBtn())?View.GONE:View.VISIBLE);
        right_btn.setVisibility(TextUtils.isEmpty(contentOptions.getRightBtn())?View.GONE:View.VISIBLE);
        content_text.setVisibility(TextUtils.isEmpty(contentOptions.getContent())?View.GONE:View.VISIBLE);
        title_text.setVisibility(!TextUtils.isEmpty(title)?View.VISIBLE:View.GONE);

        content_text.setText(contentOptions.getContent());
		cancle_btn.setText(contentOptions.getLeftBtn());
		right_btn.setText(contentOptions.getRightBtn());
        title_text.setText(title);

        // A color of 0 is treated as unset, and the button keeps the text color from the layout.
        if (leftColor!=0){
			cancle_btn.setTextColor(leftColor);
        }

        if (rightColor!=0){
			right_btn.setTextColor(rightColor);
        }

		// Width 0 plus a weight gives each button a share of the row; the weight is the label
		// length, but never less than 3. For example, a left label of 6 characters and a right
		// label of 2 give weights 6 and 3, so the left button gets two thirds of the width.
		LinearLayout.LayoutParams clLp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, contentOptions.getLeftBtn().length()<3? 3: contentOptions.getLeftBtn().length());
		cancle_btn.setLayoutParams(clLp);

		LinearLayout.LayoutParams rlLp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, contentOptions.getRightBtn().length()<3? 3: contentOptions.getRightBtn().length());
		right_btn.setLayoutParams(rlLp);

		cancle_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);

    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return this
     */
    public DefaultDialog setTitle(String title) {
        // Stored only; after the dialog has been created this no longer changes the shown title.
        this.title = title;
        return  this;
    }

    /**
     * 左侧字体颜色
     * @param leftColor 左侧字体颜色
     * @return this
     */
    public DefaultDialog setLeftTextColor(int leftColor){
        this.leftColor = leftColor;
        return this;
    }

    /**
     * 右侧字体颜色
     * @param rightColor 右侧字体颜色
     * @return this
     */
    public DefaultDialog setRightTextColor(int rightColor){
        this.rightColor= rightColor;
        return this;
    }

    /**
     * 拦截返回键
     * @return this
     */
    public DefaultDialog setInterceptBackListener(){
        // Returning true consumes every back-key event, press and release alike, so the back key
        // never closes the dialog whatever setMyCancelable was given.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
              return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return this;
    }

    /**
     * 设置是否可以通过按键取消
     * @param flag 设置是否可以通过按键取消
     * @return this
     */
    public DefaultDialog setMyCancelable(boolean flag){
        this.setCancelable(flag);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id, so any other view that uses this listener does nothing.
        if (id == R.id.right_btn){
            okClickCallBack();
        }if (id == R.id.cancle_btn){
            cancelClickCallBack();
        }
    }

    /**
     * 确定方法
     */
    public abstract void okClickCallBack();

    /**
     * 取消方法
     */
    public abstract void cancelClickCallBack();
}
