/*
 * Shows a bottom dialog with a grid of five share targets and runs the share for the tapped one.
 * The constructor builds everything once: an optional title and description banner with coloured
 * spans, the grid adapter, and the BnDialog. showBroadShare only displays the dialog and stretches
 * it to screen width on its first showing. A tap maps the item's icon to a DVDShareType, notifies
 * the optional pre-share listener, then either copies the link or hands the data to a DVDShareable
 * from DVDShareFactory along with the share action. The listeners and share type are read at tap
 * time, so the setters can be called any time before the user taps.
 */
package pririfen.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.ShareComponentData;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

public class DVDShareComponent implements DialogInterface.OnDismissListener,LifeCycleComponent,ShareAction{

    private static final String TAG = "DVDShareComponent";
    private BnDialog bnDialog;
    private Activity mContext;
    private final Point screenPoint;
    /**
     * True until the first showBroadShare sets the window width; later shows keep the width
     * already set on the window.
     */
    private boolean firstShow;

    private DVDShareable.IOnShareListener onShareListener;

    /**
     * Share action handed to DVDDefaultShare. onClick acts only when this is 4 or 2; any other
     * value logs an error and leaves the dialog open.
     */
    private int mShareType = 4;

    public void setShareType(int type){
        this.mShareType = type;
    }

    public void setPreShareListener(PreShareListener preShareListener) {
        this.mPreShareListener = preShareListener;
    }

    public void setOnShareListener(DVDShareable.IOnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    /**
     * 监听dialog取消事件
     */
    public interface IOnDismissListener{
        void onDismiss();
    }
    /**
     * 分享前监听
     */
    public interface PreShareListener{
        void onPreShare(DVDShareData shareData,int shareType);
    }
    /**
     * Without component data the title banner stays hidden.
     */
    public DVDShareComponent(@NonNull Activity activity, DVDShareData shareData) {
        this(activity,shareData,null);
    }
    private PreShareListener mPreShareListener;

    private IOnDismissListener mOnDismissListener;

    public void setOnDismissListener(IOnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public DVDShareComponent(@NonNull Activity activity, DVDShareData shareData, ShareComponentData componentData) {
        this.mContext=activity;
        screenPoint = StatusBarUtil.getDisplaySize(activity);
        firstShow = true;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_broadshare, null);
        // The banner shows only when both the title and the description are non-empty; otherwise
        // it is hidden.
        if (null != componentData && !DVDTextUtils.isEmptyOrNullString(componentData.getTitle()) && !DVDTextUtils.isEmptyOrNullString(componentData.getDesc())){
            contentView.findViewById(R.id.ll_goods_title_share_component).setVisibility(View.VISIBLE);
            TextView tv_title = contentView.findViewById(R.id.tv_goods_title_share_component);
            TextView tv_desc = contentView.findViewById(R.id.tv_goods_desc_share_component);

            String title = componentData.getTitle();
            if (!TextUtils.isEmpty(title)){
                int index = title.indexOf("赚");
                SpannableString ss = new SpannableString(title);
                int color = ResourcesUtil.getColor(R.color.theme_text_color);
                // The colour starts just after 赚 and runs to the end. For "ab赚cd", index 2 becomes
                // 3, so "cd" is coloured. If 赚 is the last character, the index stays on it and
                // only 赚 is coloured. If 赚 is absent, -1 becomes 0 and the whole title is
                // coloured.
                index = index + 1<title.length()? index+1 :index;
                ss.setSpan(new ForegroundColorSpan(color), index, title.length(), 0);
                tv_title.setText(ss);
            }

            String desc = componentData.getDesc();
            if (!TextUtils.isEmpty(desc)){
                int indexStart = desc.indexOf("进");
                int indexEnd = desc.indexOf("铺");
                SpannableString ss = new SpannableString(desc);
                int color = ResourcesUtil.getColor(R.color.detail_live);
                // Colours 进 through 铺 inclusive, and only when both are found with 进 first. For
                // "去进店铺看", indexStart 1 and indexEnd 3 give the span [1,4). Otherwise the text is
                // set without colour.
                if (indexStart >= 0 && indexEnd >= indexStart && indexStart < desc.length() && indexEnd + 1 <= desc.length()) {
                    ss.setSpan(new ForegroundColorSpan(color), indexStart, indexEnd + 1, 0);
                }
                tv_desc.setText(ss);
            }
        }else {
            contentView.findViewById(R.id.ll_goods_title_share_component).setVisibility(View.GONE);
        }

        GridView gridView = contentView.findViewById(R.id.gv_broadshare);
        // The adapter gets the application context, but item views are inflated from the activity
        // in createView.
        ShareAdapter adapter = new ShareAdapter(mContext.getApplicationContext(),shareData);
        gridView.setAdapter(adapter);
        bnDialog = new BnDialog.Builder()
                .bindContext(mContext)
                .bindOnClickListener(new OnBnDialogViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        return true;
                    }
                },R.id.tv_goods_close_share_component,R.id.tv_goods_close_share_component)
                .setThemeId(R.style.ShareComponent)
                .setCancelable(true)
                .bindOnDismissListener(this)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .bindContentView(contentView)
                .create();
    }

    public void showBroadShare(){
        // Every call is counted through UmUtil before the dialog is shown, including repeat shows.
        UmUtil.UsedCount(mContext,R.string.um_share_total_count);

            bnDialog.show();
            // The width is applied after show(), once the window is showing, and only once because
            // the attribute stays on the same dialog window.
            if (firstShow){
                WindowManager.LayoutParams lp = bnDialog.getWindow().getAttributes();
                //设置dialog的宽固定为屏幕宽度
                lp.width =screenPoint.x;
                bnDialog.getWindow().setAttributes(lp);
                firstShow =false;
            }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDismissListener!=null)
            mOnDismissListener.onDismiss();
    }

    /**
     * icons and descs are parallel arrays indexed by grid position. The icon id also selects the
     * share type in onClick, so both arrays must keep the same order and length.
     */
    private class ShareAdapter extends BnBaseAdapter implements View.OnClickListener {

        @NonNull
        int[] icons=new int[]{R.drawable.im_share_wechat_friend,R.drawable.im_share_circle_friend,R.drawable.im_share_qq,R.drawable.im_share_qq_space,R.drawable.im_share_link};
        @NonNull
        String[] descs=new String[]{"微信好友","微信朋友圈","QQ好友","QQ空间","复制链接"};


        DVDShareData shareData;

        ShareAdapter(Context context,DVDShareData shareData){
            super(context);
            this.shareData = shareData;
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        protected void cooking(View itemView, @NonNull BnViewHolder holder, int position) {
            ImageView imageView= (ImageView) holder.get(itemView, R.id.iv_broadshare_icon);
            TextView textView = (TextView) holder.get(itemView, R.id.tv_broadshare_desc);
            imageView.setImageResource(icons[position]);
            textView.setText(descs[position]);
        }

        @Override
        protected View createView(int position) {
            // Each item view uses the adapter as its click listener; onClick expects the view's
            // tag to be a BnViewHolder that gives its position.
            View view= LayoutInflater.from(mContext).inflate(R.layout.item_broadshare,null);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(@NonNull View v) {
            // only share actions 4 and 2 are handled
            if (mShareType != 4 && mShareType != 2) {
                Log.e(TAG, "onClick: unknown shareType[" + mShareType + "]");
                return;
            }
            // The dialog is closed before sharing starts, which also fires onDismiss.
            if (bnDialog != null) {
                bnDialog.dismiss();
            }
            BnViewHolder holder = (BnViewHolder) v.getTag();
            int position = holder.getPosition();
            int type = -1;
            // An icon with no case here leaves type at -1, which falls to the default branch
            // below.
            switch (icons[position]){
                case R.drawable.im_share_circle_friend:
                    type = DVDShareType.TYPE_WX_MOMENTS;
                    break;
                case R.drawable.im_share_link:
                    type = DVDShareType.TYPE_CLIPBOARD;
                    break;
                case R.drawable.im_share_qq:
                    type = DVDShareType.TYPE_QQ;
                    break;
                case R.drawable.im_share_qq_space:
                    type = DVDShareType.TYPE_QZNOE;
                    break;
                case R.drawable.im_share_wechat_friend:
                    type = DVDShareType.TYPE_WX;
                    break;
            }

            // Called with the chosen type before any share runs, including the clipboard copy.
            if (mPreShareListener != null) {
                mPreShareListener.onPreShare(shareData, type);
            }

            switch (type){
                case DVDShareType.TYPE_CLIPBOARD:
                    // Only the URL is copied, and a toast confirms it.
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(shareData.getUrl());
                    DVDToastUtil.toastLong(R.string.toast_share_copy_link);
                    break;
                default:
                    DVDShareable shareable= DVDShareFactory.createShareable(shareData, type);
                    // The share action is applied only when the factory returns a DVDDefaultShare,
                    // which the shown createShareable always does.
                    if (shareable instanceof DVDDefaultShare){
                        ((DVDDefaultShare)shareable).setShareAction(mShareType);
                    }
                    shareable.toShare(onShareListener);
                    break;
            }
        }
    }

    /**
     * The lifecycle callbacks are empty; the dialog is not dismissed on destroy.
     */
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
}
