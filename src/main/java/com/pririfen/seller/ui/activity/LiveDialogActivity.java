/*
 * Dialog-style screen shown when a live broadcast ends, offering a return to the academy home or a
 * replay. onCreate sets the window up before the content, finds the views before setting text and
 * listeners, and reads the extras into url, intro and imgUrl before any click can use them. Both
 * buttons count a usage event through UmUtil and set UpdateContent's live_can_update flag to true
 * before leaving.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.WebUtil.UrlUtil;

/**
 * @desc 直播结束时的对话框
 *
 **/
public class LiveDialogActivity extends BaseActivity implements View.OnClickListener {

    protected TextView textViewLeft,textViewRight;
    protected TextView textViewTitle,textViewContent;
    protected  Intent mIntent;
    protected String url="";  //web路径
    protected String intro ="";   //H5页面标题简介
    protected String imgUrl="";   //H5页面标题图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.avtivity_global_dialog);
        // Touches outside the dialog window do not close it.
        setFinishOnTouchOutside(false);
        initView();
        getExtraValues();
        setText();
        setListener();
    }

    protected void initView(){
        textViewLeft= findViewById(R.id.live_info_left);
        textViewRight=(TextView)findViewById(R.id.live_info_right);
        textViewTitle= findViewById(R.id.live_info_title);
        textViewContent=(TextView)findViewById(R.id.live_info_content);
    }

    protected void setListener(){
        textViewRight.setOnClickListener(this);
        textViewLeft.setOnClickListener(this);
    }

    protected void setText(){
        textViewLeft.setText("回到学院首页");
        textViewContent.setText("直播回顾中可以看到全部内容");
        textViewTitle.setText("本次直播已经结束啦!");
        textViewRight.setText("去看回顾");
    }

    protected  void getExtraValues(){
        mIntent=getIntent();
        // Each extra replaces its empty-string default only when present, so any missing extra
        // leaves its field as "".
        if (mIntent.getStringExtra("webUrl")!=null){
            BLog.log("shareUrl", "revieweUrl 3:" + mIntent.getStringExtra("webUrl"));
            url=mIntent.getStringExtra("webUrl");
        }
        if (mIntent.getStringExtra("intro")!=null){
            intro=mIntent.getStringExtra("intro");
        }
        if (mIntent.getStringExtra("headimg")!=null){
            imgUrl=mIntent.getStringExtra("headimg");
        }
    }
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.live_info_left:
                UmUtil.UsedCount(this, R.string.um_live_gotoClassRoomHome);
                UpdateContent.getUpdateContent().update(UpdateContent.live_can_update,true);
                // This branch does not call finish() itself; closing is left to
                // finishMainTopActivities.
                DVDActivityManager.getInstance().finishMainTopActivities();
                break;
            case R.id.live_info_right:
                UmUtil.UsedCount(getApplicationContext(), R.string.um_see_review);
                UpdateContent.getUpdateContent().update(UpdateContent.live_can_update,true);
                 // startH5 runs before finish(), so the replay page is launched while this
                 // activity is still alive.
                 startH5();
                 finish();
                break;
            default:
                break;
        }
    }

    public void  startH5(){
        Intent intent=new Intent(this,LiveH5Activity.class);
        // The stored url goes through UrlUtil.generateUrl and is sent as "cururl", along with
        // intro, headimg and two boolean flags set to true.
        String shareUrl= UrlUtil.generateUrl(this,url);
        intent.putExtra("cururl",shareUrl);
        intent.putExtra("live_h5_flag",true);
        intent.putExtra("tolessonpage",true);
        intent.putExtra("intro",intro);
        intent.putExtra("headimg",imgUrl);
        startActivity(intent);
    }
}
