/*
 * Lists red-package results by position from an HNYRedPackagesContent, optionally with group
 * titles. The adapter keeps no list of its own: the base class gets null, getItem and getListItem
 * return null, and getCount and cooking read straight from mContent. createView inflates the
 * result row with the inherited inflater.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.content.HNYRedPackagesContent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HNYRedPackageResultAdapter extends MyBaseAdapter<List<String>, String> {
    HNYRedPackagesContent mContent;
    /**
     * Defaults to false, so only the three-argument constructor can turn titles on.
     */
    boolean showHead;

    public HNYRedPackageResultAdapter(List<String> content, Context context) {
        super(content, context);
    }

    public HNYRedPackageResultAdapter(HNYRedPackagesContent content, Context context) {
        super(null, context);
        mContent = content;
    }

    public HNYRedPackageResultAdapter(HNYRedPackagesContent content, Context context, boolean showHead) {
        super(null, context);
        mContent = content;
        this.showHead = showHead;
    }

    @Nullable
    @Override
    public String getListItem(int position) {
        return null;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mContent.getListCount();
    }

    @Override
    protected void cooking(@NonNull View view, BnViewHolder viewHolder, int position) {
        TextView tv_list_title = (TextView) findChildView(view, R.id.tv_hny_redpackage_result_title);
        // A title shows only when the content marks this position as a title and showHead is set;
        // in every other case the title view is hidden explicitly.
        if (mContent.isTitle(position) && showHead) {
          tv_list_title.setText(mContent.getListItemTitle(position));
          tv_list_title.setVisibility(View.VISIBLE);
        } else {
            tv_list_title.setVisibility(View.GONE);
        }
        SimpleDraweeView iv_shop_bg = (SimpleDraweeView) findChildView(view, R.id.iv_shop_bg);
        // The head picture string is parsed as a URI and handed to the drawee view, followed by
        // the shop name, money and shake time read for the same position.
        iv_shop_bg.setImageURI(Uri.parse(mContent.getHeadPic(position)));
        ((TextView)findChildView(view, R.id.tv_shop_name)).setText(mContent.getShopName(position));
        ((TextView)findChildView(view, R.id.tv_redpackage_gmoney)).setText(mContent.getMoney(position));
        ((TextView)findChildView(view, R.id.tv_redpackage_gtime)).setText(mContent.getShakeTime(position));
    }

    @Override
    protected View createView(int position) {
        return mInflater.inflate(R.layout.item_hny_redpackage_result, null);
    }
}
