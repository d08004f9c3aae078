/*
 * Keeps the view a subclass builds in createContentView and returns that same instance from each
 * later onCreateView call. As a result, the view object outlives the fragment's view being
 * destroyed and created again.
 */
package com.pririfen.seller.course.my

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class MyCourseAbsFragment : Fragment() {
    private var contentView: View? = null

    /**
     * Returning null, as the default does, leaves contentView null, so the next onCreateView calls
     * this again.
     */
    protected open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (contentView != null) {
            // reuse the cached view after detaching it from its old parent
            (contentView!!.parent as? ViewGroup)?.removeView(contentView)
        } else {
            contentView = createContentView(inflater, container, savedInstanceState)
        }
        return contentView
    }

    protected fun getContentView(): View? {
        return contentView
    }
}
