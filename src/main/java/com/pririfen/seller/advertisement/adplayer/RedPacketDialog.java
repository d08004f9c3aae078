/*
 * Shows a red-packet popup whose center image comes from IndexDataManager.getPopFourYearBonus and
 * is resized to keep its aspect ratio. The close button dismisses. The enter button opens a fixed
 * topic path through WebUrlUtil and then dismisses.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.home.index.IndexDataManager;
import com.pririfen.seller.web.util.WebUrlUtil;

public class RedPacketDialog extends Dialog {

    public RedPacketDialog(Context context) {
        this(context, R.style.BnDialog_dialog);
    }


    private RedPacketDialog(final Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_red_packet);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relative path, handed to WebUrlUtil.openUrl as it is.
                final String url = "/admin_topic.html?topicId=25087";
                WebUrlUtil.openUrl(context, url);
                dismiss();
            }
        });
        final ILImageView centerImg = findViewById(R.id.iv_center_img);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerImg.getLayoutParams();
        // An empty URL is passed as a null Uri rather than being parsed.
        centerImg.loadWithListener(TextUtils.isEmpty(IndexDataManager.getInstance().getPopFourYearBonus()) ? null:Uri.parse(IndexDataManager.getInstance().getPopFourYearBonus()), new ILImageView.LoadListener() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                // Height is 150dp divided by width/height, so the view takes the image's shape at
                // a 150dp width; for example, a 300x200 bitmap gives ratio 1.5, and with 150dp at
                // 300px the height becomes 200px.
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float radio = width / height;
                float vHeight = ScreenUtils.dpToPx(150f) / radio;
                layoutParams.height = (int) vHeight;
                centerImg.setLayoutParams(layoutParams);
                centerImg.setImageBitmap(bitmap);
            }

            // Load failures are ignored, and the view keeps its layout height.
            @Override
            public void onError(Exception e, String url) {

            }
        });
    }
}
