/*
 * Draws the centre home-tab button: an image picked from a light or dark drawable by AppConfig's
 * theme flag, plus a notification-count badge. Construction inflates the binding, sets default
 * drawables, applies them and hides the badge through updateCount(0). updateCenterImages swaps the
 * drawable pair and reapplies it, and configuration changes reapply the current pair. Clipping is
 * switched off on this view and each ancestor once it is attached, so children are not cut off at
 * their parents' bounds or padding.
 */
package com.norvilix.layouts

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.HomeCenterButtonLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.dpToPixel
import kotlin.math.roundToInt

class HomeCenterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * Must be set before the init block's configureUI call, which reads them.
     */
    private var lightImageId: Int
    private var darkImageId: Int
    lateinit var binding: HomeCenterButtonLayoutBinding
        private set

    init {
        val inflater = LayoutInflater.from(getContext())
        binding = HomeCenterButtonLayoutBinding.inflate(inflater, this, true)

        lightImageId = R.drawable.home_tab_0_light
        darkImageId = R.drawable.home_tab_1_dark
        configureUI()

        // Turn off child and padding clipping up the view hierarchy
        disableClipOnParents(this)

        updateCount(0)
    }

    private fun disableClipOnParents(v: View) {
        // During construction the view normally has no parent yet, so this returns at once;
        // onAttachedToWindow repeats the walk once a parent exists.
        if (v.parent == null) return

        // The first call passes this LinearLayout itself, so its own clipping is turned off too.
        if (v is ViewGroup) {
            v.clipChildren = false
            v.clipToPadding = false
        }
        // continue up
        if (v.parent is View) {
            disableClipOnParents(v.parent as View)
        }
    }

    fun updateCount(count: Int) {
        val tv1 = TextView(getContext())
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        tv1.typeface = Typeface.createFromAsset(
            getContext().assets, "fonts/atwk_light.ttf"
        )
        tv1.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tv1.text = count.toString()

        tv1.requestLayout()

        // The default badge is 20dp square and centred. For example, 999 keeps it, while 1000 or
        // -100, with four characters or more, get new params 20dp wide and 30dp high without the
        // centring rule.
        var layoutParams = RelativeLayout.LayoutParams(AppFunctions.getInstance().dpToPx(20), AppFunctions.getInstance().dpToPx(20))
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        if (count.toString().length >= 4) {
            layoutParams = RelativeLayout.LayoutParams(AppFunctions.getInstance().dpToPx(20), AppFunctions.getInstance().dpToPx(30))
        }

        binding.notiCountLayout.layoutParams = layoutParams
        binding.notiCountTxt.text = count.toString()
        binding.notiCountTxt.requestLayout()
        // Only zero hides the badge; negative counts are shown.
        if (count == 0) binding.notiCountLayout.visibility = GONE
        else binding.notiCountLayout.visibility = VISIBLE
    }

    private fun updateCountLayout(width: Int) {
        var width = width
        width = maxOf(20f.dpToPixel().roundToInt(), width)
        binding.notiCountLayout.getLayoutParams().width =
            width + 10f.dpToPixel().roundToInt()
        binding.notiCountLayout.requestLayout()
    }

    fun updateCenterImages(lightImageId: Int, darkImageId: Int) {
        this.lightImageId = lightImageId
        this.darkImageId = darkImageId
        configureUI()
    }

    fun configureUI() {
        // Reads the app-wide flag, not the Configuration, so the image follows AppConfig rather
        // than the system night mode.
        if (AppConfig.getInstance().is_light_theme) {
            binding.imageView.setImageDrawable(resources.getDrawable(lightImageId, context.theme))
        } else {
            binding.imageView.setImageDrawable(resources.getDrawable(darkImageId, context.theme))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        configureUI()
    }

    /**
     * Turns off clipping up the view hierarchy once the button has a parent.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disableClipOnParents(this)
    }
}
