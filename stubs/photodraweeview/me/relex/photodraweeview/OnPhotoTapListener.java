// Stand-in for PhotoDraweeView's OnPhotoTapListener: a tap on the photo, x and y as fractions of the view.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
