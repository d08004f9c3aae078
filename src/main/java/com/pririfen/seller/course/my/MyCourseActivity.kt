/*
 * Shows three course lists as pages of a ViewPager, each page a MyCourseAbsFragment subclass, with
 * a MyCoursePagerIndicator tab row linked to it. onCreate sets the pager adapter before linking
 * the indicator, because setupViewPager reads the pager's adapter at that moment to build its
 * tabs. The start page then comes from the intent's type extra.
 */
package com.pririfen.seller.course.my

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.pririfen.seller.R
import com.pririfen.seller.util.StatusBarUtil

class MyCourseActivity : FragmentActivity() {
    companion object {
        const val EXTRA_TYPE = "type"
        const val TYPE_APPLIED = "type_applied"
        const val TYPE_CACHE = "type_cache"
        const val TYPE_PUBLISH = "type_publish"
    }

    /**
     * Keeps fragmentClasses and titleIds in the same order, so position i gives both the fragment
     * and its tab title. Both lists must stay the same length, because getCount reads only
     * fragmentClasses.
     */
    private class CoursePagerAdapter(private val appContext: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val titleIds: ArrayList<Int>
        private val fragmentClasses: Array<Class<out MyCourseAbsFragment>>

        init {
            fragmentClasses = arrayOf(
                    MyApplyFragment::class.java, MyCacheFragment::class.java, MyPublishFragment::class.java)
            titleIds = arrayListOf(
                    R.string.my_course_classify_apply,
                    R.string.my_course_classify_cache,
                    R.string.my_course_classify_publish
            )
        }

        override fun getCount(): Int {
            return fragmentClasses.size
        }

        override fun getItem(position: Int): Fragment {
            // Builds the page by reflection through its no-argument constructor.
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // a fragment for that position.
            return fragmentClasses[position].newInstance()
        }

        override fun getPageTitle(position: Int): CharSequence {
            return appContext.getString(titleIds[position])
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_course_activity)
        StatusBarUtil.setStatusBarColor(window, 0x95FFFFFF.toInt(), true)

        findViewById<ViewPager>(R.id.vp_my_course).adapter = CoursePagerAdapter(applicationContext, supportFragmentManager)

        findViewById<ImageView>(R.id.iv_my_course_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<MyCoursePagerIndicator>(R.id.ll_my_course_indicator).setupViewPager(findViewById(R.id.vp_my_course))
        // Maps the type extra to a page index in fragmentClasses order; a missing intent, a
        // missing extra or TYPE_APPLIED all give page 0.
        val currentPos = when (intent?.extras?.getString(EXTRA_TYPE)) {
            TYPE_CACHE -> 1
            TYPE_PUBLISH -> 2
            else -> 0
        }
        findViewById<ViewPager>(R.id.vp_my_course).currentItem = currentPos
    }
}
