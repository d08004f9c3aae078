/*
 * Screen that takes a typed web address or command and hands it to WebUrlUtil.openLink, with a
 * back icon that closes the page. onCreate sets the layout before initView looks up the views, and
 * the activity itself is the click listener for both buttons.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.web.util.WebUrlUtil;

public class NativeExecuteActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private EditText inputEdit;
    private BnRoundLayout executeButton;
    /**
     * 初始化view
     */
    private void initView(){
        backButton = findViewById(R.id.iv_command_test_title_back);
        backButton.setOnClickListener(this);
        inputEdit = findViewById(R.id.et_native_input);

        executeButton = findViewById(R.id.bn_native_execute);
        executeButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(R.id.bn_native_execute == v.getId()){
            // The emptiness check runs on the untrimmed text, so input made only of spaces passes
            // and reaches openLink as an empty string after trim; truly empty input only shows a
            // toast.
            if(!TextUtils.isEmpty(inputEdit.getText())){
                WebUrlUtil.openLink(this, inputEdit.getText().toString().trim());
            }else{
                // 提示
                ToastUtils.showLong("请输入要执行的网址或命令");
            }
        }else if(R.id.iv_command_test_title_back == v.getId()){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_execute);
        initView();
    }
}
