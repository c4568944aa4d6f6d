/*
 * Shows a looping, swipeable run of tutorial screenshots, taking either the light or the dark list
 * of asset paths according to the app-wide theme flag. onCreate inflates the layout, installs the
 * toolbar and connects the pager's progress callback to the page indicator so the indicator
 * follows swipes. configureUI, an override from ThemeActivity, chooses the background, title
 * colour, adapter and indicator-bar views for the current theme. It then refreshes the indicator
 * count, because that count is read from the pager after its adapter changes.
 */
package com.norvilix.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.adapters.HowToUseAdapter
import com.norvilix.databinding.ActivityHowToUseBinding
import com.norvilix.helpers.dpToPixel

class HowToUseActivity: ThemeActivity() {

    private lateinit var binding: ActivityHowToUseBinding
    private lateinit var loopAdapter: HowToUseAdapter

    /**
     * Asset-relative paths numbered 0 to 12 in display order; darkDataItems mirrors this list
     * one-for-one.
     */
    private val lightDataItems = arrayListOf(
        "how_to_use_light/how_to_use_light_0.png",
        "how_to_use_light/how_to_use_light_1.png",
        "how_to_use_light/how_to_use_light_2.png",
        "how_to_use_light/how_to_use_light_3.png",
        "how_to_use_light/how_to_use_light_4.png",
        "how_to_use_light/how_to_use_light_5.png",
        "how_to_use_light/how_to_use_light_6.png",
        "how_to_use_light/how_to_use_light_7.png",
        "how_to_use_light/how_to_use_light_8.png",
        "how_to_use_light/how_to_use_light_9.png",
        "how_to_use_light/how_to_use_light_10.png",
        "how_to_use_light/how_to_use_light_11.png",
        "how_to_use_light/how_to_use_light_12.png"
    )

    private val darkDataItems = arrayListOf(
        "how_to_use_dark/how_to_use_dark_0.png",
        "how_to_use_dark/how_to_use_dark_1.png",
        "how_to_use_dark/how_to_use_dark_2.png",
        "how_to_use_dark/how_to_use_dark_3.png",
        "how_to_use_dark/how_to_use_dark_4.png",
        "how_to_use_dark/how_to_use_dark_5.png",
        "how_to_use_dark/how_to_use_dark_6.png",
        "how_to_use_dark/how_to_use_dark_7.png",
        "how_to_use_dark/how_to_use_dark_8.png",
        "how_to_use_dark/how_to_use_dark_9.png",
        "how_to_use_dark/how_to_use_dark_10.png",
        "how_to_use_dark/how_to_use_dark_11.png",
        "how_to_use_dark/how_to_use_dark_12.png"
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHowToUseBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setPageTitleView(binding.pageTitle)

        setSupportActionBar(binding.toolbar)

        // Sets an initial indicator count from the pager; configureUI sets it again after
        // attaching an adapter.
        binding.contentView.pageIndicator.updateIndicatorCounts(binding.contentView.loopingViewPager.indicatorCount)
        // Forwards the pager's selected position and scroll progress to the indicator on each
        // callback, keeping the highlighted bar in step with the swipe.
        binding.contentView.loopingViewPager.setOnIndicatorProgress { selectingPosition, progress ->
            binding.contentView.pageIndicator.onPageScrolled(
                selectingPosition,
                progress
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow goes through the back dispatcher so it acts like the
                // system back action; the item is still passed to super afterwards.
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun configureUI() {
        super.configureUI()

        // Read on each configureUI call, so every call builds the adapter and indicator views from
        // the flag's current value.
        val isLightTheme = AppConfig.instance.is_light_theme()

        if(isLightTheme) {
            binding.root.setBackgroundColor(resources.getColor(R.color.bg_color_light, theme))
            loopAdapter = HowToUseAdapter(lightDataItems, isLightTheme)

            binding.toolbar.setTitleTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.contentView.loopingViewPager.setAdapter(loopAdapter)

            // The highlighted bar is 8 dp wide by 2 dp tall, in the light text colour, at full
            // opacity.
            binding.contentView.pageIndicator.setHighlighterViewDelegate { parent ->
                val selectedView = View(this)
                selectedView.layoutParams = FrameLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                selectedView.setBackgroundColor(resources.getColor(R.color.text_color_light, theme))
                selectedView
            }

            // Unselected bars use the same size and colour at 40% alpha, so only opacity sets them
            // apart from the highlighted bar.
            binding.contentView.pageIndicator.setUnselectedViewDelegate { parent ->
                val selectedView = View(this)
                selectedView.layoutParams = LinearLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                selectedView.setBackgroundColor(resources.getColor(R.color.text_color_light, theme))
                selectedView.alpha = 0.4f
                selectedView
            }
        } else {
            // Dark branch mirrors the light one, using the dark background, the dark text colour
            // and the dark asset list.
            binding.root.setBackgroundColor(resources.getColor(R.color.bg_color_dark, theme))
            loopAdapter = HowToUseAdapter(darkDataItems, true)

            binding.toolbar.setTitleTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.contentView.loopingViewPager.setAdapter(loopAdapter)

            binding.contentView.pageIndicator.setHighlighterViewDelegate { parent ->
                val selectedView = View(this)
                selectedView.layoutParams = FrameLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                selectedView.setBackgroundColor(resources.getColor(R.color.text_color_dark, theme))
                selectedView
            }

            binding.contentView.pageIndicator.setUnselectedViewDelegate { parent ->
                val selectedView = View(this)
                selectedView.layoutParams = LinearLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                selectedView.setBackgroundColor(resources.getColor(R.color.text_color_dark, theme))
                selectedView.alpha = 0.4f
                selectedView
            }
        }

        // Recomputes the indicator count now that the pager holds an adapter for the chosen list.
        binding.contentView.pageIndicator.updateIndicatorCounts(binding.contentView.loopingViewPager.indicatorCount)

    }
}
