/*
 * Shows a themed invite dialog built from a GroupInviteData and picks one of two layouts by its
 * isAdviser value. When isAdviser is "0", the card and its background shrink to 215dp, the head
 * image, arc and name are hidden, and the top spacer is shown. Otherwise the head image, arc and
 * name are laid out. The join button opens the command content as a link, dismisses, marks the
 * splash as shown and logs a click. With no command content the button does nothing and the dialog
 * stays open. A null data still builds the dialog, with no background image and with the name and
 * avatar hidden.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.advertisement.UserFlagCache;
import com.pririfen.seller.bean.GroupInviteData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.web.util.WebUrlUtil;

public class GroupInviteDialog extends Dialog {

    /**
     * Public entry point; all setup happens in the private constructor with the fixed dialog
     * theme.
     */
    public GroupInviteDialog(Context context, GroupInviteData data) {
        this(context, R.style.BnDialog_dialog, data);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private GroupInviteDialog(final Context context, int theme, final GroupInviteData data) {
        super(context, theme);
        setContentView(R.layout.dialog_group_invite);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ILImageView headImage = findViewById(R.id.iv_head_img);
        TextView name = findViewById(R.id.tv_name);
        TextView desc = findViewById(R.id.tv_desc);
        TextView joinGroup = findViewById(R.id.tv_join_group);
        ILImageView tv_group_invite_bg = findViewById(R.id.tv_group_invite_bg);
        View view_top = findViewById(R.id.view_top);
        RelativeLayout arc = findViewById(R.id.iv_arc);
        // The background loads in both layouts; the compact case below only resizes it.
        if (data != null){
            tv_group_invite_bg.loadUrl(data.getBgImage());
        }
        // Both the parent and the background get 215dp, so the image still fills the shorter card.
        if (data != null && TextUtils.equals(data.getIsAdviser(),"0")){
            LinearLayout ll_parent = findViewById(R.id.ll_parent);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_parent.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(215f);
            ll_parent.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) tv_group_invite_bg.getLayoutParams();
            bgLayoutParams.height = ScreenUtils.dpToPx(215f);
            tv_group_invite_bg.setLayoutParams(bgLayoutParams);
            headImage.setVisibility(View.GONE);
            arc.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            view_top.setVisibility(View.VISIBLE);
        }else {
            headImage.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            arc.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.GONE);
        }
        joinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing command or empty content ends the click early, with no dismiss and no
                // log.
                if (data == null || data.getCommand() == null || TextUtils.isEmpty(data.getCommand().getContent())) {
                    // 暂不处理
                    return;
                }
                String content = data.getCommand().getContent();
                WebUrlUtil.openLink(context, content);
                dismiss();
                UserFlagCache.markSplashShown();
                // Action "1" is logged when there is no head image URL and "2" when there is one;
                // "38" is the same in both cases.
                if (TextUtils.isEmpty(data.getImageUrl())) {
                    String action = "1";
                    LogUtil.logProductionClick("38", action);
                } else {
                    String action = "2";
                    LogUtil.logProductionClick("38", action);
                }
            }
        });
        // With an empty description the text view keeps the visibility the layout gives it.
        if (data != null && !TextUtils.isEmpty(data.getDesc())) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(data.getDesc());
        }
        // Re-checks the flag, so in the compact case the name stays hidden even when present; for
        // example, name "A" with isAdviser "0" ends up GONE.
        if (data != null && !TextUtils.isEmpty(data.getName()) && !TextUtils.equals(data.getIsAdviser(),"0")) {
            name.setVisibility(View.VISIBLE);
            name.setText(data.getName());
        } else {
            name.setVisibility(View.GONE);
        }
        // The avatar follows the same rule and loads only with a non-empty URL and isAdviser not
        // "0", overriding the VISIBLE set in the else branch above.
        if (data != null && !TextUtils.isEmpty(data.getImageUrl()) && !TextUtils.equals(data.getIsAdviser(),"0")) {
            headImage.setVisibility(View.VISIBLE);
            headImage.loadUrl(data.getImageUrl());
        } else {
            headImage.setVisibility(View.GONE);
        }
    }
}
