/*
 * Bottom popup offering actions for a detected phone number or web address held in url. With
 * showSecond true, it shows call and SMS rows. Otherwise, the second row is hidden and the
 * remaining row opens the address. Rows start platform intents through the context passed in.
 * mActivity, when given, is used only to dim and restore the background in showPopupWindow.
 */
package com.pririfen.seller.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.TextClickSpanUtil;

public class PopWindowWeb extends PopupWindow implements View.OnClickListener{
	private Context 			conntext;
	private LinearLayout 		linearLayoutlink,linearLayoutcode,linearLayoutbody;
	private LinearLayout 		linearLayoutcancle,linearLayoutopen;
	private View 				convertView;
	private TextView 			textViewOpen,textViewLink,textViewCode;
	private Activity 			mActivity;
    private String url;
    private boolean showSecond;

	public PopWindowWeb(Context conntext, boolean showSecond, String url, Activity mActivity) {
    this.mActivity=mActivity;
    this.url=url;
    this.showSecond=showSecond;
	this.conntext = conntext;
	this.convertView = LayoutInflater.from(conntext).inflate(
				R.layout.pop_tel_view, null);
		initView();
        // The labels read "this may be a phone number", "call" and "send SMS" for the phone case,
        // or "this may be a web address" and "open link" for the address case.
        if(showSecond){
            linearLayoutlink.setVisibility(View.VISIBLE);
            textViewOpen.setText("这可能是一个电话号");
            textViewLink.setText("拨打电话");
            textViewCode.setText("发送短信");
        }else{
            linearLayoutlink.setVisibility(View.GONE);
            textViewOpen.setText("这可能是一个网址");
            textViewCode.setText("打开链接");
        }
		setListener();
		this.setContentView(this.convertView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		update();
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setAnimationStyle(R.style.popWindow_animation);
	}
	
	private void initView() {
		linearLayoutlink = convertView.findViewById(R.id.id_share_link);
		linearLayoutcode = (LinearLayout) convertView.findViewById(R.id.id_share_code);
		linearLayoutbody = (LinearLayout) convertView.findViewById(R.id.id_share_body);
		linearLayoutcancle	= convertView.findViewById(R.id.id_cancle);
		textViewCode 		= (TextView) convertView.findViewById(R.id.pop_code);
		textViewLink 		= (TextView) convertView.findViewById(R.id.pop_link);
		textViewOpen 		= convertView.findViewById(R.id.pop_openshop);
		 // A tap above the top of the body dismisses; returning false leaves the event unconsumed.
		 convertView.setOnTouchListener(new View.OnTouchListener() {  
	            @Override  
	            public boolean onTouch(View v, @NonNull MotionEvent event) {   
	                if(event.getY() < linearLayoutbody.getTop())
	                dismiss();
					return false;  
	            }  
	        });  
	}
	/**
	 * Dims the background to 0.5 when opening and restores 1.0 when this call closes the window;
	 * alpha is changed nowhere else in this class.
	 */
	public void showPopupWindow(View view) {
		if (!isShowing()) {
			showAtLocation(view, Gravity.BOTTOM, 0, 0);
			if(mActivity!=null){
			TextClickSpanUtil.backgroundAlpha(mActivity, 0.5f);
			}
		} else {
			dismiss();
			if(mActivity!=null){
			TextClickSpanUtil.backgroundAlpha(mActivity, 1.0f);
			}
		}		
	}
	private void setListener() {
		linearLayoutlink.setOnClickListener(this);
		linearLayoutcode.setOnClickListener(this);
		linearLayoutcancle.setOnClickListener(this);
		
	}
	@Override
	public void onClick(@NonNull View v) {
		if(v.getId()==R.id.id_cancle){
			this.dismiss();
		}else{
			// The same row ids mean different actions by mode. In phone mode the link row calls
			// and the code row starts an SMS. In address mode the link row is hidden and does
			// nothing, and the code row opens url.
			if(showSecond){
				switch (v.getId()) {
				case R.id.id_share_link:
					callPhone();
					this.dismiss();
					break;
				case R.id.id_share_code:
					// Opens messaging addressed to url with an empty body.
					sendSMS("");
					this.dismiss();
					break;
				default:
					break;
				}
			}else{
				switch (v.getId()) {
				case R.id.id_share_link:
					break;
				case R.id.id_share_code:
					openUrl();
					this.dismiss();
					break;
				default:
					break;
				}
			}
		}
	}
	 /**
	 * 短信
	 * @param content 字符串要发送的信息
	 */
	private void sendSMS(String content) {
           // url goes after the smsto: scheme, so "12345" becomes smsto:12345.
           Uri uri = Uri.parse("smsto:" + url);
           Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
           intent.putExtra("sms_body", content);
           conntext.startActivity(intent);
	 } 
	 /**
	 * 电话，号码取自 url
	 */
	private void callPhone() {
           Intent intent = new Intent(Intent.ACTION_CALL);
           // url is parsed as-is here, so for the call intent it must already carry its scheme,
           // such as tel:12345.
           Uri data = Uri.parse(url);
           intent.setData(data);
       	   // Without CALL_PHONE granted, the method returns without calling or asking for the
       	   // permission.
       	   if (ActivityCompat.checkSelfPermission(conntext,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		   }
           conntext.startActivity(intent);
	 } 
    /**
    * 网址，取自 url
    */
    private void openUrl() {
	  // ACTION_VIEW with the parsed url leaves the choice of handling app to the system.
	  Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      Uri content_url = Uri.parse(url);
      intent.setData(content_url);
      conntext.startActivity(intent);
    } 

}
