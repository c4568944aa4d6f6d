// Stand-in for asksira's LoopingViewPager (not served here): a PagerAdapter over a list that, when
// infinite, adds a copy of the last item before the first and of the first after the last, so
// that LoopingViewPager can wrap around.
package com.asksira.loopingviewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class LoopingPagerAdapter<T>(
    protected var itemList: ArrayList<T>?,
    private val isInfinite: Boolean,
) : PagerAdapter() {
    val listCount: Int
        get() = itemList?.size ?: 0

    /** Looping needs at least two items. */
    internal val loops: Boolean
        get() = isInfinite && listCount > 1

    protected abstract fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View

    protected abstract fun bindView(convertView: View, listPosition: Int, viewType: Int)

    /** The list index shown at a pager position. */
    fun listPosition(pagerPosition: Int): Int =
        if (loops) (pagerPosition - 1 + listCount) % listCount else pagerPosition

    override fun getCount(): Int = if (loops) listCount + 2 else listCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listPosition = listPosition(position)
        val view = inflateView(0, container, listPosition)
        bindView(view, listPosition, 0)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
