/*
 * Draws one tab per ViewPager page as a horizontal row of inflated indicator items, each showing
 * that page's title. setupViewPager must be called after the pager has its adapter: it stores the
 * pager and adapter, builds the tabs, marks the current page, and listens for page changes and
 * adapter swaps. A data-set observer on the current adapter rebuilds the tabs when that adapter
 * reports a change. Clicking a tab moves the pager to the index stored in the tab's tag.
 */
package com.pririfen.seller.course.my

import android.content.Context
import android.database.DataSetObserver
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pririfen.seller.R

class MyCoursePagerIndicator : LinearLayout{
    constructor(context: Context): this(context,null,0){

    }
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr){
        orientation = HORIZONTAL
    }

    private var pager: ViewPager? = null
    private var adapter: PagerAdapter? = null

    /**
     * Register and unregister both use this single instance, so unregisterDataSetObserver in
     * onAdapterChanged matches the earlier registration.
     */
    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            adapter?.let { refreshItems(it) }
        }

        override fun onInvalidated() {
            super.onInvalidated()
            adapter?.let { refreshItems(it) }
        }
    }

    fun setupViewPager(viewpager: ViewPager) {
        this.pager = viewpager
        adapter = viewpager.adapter
        adapter?.registerDataSetObserver(dataSetObserver)
        refreshItems(adapter)
        // Runs after refreshItems so that the tab children exist before their selection is set.
        updateSelection(viewpager.currentItem)
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateSelection(position)
            }
        })
        viewpager.addOnAdapterChangeListener { _, oldAdapter, newAdapter -> onAdapterChanged(oldAdapter, newAdapter) }
    }

    /**
     * refreshItems gives each tab its page index as an Int tag; a click on a view with any other
     * tag is logged and ignored.
     */
    private val itemClickListener = View.OnClickListener { v ->
        if (v.tag == null || v.tag !is Int) {
            Log.e(this.javaClass.simpleName, "you should call method setTag(int,object) instead of setTag(object) from indicator item")
            return@OnClickListener
        }
        // check tag is valid
        val index = v.tag as Int
        val targetPager = pager
        // Ignores an index at or beyond the current page count, for example a tag of 3 when only 3
        // pages are left.
        if (targetPager != null && targetPager.adapter!!.count > index) {
            // Jumps to the page without smooth scrolling, and the page-change listener then
            // updates the selected tab.
            targetPager.setCurrentItem(index, false)
        }
    }

    private fun onAdapterChanged(oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        adapter = newAdapter
        // Moves the observer from the old adapter to the new one, so only the adapter the pager
        // now shows triggers refreshes.
        oldAdapter?.unregisterDataSetObserver(dataSetObserver)
        newAdapter?.registerDataSetObserver(dataSetObserver)
        refreshItems(newAdapter)
    }

    private fun refreshItems(adapter: PagerAdapter?) {
        if (adapter == null) {
            return
        }

        // A positive delta means tabs must be added and a negative one means surplus tabs must go;
        // for example, 2 pages with 3 children gives -1.
        val deltaNum = adapter.count - childCount

        if (deltaNum < 0) {
            val start = adapter.count
            val end = childCount
            var tmp = start
            while (tmp < end) {
                // Removes at the fixed index start each time because later children shift down;
                // with 2 pages and 3 children it removes index 2 once.
                removeViewAt(start)
                tmp++
            }
        } else if (deltaNum > 0) {
            // inflate required number
            val inflater = LayoutInflater.from(context)
            var p = childCount
            val end = adapter.count
            while (p < end) {
                val newChild = inflater.inflate(R.layout.my_course_indicator_item, this, false)
                // New children take tags that continue from the existing count, so each tag equals
                // its position as long as children are removed only from the end.
                newChild.tag = p
                newChild.setOnClickListener(itemClickListener)
                addView(newChild)
                p++
            }
        }
        // Rewrites the titles of all tabs, not only the new ones, so existing tabs are relabelled
        // when the adapter changes.
        var tmp = 0
        val end = adapter.count
        while (tmp < end) {
            val item = getChildAt(tmp).findViewById<TextView>(R.id.tv_my_course_indicator_text)
            item.text = adapter.getPageTitle(tmp)
            tmp++
        }
    }

    private fun updateSelection(position: Int) {
        var tmp = 0
        val end = childCount
        while (tmp < end) {
            // Exactly one tab is selected when position is in range, and none is selected when
            // position is past the last child.
            getChildAt(tmp).isSelected = tmp == position
            tmp++
        }
    }
}
