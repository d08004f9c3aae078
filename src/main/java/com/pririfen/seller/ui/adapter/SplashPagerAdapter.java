/*
 * Supplies the four pages of the guide pager. Each page inflates a layout with a SimpleDraweeView
 * and shows one drawable resource from splash, chosen by the page position.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SplashPagerAdapter extends BasePagerAdapter {
    /**
     * Page order follows this array, so page 0 shows img_guide_4th and page 3 shows img_guide_1st.
     */
    @NonNull
    private int[] splash = new int[]{R.drawable.img_guide_4th,
            R.drawable.img_guide_3rd, R.drawable.img_guide_2ed, R.drawable.img_guide_1st};

    public SplashPagerAdapter(Context context) {
        super(context);
    }


    @Override
    protected void produceView(ViewGroup parent, @NonNull View convertview, int position) {
        convertview.setTag(position);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ViewUtil.findChildView(convertview, R.id.sdv_image);
        simpleDraweeView.setImageURI(Uri.parse("res://com.pririfen.seller/" + splash[position]));
        simpleDraweeView.setTag("lanvovio:" + position);
    }

    @Override
    protected View createView(ViewGroup convertview, int position) {
        return LayoutInflater.from(mContext).inflate(R.layout.view_simpledrawee_splash, null);
    }

    /**
     * Always the four entries of the array.
     */
    public int getCount() {
        return splash.length;
    }
}
