/*
 * Pager adapter that recycles page views: destroyed pages are kept in a list and reused before
 * subclasses are asked to create new ones. Subclasses create a view in createView and bind it to a
 * position in produceView, which runs for both new and reused views.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

import java.util.LinkedList;

public abstract class BasePagerAdapter extends PagerAdapter{
    Context mContext;
    LinkedList<View> viewList;
    public BasePagerAdapter(Context context){
        this.mContext = context;
        viewList = new LinkedList<>();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are pushed at the head and polled from the tail, so the view idle longest is
        // reused first; an empty list gives null.
        View item = viewList.pollLast();
        if(null == item){
            item = createView(container, position);
        }else {
            ViewUtil.release(item);
            viewList.remove(item);
        }
        produceView(container, item, position);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        View item = (View) object;
        container.removeView(item);
        viewList.push(item);
    }

    /**
     * 创建View
     */
    protected abstract View createView(ViewGroup container, int position);

    /**
     * 处理View
     */
    protected abstract void produceView(ViewGroup container, View item, int position);
}
