/*
 * Builds the gift pop-up in code rather than from a layout file. A vertical layout holds the image
 * at 280 dp wide with a close icon 20 dp below it. One click handler serves both views, telling
 * them apart by the stored image view.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.dialog.BaseDialog;
import com.pririfen.seller.web.util.WebUrlUtil;

/**
 * Gift pop-up: the gift picture with a close button under it. Tapping the picture runs the
 * command, or opens the link when there is no command, and closes the pop-up.
 */
public class GiftDialog extends BaseDialog implements View.OnClickListener {

    private final String command;
    private final String link;
    private final String imageUrl;
    /**
     * The image view is kept as a field so onClick can tell the image from the close icon; it is
     * null until onCreate runs.
     */
    private ImageView imageView;

    public GiftDialog(Context context, String command, String link, String imageUrl) {
        super(context);
        this.command = command;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // density converts dp to pixels: at a density of 3.0, 280 dp gives an 840 px wide image
        // and the 20 dp margin gives 60 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(getContext());
        // With a fixed width and a wrap_content height, adjustViewBounds lets the height follow
        // the picture's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(this);
        root.addView(imageView, new LinearLayout.LayoutParams((int) (280 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.icon_white_bg_close);
        closeView.setOnClickListener(this);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.topMargin = (int) (20 * density);
        root.addView(closeView, closeParams);
        setContentView(root);
        // A null or empty URL skips parsing and loading, which leaves the image view blank.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadUriInto(imageView, Uri.parse(imageUrl));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            // A null or empty command falls back to link, which is passed as given without its own
            // emptiness check.
            WebUrlUtil.openLink(getContext(), TextUtils.isEmpty(command) ? link : command);
        }
        // This runs for both views, so tapping the image also closes the dialog after opening the
        // target.
        dismiss();
    }
}
