/*
 * A centred loading indicator that pulses two circles by changing their layout sizes one step per
 * tick on a main-thread handler. While shrinking, the white circle loses 35 px per tick until it
 * is 70 px or less, then it hides. After that the blue circle loses 24 px per tick until it is 48
 * px or less, then it hides and the direction flips. Growing reverses the steps up to 96 px for
 * blue and 140 px for white. isGrowing is the only state kept between ticks; the sizes themselves
 * live in the views' layoutParams.
 */
package com.norvilix.layouts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.norvilix.databinding.ActivityProgressBinding

class ProgressLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = ActivityProgressBinding.inflate(LayoutInflater.from(context), this, true)
    // The main looper runs ticks on the UI thread, where view sizes may be changed.
    private val animationHandler = Handler(Looper.getMainLooper())
    // Ticks start 150 ms after the layout is attached and stop when it is detached. Each tick
    // reschedules itself first, so the cycle repeats every 140 ms.
    private val runnable = Runnable { startAnimation() }
    private var isGrowing = false

    init {
        // The inflated content is centred in this RelativeLayout.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT)
        binding.root.layoutParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing first stops a repeated attach from scheduling two tick chains.
        animationHandler.removeCallbacks(runnable)
        animationHandler.postDelayed(runnable, 150)
    }

    override fun onDetachedFromWindow() {
        // Removing the pending tick ends the self-rescheduling chain once the view leaves the
        // window.
        animationHandler.removeCallbacks(runnable)
        super.onDetachedFromWindow()
    }

    private fun startAnimation() {
        animationHandler.postDelayed(runnable, 140)
        // layoutParams sizes are in pixels, and each changed params object is set back on its view
        // so a new layout is requested.
        var height = binding.blueCircle.layoutParams.height
        var params = binding.blueCircle.layoutParams

        var whiteHeight = binding.whiteCircle.layoutParams.height
        var whiteParams = binding.whiteCircle.layoutParams

        if (!isGrowing) {
            // From 140, the white circle goes 140 → 105 → 70; the next tick finds 70 not above the
            // limit and hides it.
            if (whiteHeight > 70) {
                // reduce the height of largerCircle
                whiteParams.height = whiteHeight - 35
                whiteParams.width = whiteHeight - 35
                binding.whiteCircle.layoutParams = whiteParams
            } else {
                binding.whiteCircle.visibility = View.INVISIBLE

                // From 96, the blue circle goes 96 → 72 → 48; the next tick hides it and switches
                // to growing without resizing.
                if (height > 48) {
                    // reduce the height of smallerCircle
                    params.height = height - 24
                    params.width = height - 24
                    binding.blueCircle.layoutParams = params
                } else {
                    binding.blueCircle.visibility = View.INVISIBLE
                    isGrowing = true
                }
            }
        } else {
            // Growing from 48, the blue circle goes 72 → 96, and it is made visible on each step.
            if (height < 96) {
                binding.blueCircle.visibility = VISIBLE
                // increase the height of smallerCircle
                params.height = height + 24
                params.width = height + 24
                binding.blueCircle.layoutParams = params
            } else {
                // The white circle regrows only when blue is exactly 96; white then goes 70 → 105
                // → 140, and the next tick switches back to shrinking.
                if (height == 96 && whiteHeight < 140) {
                    binding.whiteCircle.visibility = VISIBLE
                    // increase the height of largerCircle
                    whiteParams.height = whiteHeight + 35
                    whiteParams.width = whiteHeight + 35
                    binding.whiteCircle.layoutParams = whiteParams
                } else {
                    isGrowing = false
                }
            }
        }
    }
}
