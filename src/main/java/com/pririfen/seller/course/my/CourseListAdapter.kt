/*
 * Provides a RecyclerView adapter base that adds one optional footer row after the subclass's data
 * rows. Subclasses supply the data count, the item view types, and the creation and binding of
 * item holders, and this class sends each position or view type either to the footer or to those
 * hooks. Two bits of the private flags field record whether the footer is shown and whether it is
 * loading. The setters only change those bits, so the footer is redrawn only after the adapter is
 * notified and rebinds it.
 */
package com.pririfen.seller.course.my

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pririfen.ptr.PtrDefaultFooter

/**
 * Base platform adapter used by course feature,
 * it defined an footer variable,
 * and holds 3 state for that footer view:
 *
 * 1. have footer in adapter or not;
 *
 * 2. footer view if idle / loading
 *
 */
abstract class CourseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Wraps a PtrDefaultFooter that spans the list width, and is created only for
     * VIEW_TYPE_FOOTER.
     */
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        companion object {
            fun create(viewGroup: ViewGroup):FooterViewHolder{
                val footerView: FrameLayout = PtrDefaultFooter(viewGroup.context)
                footerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return FooterViewHolder(footerView)
            }
        }
    }

    /**
     * Bit 1 records whether the footer is present and bit 2 whether it is loading, so 0 means no
     * footer and idle, while 3 means a shown footer that is loading.
     */
    private var flags:Int = 0
    fun hasFooter()= flags.and(1) != 0

    fun isFooterIdle() = flags.and(2) == 0
    fun isFooterLoading()=flags.and(2) != 0

    fun setHasFooter(value: Boolean){
        flags = if(value){
            flags.or(1)
        }else{
            // Clears only bit 1, so the loading bit keeps its value while the footer is hidden and
            // shown again.
            flags.and(1.inv())
        }

    }

    fun resetFooterLoading(){
        flags = flags.and(2.inv())
    }

    fun setFooterLoading(){
        flags = flags.or(2)
    }

    // view type reserved for the footer item
    private val VIEW_TYPE_FOOTER = -1001

    abstract protected fun getItemType(position: Int):Int
    abstract protected fun createItemViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder
    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)


    /**
     * Empty data gives zero rows even when hasFooter is true, so the footer never appears alone;
     * 10 data rows with a footer give 11.
     */
    final override fun getItemCount() = if(getDataCount()==0)0 else if (hasFooter()) (getDataCount()+ 1) else getDataCount()
    override fun getItemViewType(position: Int): Int {
        // Any position at or past the data count, such as position 10 with 10 data rows, gets the
        // footer type.
        if (position>=getDataCount())return VIEW_TYPE_FOOTER
        return getItemType(position)
    }
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_FOOTER)return FooterViewHolder.create(parent)
        return createItemViewHolder(parent, viewType)
    }

    abstract fun getDataCount():Int

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Chooses the footer branch by the holder's view type rather than by position, and relies
        // on the view being the PtrDefaultFooter built in FooterViewHolder.create.
        if (holder.getItemViewType() == VIEW_TYPE_FOOTER){
            if (!hasFooter()) {
                val itemView = (holder.itemView as PtrDefaultFooter)
                itemView.visibility = View.GONE
            } else if (isFooterIdle()){
                val itemView = (holder.itemView as PtrDefaultFooter)
                itemView.visibility = View.VISIBLE
                // Idle and loading each pass their own status byte to the footer view.
                itemView.setStatus(2.toByte())
            } else if (isFooterLoading()){
                val itemView = (holder.itemView as PtrDefaultFooter)
                itemView.visibility = View.VISIBLE
                itemView.setStatus(3.toByte())
            }
        }else {
            bindItemViewHolder(holder, position)
        }
    }

}
