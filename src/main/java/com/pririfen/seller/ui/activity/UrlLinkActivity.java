/*
 * Receives a custom-scheme link, strips a fixed prefix to recover a target URL, then routes that
 * URL. Some http links are rewritten onto the user's shop URL and opened in BranchH5Activity.
 * These are links whose first UrlUtil.getPerArea element is the configured domain or one of its
 * subdomains and does not start with "s.". A link that collapses to the bare shop URL instead
 * sends a jump-to-index broadcast. Any other target shows a dialog; confirm opens the URL in the
 * browser, and either button closes this blank activity.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.lanvovio.templibrary.a.a.d_2;
import com.pririfen.seller.R;
import com.pririfen.seller.manager.AppManager.ActivityLauncher;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.DVDDebugToggle;
import com.pririfen.seller.util.WebUtil.UrlUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

/**
 * <pre>
 *   UrlLinkActivity url 转换
 * </pre>
 */
public class UrlLinkActivity extends d_2 implements OnBnDialogViewClickListener {
    private static final String SCHEMA = "com.pririfen.seller://message_private_url";
    private static final Uri PROFILE_URI = Uri.parse(SCHEMA);
    private static final String extraHead = SCHEMA + "/?uid=";
    /**
     * Holds the extracted target URL; onClick reads it, and it is set before the dialog can
     * appear.
     */
    private String uid;

    private static final String PARAM_UID = "uid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is the only content, since this screen only routes the link.
        this.setContentView(new View(this));
        extractUidFromUri();
    }

    private String doMain() {
        // Chooses the debug or release domain that the link's first area is matched against.
        return DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug) : getString(R.string.domain_name);
    }

    private void extractUidFromUri() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            BLog.log("uri is null");
        } else {
            String scheme = uri.getScheme();
            // Only links whose scheme equals SCHEMA's scheme are processed.
            if (PROFILE_URI.getScheme().equals(scheme)) {
                uid = uri.toString();
                uid = uid.replace(extraHead, "");
                BLog.log("uri:" + uri.toString());
                BLog.log("uid:" + uid);
                // When the link is not handled in the app, the user is asked before the app opens
                // the browser.
                if (!tryOpenUrl(uid))
                    showDialog();
            }
        }
    }

    private void showDialog() {
        BnDialogGenerator.createDefaultDialog(this, R.layout.dialog_out_app_url, this, new int[]{
                R.id.tv_cancel, R.id.tv_confirm}).show();
    }

    @Override
    public boolean onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (uid.startsWith("www")) {
                    uid = "http://" + uid;
                }
                UrlUtil.openBrowser(getApplicationContext(), uid);
                break;
            default:
                break;


        }
        // Both dialog buttons reach this point, so cancel and confirm both close the activity.
        if (!isFinishing()) {
            finish();
        }
        return true;
    }

    /**
     * Returns true only after handling the link in the app and finishing. On false, the caller
     * shows the browser dialog.
     */
    private boolean tryOpenUrl(String uid) {
        String head = UrlUtil.getHead(uid);
        String[] perAreas = UrlUtil.getPerArea(uid);
        BLog.log("head:" + head + "|" + (perAreas == null ? "" : perAreas.length));
        if ("http".equals(head) && perAreas != null && perAreas.length > 0) {
            String first = perAreas[0];
            BLog.log("first:" + first);
            if (!TextUtils.isEmpty(first) && !isShopManager(first) && isDomainHost(first, doMain())) {
                UserContent userContent = UserContent.getUserContent(this);
                String shopUrl = userContent.getShopUrl();
                String nUrl = uid.replace(head + "://" + first, shopUrl);
                if (nUrl.equals(shopUrl)) {
                    this.sendBroadcast(new Intent(DVDIntent.Main.ACTION_JUMP_INDEXT.getAction()));
                } else {
                    Bundle args = new Bundle();
                    args.putString("cururl", nUrl);
                    ActivityLauncher.startAcitivity(BranchH5Activity.class, args);
                }
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the domain itself or any subdomain: with domain "d.com", "m.d.com" matches but
     * "xd.com" does not. A domain that starts with "." is matched by plain suffix.
     */
    private boolean isDomainHost(@NonNull String host, @NonNull String domain) {
        if (host.equals(domain)) {
            return true;
        }
        return domain.startsWith(".") ? host.endsWith(domain) : host.endsWith("." + domain);
    }

    /**
     * True for areas starting with "s."; tryOpenUrl keeps these out of the in-app route.
     */
    private boolean isShopManager(@NonNull String first) {
        return TextUtils.isEmpty(first) ? false : first.startsWith("s.");
    }
}
