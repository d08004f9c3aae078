/*
 * Lays out a vertical timeline of red-package stages, reading everything per position from an
 * HNYRedPackageContent. getView reuses or inflates the row, stamps the position on its
 * ItemViewHolder and hands the row to cooking. cooking first calls showViewWithPosition, which
 * picks the left block for even positions and the right block for odd ones, and hides the
 * connector above the first row and below the last. It then fills the time, sign text, icons and
 * circle state inside the chosen block.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.content.HNYRedPackageContent;
import com.pririfen.seller.ui.view.CircleView;
import com.pririfen.seller.adapter.ItemViewHolder;

public class HNYRedPackageAdapter extends BaseAdapter {

    protected @Nullable Context mContext;
    protected LayoutInflater mInflater;
    protected HNYRedPackageContent mContent;

    /**
     * A null context returns early and leaves mContext and mInflater null.
     */
    protected void init(@Nullable Context context) {
        if (context == null)
            return;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public HNYRedPackageAdapter(HNYRedPackageContent content, Context context) {
        init(context);
        mContent = content;
    }

    @Override
    public int getCount() {
        return mContent.getTimelineCount();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to the content by position; any bounds rule belongs to the content.
        return mContent.getTimeLineEntityThrowRuntimeException(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is given, otherwise inflates item_hny_redpackage; the holder
        // is then obtained through ItemViewHolder.get on that view.
        convertView = createView(convertView, position);
        ItemViewHolder viewHolder = ItemViewHolder.get(convertView);
        viewHolder.setPosition(position);
        cooking(convertView, viewHolder, position);
        return convertView;
    }

    protected @Nullable View createView(@Nullable View convertView, int position) {
        return convertView == null ? createView(position) : convertView;
    }

    protected View createView(int position) {
        return View.inflate(mContext, R.layout.item_hny_redpackage, null);
    }

    protected void cooking(View convertView, @NonNull ItemViewHolder viewHolder, int position) {
        View parentView = showViewWithPosition(convertView, viewHolder, position);
        // isHistory drives the selected state and isNow the enabled state of both text views, so
        // the row layout can style past, current and other stages differently through those two
        // states.
        boolean isHistory = mContent.timelineIsHistory(position);
        boolean isNow = mContent.timelineIsNow(position);
        // The circle is looked up from the whole row, while the time, icons and sign text are
        // looked up inside the visible block, so each side block carries its own copies of those
        // views.
        CircleView cv = (CircleView) viewHolder.findView(convertView, R.id.cv_hny);
        TextView tv_hny_time = (TextView) ViewUtil.findChildView(parentView, R.id.tv_hny_time);
        cv.setStateAndFlush(mContent.getStateDressToCircleView(position));
        tv_hny_time.setText(mContent.getTimeLineTime(position));
        tv_hny_time.setSelected(isHistory);
        tv_hny_time.setEnabled(isNow);
        View iv_money = ViewUtil.findChildView(parentView, R.id.iv_money);
        View iv_together = ViewUtil.findChildView(parentView, R.id.iv_together);
        // Both icons are set to shown or gone on every bind, so no earlier state carries over.
        if (mContent.showMoneyIco(position)) {
            iv_money.setVisibility(View.VISIBLE);
        } else {
            iv_money.setVisibility(View.GONE);
        }
        if (mContent.showTogetherIco(position)) {
            iv_together.setVisibility(View.VISIBLE);
        } else {
            iv_together.setVisibility(View.GONE);
        }
        TextView tv_hny_sign = (TextView) ViewUtil.findChildView(parentView, R.id.tv_hny_sign);
        tv_hny_sign.setText(mContent.getActionDescDressToStatus(position));
        tv_hny_sign.setSelected(isHistory);
        tv_hny_sign.setEnabled(isNow);
    }

    private @Nullable View showViewWithPosition(View convertView, @NonNull ItemViewHolder viewHolder, int position) {
        View ll_hny_left = viewHolder.findView(convertView, R.id.ll_hny_left);
        View ll_hny_right = viewHolder.findView(convertView, R.id.ll_hny_right);
        // Both blocks are first made INVISIBLE, which keeps their space, and then only one is
        // shown, so a reused row never ends up with both sides visible.
        ll_hny_left.setVisibility(View.INVISIBLE);
        ll_hny_right.setVisibility(View.INVISIBLE);
        View parentView = ll_hny_left;
        // For example, position 3 is odd, so the right block shows and is returned; position 0
        // uses the left block.
        if (position % 2 == 0) {
            ll_hny_left.setVisibility(View.VISIBLE);

        } else {
            ll_hny_right.setVisibility(View.VISIBLE);
            parentView = ll_hny_right;
        }
        View view_topline = viewHolder.findView(convertView, R.id.view_topline);
        View view_bottomline = viewHolder.findView(convertView, R.id.view_bottomline);
        if (position == 0) {
            view_topline.setVisibility(View.INVISIBLE);
        } else {
            view_topline.setVisibility(View.VISIBLE);
        }
        // With five rows, position 0 hides the top line and position 4 hides the bottom line,
        // while positions 1 to 3 show both. With a single row, both lines are hidden.
        if (position == getCount() - 1) {
            view_bottomline.setVisibility(View.INVISIBLE);
        } else {
            view_bottomline.setVisibility(View.VISIBLE);
        }
        return parentView;
    }
}
