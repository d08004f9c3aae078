/*
 * Feeds a CBLoopViewPager with banner pages that repeat the data list so the user can keep
 * swiping. In loop mode it reports 300 pages per data item and maps each page back to an item with
 * getRealPosition. Each page's view is built by a holder from the HolderCreator, and the holder is
 * tagged onto its view. Views removed in destroyItem are queued for reuse by instantiateItem.
 * After each update, finishUpdate jumps the pager from its first or last page to positions the
 * pager supplies, without animation, so setViewPager must be called before the first update.
 */
package com.pririfen.common.dvduikit.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvduikit.R;
import com.pririfen.common.dvduikit.convenientbanner.holder.BannerViewHolder;
import com.pririfen.common.dvduikit.convenientbanner.holder.HolderCreator;
import com.pririfen.common.dvduikit.convenientbanner.pager.CBLoopViewPager;

import java.util.LinkedList;
import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {

    protected HolderCreator holderCreator;
    protected List<T> data;
    private boolean loop=true ;

    /**
     * Holds views taken off the pager in destroyItem; push and poll both work at the front, so the
     * most recently removed view is reused first.
     */
    private LinkedList<View> recycledViews;
    private CBLoopViewPager viewPager ;

    public LoopPagerAdapter(HolderCreator holderCreator,List<T> data){
        recycledViews = new LinkedList<>();
        this.holderCreator=holderCreator;
        this.data=data;
    }

    /**
     * Drops every recycled view and clears its holder tag, so the next pages get new holders.
     */
    public void clearCache() {
        LinkedList<View> rv = this.recycledViews;
        this.recycledViews = new LinkedList<>();
        for (View item : rv) {
            item.setTag(R.id.cb_item_tag,null);
        }
        rv.clear();
    }

    /**
     * 真实布局的数量
     */
    public int getRealCount(){
        return data == null ? 0 : data.size() ;
    }

    public View getView(int position, View recyclerView, ViewGroup container) {
        View view = recyclerView;
        BannerViewHolder holder = null;

        if (view != null) {
            holder= (BannerViewHolder) view.getTag(R.id.cb_item_tag);
        }
        //noinspection unchecked
        if (view == null) {
            holder= (BannerViewHolder) holderCreator.createHolder();
            view = holder.createView(container.getContext());
            view.setTag(R.id.cb_item_tag, holder);
        }
        // With no data, the view is returned unbound.
        if(data != null && !data.isEmpty()) {
            holder.bindData(container.getContext(), position, this.data.get(position));
        }
        return view;
    }

    public void setLoop(boolean canLoop) {
        this.loop = canLoop;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.push(view);
    }

    public void setViewPager(CBLoopViewPager cbLoopViewPager) {
        this.viewPager = cbLoopViewPager ;
    }

    /**
     * Example: with 4 items, page 9 maps to item 1; with no data, every page maps to 0.
     */
    public int getRealPosition(int position){
        int realCount = getRealCount();
        if(realCount == 0) return 0 ;
        return position % realCount ;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // 无限循环
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem() ;
        }
        try {
            viewPager.setCurrentItem(position, false);
        }catch (Exception e){
            // repositioning failures are ignored
        }
    }

    @Override
    public int getCount() {
        // With 4 items and loop on, this is 1200 pages.
        return loop ? getRealCount() * 300 : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
