/*
 * A side-menu row whose title and icon, and the starting visibility of its selection indicator and
 * notification badge, come from XML attributes. configureUI recolours the icon and title for the
 * light or dark theme. When the indicator is on, it replaces the icon tint with the golden colour.
 * It runs after the attributes are parsed, on each setSelected call and on configuration changes,
 * so the row is repainted from the stored showIndicator flag.
 */
package com.norvilix.layouts

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.MenuOptionsLayoutBinding

class SideMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val binding: MenuOptionsLayoutBinding = MenuOptionsLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts from the menuIndicator attribute and is then overwritten by each setSelected call.
     */
    private var showIndicator: Boolean = false
    /**
     * Read only in init, so the badge's visibility is fixed once the row is constructed.
     */
    private var showNotificationCount: Boolean = false

    init {
        // Attribute indices within R.styleable.SideMenuItemOption
        context.theme.obtainStyledAttributes(attrs, R.styleable.SideMenuItemOption, 0, 0).apply {
            try {
                binding.menuName.setText(getString(R.styleable.SideMenuItemOption_menuTitle))
                binding.menuImg.setImageDrawable(getDrawable(R.styleable.SideMenuItemOption_menuIcon))
                showIndicator = getBoolean(R.styleable.SideMenuItemOption_menuIndicator, false)
                showNotificationCount = getBoolean(R.styleable.SideMenuItemOption_menuNotiCount, false)
            } finally {
                // A TypedArray has to be recycled even when a read throws, which is why this sits
                // in the finally block.
                recycle()
            }
        }

        binding.selectedIndicator.visibility = if (showIndicator) View.VISIBLE else View.INVISIBLE
        binding.notiCountLayout.visibility = if (!showNotificationCount) View.INVISIBLE else View.VISIBLE

        configureUI()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Selection drives the indicator, so a selected row gets the golden icon and an unselected
        // one goes back to the theme colour.
        this.showIndicator = selected
        configureUI()
    }

    fun updateNotificationCount(notificationCount: Int) {
        // Only the text changes; a count of 0 shows "0", and whether the badge is visible still
        // depends on menuNotiCount.
        binding.notiCountTxt.text = notificationCount.toString()
    }

    fun configureUI() {
        if (AppConfig.instance.is_light_theme()) {
            binding.menuImg.setColorFilter(ContextCompat.getColor(context, R.color.text_color_light), android.graphics.PorterDuff.Mode.SRC_ATOP)
            binding.menuName.setTextColor(resources.getColor(R.color.text_color_light, context.theme))
        } else {
            binding.menuImg.setColorFilter(ContextCompat.getColor(context, R.color.text_color_dark), android.graphics.PorterDuff.Mode.SRC_ATOP)
            binding.menuName.setTextColor(resources.getColor(R.color.text_color_dark, context.theme))
        }

        // Checked after the theme tint so that the golden filter replaces it on the icon, while
        // the title keeps the theme colour.
        if (showIndicator) {
            binding.selectedIndicator.visibility = View.VISIBLE
            binding.menuImg.setColorFilter(ContextCompat.getColor(context, R.color.golden_color), android.graphics.PorterDuff.Mode.SRC_ATOP)
        } else {
            binding.selectedIndicator.visibility = View.INVISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Repaints after a configuration change, so the colours follow whatever theme AppConfig
        // reports afterwards.
        configureUI()
    }
}
