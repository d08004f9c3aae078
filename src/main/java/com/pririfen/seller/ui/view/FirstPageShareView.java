/*
 * Bottom share popup that labels its rows from a list of IndexShareInfo entries and reports row
 * taps to an IPopupWindowOnClick listener. The constructor inflates the layout and looks up and
 * wires the rows in initView. It then labels the rows by entry type. A type-1 entry also decides
 * whether the link row is shown, and that visibility later decides both which row gets the type-2
 * label and which id a tap on the open row reports. A tap on any row, cancel included, dismisses
 * the window afterwards.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.home.IndexShareInfo;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;

import java.util.List;

public class FirstPageShareView extends PopupWindow implements View.OnClickListener{
	private TextView 			textViewOpen,textViewLink,textViewCode;
	private IPopupWindowOnClick iPopupWindowOnClick;
	private LinearLayout 		linearLayoutlink,linearLayoutcode,linearLayoutbody;
	private LinearLayout 		linearLayoutcancle,linearLayoutopen;
	private Context 			context;
	private View 				convertView;
	
	public FirstPageShareView(@NonNull Context context, @NonNull List<IndexShareInfo> indexShareInfoList) {
		this.context = context;
		this.convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_firstshare, null);
		initView();
		// Entries are applied in list order, and a type-2 entry reads the link row's visibility at
		// that moment, so where its label lands depends on whether a type-1 entry came first.
		// Example: [type 1 with showSpread true and name "A", type 2 with name "B"] gives the open
		// row "A" and a visible link row "B". With showSpread false, the link row is hidden and
		// "B" goes on the open row. Later entries of the same type overwrite earlier labels.
		for(int i = 0 ; i < indexShareInfoList.size();i++){
			if(indexShareInfoList.get(i).getType() == 1){
				if(indexShareInfoList.get(i).isShowSpread()){
					textViewOpen.setText(indexShareInfoList.get(i).getName());
					linearLayoutlink.setVisibility(View.VISIBLE);
				}else{
					linearLayoutlink.setVisibility(View.GONE);
				}
			}else if(indexShareInfoList.get(i).getType() == 2){
				if (linearLayoutlink.getVisibility() == View.VISIBLE){
					textViewLink.setText(indexShareInfoList.get(i).getName());
				}else{
					textViewOpen.setText(indexShareInfoList.get(i).getName());
				}
			}else if(indexShareInfoList.get(i).getType() == 3){
				textViewCode.setText(indexShareInfoList.get(i).getName());
			}
		}
		
		this.setContentView(this.convertView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Full height lets the root view receive taps above the body, which the touch listener in
		// initView turns into a dismiss.
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		update();
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setAnimationStyle(R.style.popWindow_animation);
	}
	
	
	private void initView(){
		linearLayoutlink 	  = convertView.findViewById(R.id.id_share_link);
		linearLayoutcode 	  = (LinearLayout) convertView.findViewById(R.id.id_share_code);
		linearLayoutbody      = (LinearLayout) convertView.findViewById(R.id.id_share_body);
		linearLayoutcancle    = convertView.findViewById(R.id.id_cancle);
		linearLayoutopen 	  = (LinearLayout) convertView.findViewById(R.id.id_share_open);
		textViewCode          = (TextView) convertView.findViewById(R.id.pop_code);
		textViewLink		  = (TextView) convertView.findViewById(R.id.pop_link);
		textViewOpen          = convertView.findViewById(R.id.pop_openshop);
		
		linearLayoutlink.setOnClickListener(this);
		linearLayoutcode.setOnClickListener(this);
		linearLayoutcancle.setOnClickListener(this);
		linearLayoutopen.setOnClickListener(this);
		
		// A touch above the top of the body dismisses the window; returning false leaves the event
		// unconsumed.
		convertView.setOnTouchListener(new View.OnTouchListener() {  
	        @Override  
	        public boolean onTouch(View v, @NonNull MotionEvent event) {   
	            if(event.getY() < linearLayoutbody.getTop())
	            dismiss();
				return false;  
	        }  
	    });

	}
	
	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
		case R.id.id_share_link:
			if (iPopupWindowOnClick != null) {
				iPopupWindowOnClick.popupWindowOnclick(R.id.id_share_link);
			}
			break;
		case R.id.id_share_code:
			if (iPopupWindowOnClick != null) {
				iPopupWindowOnClick.popupWindowOnclick(R.id.id_share_code);
			}
			break;
		case R.id.id_share_open:
			if (iPopupWindowOnClick != null) {
				// When the link row is hidden, the open row carries the type-2 label, so a tap on
				// it reports the link id instead.
				if(linearLayoutlink.getVisibility() == View.VISIBLE)
				iPopupWindowOnClick.popupWindowOnclick(R.id.id_share_open);
				else
					iPopupWindowOnClick.popupWindowOnclick(R.id.id_share_link);
			}
			break;
		default:
			break;
		}
		this.dismiss();

	}

	
	/**
	 * Toggles the window: it shows at the bottom of the given view's window, or dismisses if
	 * already showing.
	 */
	public void showPopupWindow(View view) {
		if (!isShowing()) {
			showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			dismiss();
		}
	}
	
	public void setIPopupWindowClick(IPopupWindowOnClick iPopupWindowOnClick) {
		this.iPopupWindowOnClick = iPopupWindowOnClick;
	}

	
	
}
