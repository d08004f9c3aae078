package com.pririfen.seller.view.photoview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.File;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Zoomable photo loaded from a URL or a local file.
 */
public class DVDPhotoView extends PhotoDraweeView {

    public DVDPhotoView(Context context) {
        super(context);
    }

    public DVDPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null URL clears the image. */
    public void loadUrl(String url) {
        setImageURI(url);
    }

    public void loadFile(File file) {
        setImageURI(Uri.fromFile(file));
    }

    /** Drops the user's zoom and pan. */
    public void resetMatrix() {
        setScale(1f);
    }
}
