/*
 * Shows a centered, cancelable dialog that reports the outcome of a live-streaming application
 * from a result string given at construction. The constructor inflates the layout and fills its
 * texts through updateView before building the ConfigDialog. It also registers this object as the
 * click handler for the confirm and cancel buttons. Only confirm has an effect, sending an
 * app-level broadcast, and the lifecycle callbacks do nothing.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;

public class ApplyVideoDialog implements LifecycleComponent, OnViewClickListener {
    private ConfigDialog dialog;
    private String applyResult;
    /**
     * -1 means unrecognised; it is set only by resolveApplyStatus during updateView.
     */
    private int applyStatus = -1;           //申请直播审核结果
    private Context context;
    private View contentView;

    public ApplyVideoDialog(Activity activity, String applyResult) {
        // The application context is used later for string lookup and the broadcast; the activity
        // itself is only used to inflate the layout and build the dialog.
        this.context = activity.getApplicationContext();
        this.applyResult = applyResult;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dvdzb_show_apply_layout,
                null);
        // Runs before the dialog is built, so the texts are already in place when show is called.
        updateView();
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(activity)
                .setClickListener(this, R.id.tv_push_apply_confirm, R.id.tv_push_apply_cancel)
                .theme(R.style.BnDialog_DefaultDialog_FullScreen_Pop_disable)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .gravity(Gravity.CENTER)
                .view(contentView);
        dialog = builder.build();
    }

    /***
     * 根据 applyStatus 更新对话框的状态显示---1：申请通过 0：申请被拒
     */
    private void updateView() {
        if (contentView == null)
            return;
        final TextView confirmView = contentView.findViewById(R.id.tv_push_apply_confirm);
        TextView contentTextView = contentView.findViewById(R.id.tv_push_vlive_content);
        // For any status other than 1 or 0, both views keep the texts from the layout.
        applyStatus = resolveApplyStatus();
        if (applyStatus == 1) {
            confirmView.setText("开始直播");
            contentTextView.setText(context.getString(R.string.live_apply_success));
        } else if (applyStatus == 0) {
            confirmView.setText("重新填写");
            contentTextView.setText(context.getString(R.string.live_apply_fails));
        }
    }
    /***
     * 转变applyResult的信息，并返回相应的applyStatus
     */
    private int resolveApplyStatus() {
        // Only the exact strings "1" and "0" map to a status; for example null or " 1" give -1.
        if(applyResult != null && applyResult.equals("1")){
            return 1;
        }else if (applyResult != null && applyResult.equals("0")){
            return 0;
        }
        return -1;
    }
    /***
     * 申请vlive提示对话框---两个选项
     */
    public void show() {
        // A null result suppresses the dialog, but an unrecognised non-null result still shows it
        // with the layout's default texts.
        if(dialog != null && applyResult != null)
            dialog.show();
    }

    @Override
    public boolean onClick(View v) {
        // The cancel button reaches this method too, but only confirm triggers the broadcast;
        // onClick returns true for every click.
        if(v.getId() == R.id.tv_push_apply_confirm){
            // The broadcast has an action and a category but no target component, so any receiver
            // registered for that action gets it.
            Intent applyIntent = new Intent().setAction("com.pririfen.seller.intent.ACTION_APPLY_VIDEO")
                    .addCategory("main.pririfen.seller");
            context.sendBroadcast(applyIntent);
        }
        return true;
    }
    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onDestroy() {

    }
}
