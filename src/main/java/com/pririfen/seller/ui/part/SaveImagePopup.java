/*
 * Full-screen popup, shown at the bottom, with a one-option list and a cancel button; it saves an
 * image URL to the album. showForUrl stores the URL and shows the popup only for a non-empty URL
 * starting with http. Tapping the option starts the save through DownloadHelper and closes the
 * popup. Tapping cancel or touching above the content block also dismisses it.
 */
package com.pririfen.seller.ui.part;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.pririfen.seller.adapter.BaseListAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.ImageDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class SaveImagePopup extends PopupWindow implements View.OnClickListener {
    private List<String> items;
    private Context context;

    private View contentView;
    private LinearLayout contentLayout;

    public SaveImagePopup(Context context) {
        // The application context is kept for inflating list rows; the passed context is used only
        // here, for the main layout.
        this.context = context.getApplicationContext();
        items = new ArrayList<>();
        // The list has exactly one entry, so a tap on any row means save.
        items.add("保存图片");
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_dvd, null);
        initViews();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        update();
        // Fully transparent, so whatever lies behind shows through around the content block of
        // this full-screen window.
        setBackgroundDrawable(new ColorDrawable(0x0));
        setAnimationStyle(R.style.popWindow_animation);
    }

    private void initViews() {
        ListView lv_popupwindow = findView(R.id.lv_popupwindow);
        TextView tv_cancel = findView(R.id.tv_cancel);

        contentLayout = findView(R.id.ll_content_popupwindow);

        lv_popupwindow.setAdapter(new OptionAdapter(items));
        tv_cancel.setOnClickListener(this);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击内容区域上方时关闭弹窗
                if (event != null && event.getY() < contentLayout.getTop()) {
                    dismiss();
                }
                // Returning false leaves the touch unconsumed, so normal handling of the event
                // still runs.
                return false;
            }
        });
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast to whatever type the caller assigns; a wrong type fails with
        // ClassCastException at the call site.
        return (T) contentView.findViewById(id);
    }

    private class OptionAdapter extends BaseListAdapter<List<String>, String> implements View.OnClickListener {
        OptionAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        protected void bindItemView(View itemView, ItemViewHolder holder, int position) {
            TextView tv_selection = (TextView) holder.findView(itemView, R.id.tv_selection);
            tv_selection.setText(getItemAt(position));
            tv_selection.setOnClickListener(this);
            tv_selection.setTag(position);
        }

        @Override
        protected View createItemView(int position) {
            // Rows are inflated with the application context stored in the constructor.
            return View.inflate(context, R.layout.item_popupwindow_dvd, null);
        }

        @Override
        public void onClick(View v) {
            // Reads the url field set by the latest showForUrl call, so the save targets the URL
            // the popup was last given.
            DownloadHelper.saveImageToAlbum(url, new ImageDownloadListener());
            if (isShowing()) {
                dismiss();
            }
        }
    }

    private String url;

    public void showForUrl(View v, String url) {
        // The field is overwritten before the check, so a call made while the popup is open
        // replaces the URL the option will save, even when that URL is rejected.
        this.url = url;
        // Example: a value starting with "https" passes, while an empty string or one starting
        // with "ftp" is ignored; a popup that is already showing is left as it is.
        if (url != null && url.length() > 0 && this.url.startsWith("http")) {
            if (!isShowing()) {
                showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text view uses this listener; option rows use the adapter's own onClick.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
