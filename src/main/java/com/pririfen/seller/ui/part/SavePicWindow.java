/*
 * Shows a full-screen popup from the bottom offering one option, which saves an image.
 * showPopupWindow records the image URL and toggles the popup. Tapping the option row downloads
 * that URL through FileDownLoad and closes the popup; the cancel text or a touch above the content
 * panel only closes it. The inner adapter reads the outer list, context and mImgUrl, so
 * showPopupWindow must set the URL before a row is tapped.
 */
package com.pririfen.seller.ui.part;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.download.FileDownLoad;
import com.pririfen.seller.httpV3.download.ImagesDownloadListener;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SavePicWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private List<String> list;
    private View conentView;
    private LinearLayout contentLinearLayout;
    private String mImgUrl;

    public SavePicWindow(@NonNull Context context) {
        // The application context is kept so the popup does not hold the caller's context; the
        // passed context is still used once, for inflation.
        this.context=context.getApplicationContext();
        list=new ArrayList<>();
        list.add("保存图片");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_dvd, null);
        initView();

        // 设置PopupWindow的View
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A zero ARGB value gives a fully transparent background behind the full-screen content.
        ColorDrawable cd = new ColorDrawable(0x0000000);
        this.update();
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView(){
        ListView listView = findChildView(R.id.lv_popupwindow);
        TextView tv_cancel = findChildView(R.id.tv_cancel);
        contentLinearLayout = findChildView(R.id.ll_content_popupwindow);

        PopupwindowAdapter adapter=new PopupwindowAdapter(list);
        listView.setAdapter(adapter);
        tv_cancel.setOnClickListener(this);
        (conentView).setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, @Nullable MotionEvent event) {

                // Touches above the panel's top edge count as outside taps; returning false leaves
                // the event to normal dispatch.
                if(event!=null && event.getY()<contentLinearLayout.getTop()){
                    //点击消失
                    dismiss();
                }

                return false;
            }
        });

    }

    @NonNull
    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(int resId) {
        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // result is assigned.
        return (T) conentView.findViewById(resId);
    }

    public void showPopupWindow(View parent,String url) {
        // The URL is stored even when this call dismisses an open popup.
        mImgUrl=url;
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Only the cancel text is handled here; option rows use the adapter's own listener.
        switch (v.getId()){
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    private class PopupwindowAdapter extends MyBaseAdapter<List<String>,String> implements View.OnClickListener {


        PopupwindowAdapter(List<String> itemBean) {
            super(itemBean);
        }

        @Override
        protected View createView(int position) {
            return View.inflate(context, R.layout.item_popupwindow_dvd,null);
        }


        @Override
        protected void cooking(View root, @NonNull BnViewHolder holder, int position) {
            TextView tv_selection = (TextView) holder.get(root,R.id.tv_selection);
            tv_selection.setText(getListItem(position));
            tv_selection.setOnClickListener(this);
            // All rows share one handler, which does not read this tag and downloads mImgUrl
            // whichever row was tapped.
            tv_selection.setTag(position);
        }

        @Override
        public void onClick(@NonNull View v) {
            FileDownLoad.downloadImage(mImgUrl,new ImagesDownloadListener());
            if(isShowing()){
                dismiss();
            }
        }
    }

}
