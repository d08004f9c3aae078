/*
 * Shows a bottom-anchored share dialog whose grid offers six targets built from the given share
 * data. The constructor inflates the layout, binds the grid adapter and builds the dialog once;
 * each show reuses that dialog and sets its window width only the first time. Tapping a cell
 * dismisses the dialog. It then either copies the share URL to the clipboard with a toast, or maps
 * the cell's icon to a share type code and hands the data to DVDZBShareFactory with the listener
 * set through setOnShareListener. The visibility and destroy callbacks do nothing.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.templibrary.Common.b.l;
import com.pririfen.seller.R;
import com.pririfen.seller.util.ToastCommom;

import pririfen.share.DVDShareData;
import pririfen.share.DVDZBShareFactory;
import pririfen.share.DVDZBShareable;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

public class DVDZBBroadShareCom implements com.lanvovio.templibrary.Common.c.a_2 {
    /**
     * Application context, not the activity; used for inflation, the clipboard and toasts.
     */
    Context context;
    @NonNull
    OnBnDialogViewClickListener clickListener = new OnBnDialogViewClickListener() {
        @Override
        public boolean onClick(View view) {
            return true;
        }
    };
    BnDialog bnDialog;
    DVDShareData shareInforBean;
    DVDZBShareable.IOnShareListener onShareListener;
    /**
     * Read once in the constructor; its x becomes the dialog window width.
     */
    private final Point screenPoint;
    /**
     * Cleared after the first show so the width is applied only once.
     */
    private boolean firstShow;

    public DVDZBBroadShareCom(@NonNull Activity activity, DVDShareData shareInforBean) {
        this.context = activity.getApplicationContext();
        this.shareInforBean = shareInforBean;
        this.screenPoint = l.a(activity);
        this.firstShow = true;
        // Inflated without a parent, so the layout root's own layout params are not applied here.
        View broadView = LayoutInflater.from(context).inflate(R.layout.layout_broadshare, null);
        GridView gridView = (GridView) broadView.findViewById(R.id.gv_broadshare);
        gridView.setAdapter(new ShareAdapter(activity.getApplicationContext(), shareInforBean));
        // The dialog needs the activity itself to attach its window, whereas the views use the
        // application context.
        bnDialog = new BnDialog.Builder()
                .bindContext(activity)
                .bindOnClickListener(clickListener, R.id.iv_broaduser_close)
                .setThemeId(R.style.BnDialog_DefaultDialog_FullScreen_Pop)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .bindContentView(broadView)
                .create();
    }

    public void setOnShareListener(DVDZBShareable.IOnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void showBraodShare() {
        bnDialog.show();
        if (firstShow) {
            // Runs after show(); later shows keep the width set here.
            WindowManager.LayoutParams lp = bnDialog.getWindow().getAttributes();
            lp.width = screenPoint.x;
            bnDialog.getWindow().setAttributes(lp);
            firstShow = false;
        }
    }


    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Grid adapter over two parallel arrays: icons[i] and descs[i] describe one cell and getCount
     * uses icons.length, so both arrays must keep the same length and order.
     */
    class ShareAdapter extends ClickableItemAdapter implements View.OnClickListener {

        /**
         * Icon ids also identify the targets: onClick picks the action by comparing the tapped
         * cell's icon, not its position.
         */
        @NonNull
        int[] icons = {R.drawable.ssdk_oks_logo_wechatmoments, R.drawable.ssdk_oks_logo_wechat, R.drawable.ssdk_oks_logo_qq, R.drawable.ssdk_oks_logo_qzone, R.drawable.ssdk_oks_logo_shortmessage, R.drawable.ssdk_oks_logo_curl};
        @NonNull
        String[] descs = {"朋友圈", "微信好友", "QQ", "QQ空间", "短信", "复制链接"};
        DVDShareData shareData;

        public ShareAdapter(Context context, DVDShareData shareData) {
            super(context);
            this.shareData = shareData;
        }

        @Override
        protected View createView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_broadshare, null);
            // One listener serves every cell; onClick finds the cell through the ItemViewHolder it
            // expects in the view's tag.
            view.setOnClickListener(this);
            return view;
        }

        @Override
        protected void bindItem(View contentView, @NonNull ItemViewHolder holder, int position) {
            ImageView ivIcon = (ImageView) holder.findView(contentView, R.id.iv_broadshare_icon);
            TextView tvDesc = (TextView) holder.findView(contentView, R.id.tv_broadshare_desc);
            ivIcon.setImageResource(icons[position]);
            tvDesc.setText(descs[position]);
        }

        @Override
        public void onClick(@NonNull View view) {
            // Dismissed before acting, whichever target was tapped.
            if (null != bnDialog) {
                bnDialog.dismiss();
            }
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            // Stays -1 unless the icon matches a case below; e.g. position 1, the WeChat icon,
            // gives 4, and position 0 gives 5.
            int type = -1;
            int position = holder.getPosition();
            // The copy-link cell never reaches the share factory.
            if (icons[position] == R.drawable.ssdk_oks_logo_curl) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareData.getUrl());
                ToastCommom.createToastConfig().ToastShow(context, "已经复制链接");
            } else {
                // share type codes understood by DVDZBShareFactory
                switch (icons[position]) {
                    case R.drawable.ssdk_oks_logo_wechat:
                        type = 4;
                        break;
                    case R.drawable.ssdk_oks_logo_wechatmoments:
                        type = 5;
                        break;
                    case R.drawable.ssdk_oks_logo_qq:
                        type = 1;
                        break;
                    case R.drawable.ssdk_oks_logo_qzone:
                        type = 2;
                        break;
                    case R.drawable.ssdk_oks_logo_sinaweibo:
                        type = 6;
                        break;
                    case R.drawable.ssdk_oks_logo_shortmessage:
                        type = 7;
                        break;
                }
                // Uses whatever listener setOnShareListener stored last, or null if it was never
                // called.
                DVDZBShareFactory.createShareable(mContext, shareData, type).toShare(onShareListener);
            }
        }


        @Override
        public int getCount() {
            return icons.length;
        }
    }
}
