/*
 * Shows a plain dialog that lists six share platforms by their SDK names. Tapping a row first
 * passes that platform, wrapped in a one-item list, to the optional button listener. It then
 * shares the stored ShareInfoBean to that platform through ShareUtil and closes the dialog. The
 * dialog exists only once show() has run.
 */
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririfen.seller.bean.h5.ShareInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform list of a one-key share, shown in a dialog. A click tells the button listener and
 * shares to that platform; finish() closes the list.
 */
public class PlatformListFakeActivity {
    /**
     * The rows appear in this array's order, and the click position indexes straight back into it.
     * The adapter and the lookup therefore stay in step only because both read this one array.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME, ShortMessage.NAME};

    private final ShareInfoBean shareInfoBean;
    private final OnShareButtonClickListener onShareButtonClickListener;
    private Dialog dialog;

    public interface OnShareButtonClickListener {
        void onClick(View view, List<Object> checkedPlatforms);
    }

    PlatformListFakeActivity(ShareInfoBean shareInfoBean, OnShareButtonClickListener listener) {
        this.shareInfoBean = shareInfoBean;
        this.onShareButtonClickListener = listener;
    }

    void show(Context context) {
        // Runs on every show, before any row can be clicked and ask ShareSDK for its platform.
        ShareSDK.initSDK(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, PLATFORMS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onShareButtonClickListener != null) {
                    // The listener always gets exactly one platform, the one tapped; for example,
                    // position 2 gives the platform named QQ.NAME.
                    List<Object> checkedPlatforms = new ArrayList<>();
                    checkedPlatforms.add(ShareSDK.getPlatform(PLATFORMS[position]));
                    onShareButtonClickListener.onClick(view, checkedPlatforms);
                }
                // The share runs whether or not a listener is set, and a listener is told before
                // the share starts.
                ShareUtil.shareTo(shareInfoBean, null, PLATFORMS[position]);
                finish();
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(listView);
        dialog.show();
    }

    public void finish() {
        // Covers both a list never shown (null dialog) and one already dismissed, so finish() can
        // safely be called more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
