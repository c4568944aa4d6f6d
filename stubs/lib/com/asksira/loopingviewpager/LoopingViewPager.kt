// Stand-in for asksira's LoopingViewPager (not served here): a ViewPager that, with an infinite
// LoopingPagerAdapter, jumps from the copy at either end to the real page, so swiping never ends.
package com.asksira.loopingviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class LoopingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {
    private var onIndicatorProgress: ((Int, Float) -> Unit)? = null

    /** How many pages an indicator shows: the list's items, without the looping copies. */
    val indicatorCount: Int
        get() = (adapter as? LoopingPagerAdapter<*>)?.listCount ?: (adapter?.count ?: 0)

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val looping = adapter as? LoopingPagerAdapter<*>
                val listPosition = looping?.listPosition(position) ?: position
                onIndicatorProgress?.invoke(listPosition, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {
                val looping = adapter as? LoopingPagerAdapter<*> ?: return
                if (state != SCROLL_STATE_IDLE || !looping.loops) return
                when (currentItem) {
                    0 -> setCurrentItem(looping.listCount, false)
                    looping.count - 1 -> setCurrentItem(1, false)
                }
            }
        })
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        if ((adapter as? LoopingPagerAdapter<*>)?.loops == true) setCurrentItem(1, false)
    }

    /** Called while swiping with the list index being left and how far (0..1) towards the next. */
    fun setOnIndicatorProgress(callback: (selectingPosition: Int, progress: Float) -> Unit) {
        onIndicatorProgress = callback
    }
}
