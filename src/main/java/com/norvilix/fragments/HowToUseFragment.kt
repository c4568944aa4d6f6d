/*
 * Shows a looping pager of theme-specific how-to images, with a page indicator that follows
 * swipes. configureUI picks the light or dark asset list from AppConfig, installs a fresh
 * HowToUseAdapter, supplies factories for the highlighted and unselected indicator bars, and
 * resyncs the indicator count with the pager. onViewCreated marks the navigation entry, syncs the
 * count and forwards scroll progress from the pager to the indicator. The binding exists only
 * between onCreateView and onDestroyView, and callbacks reach it through nullable access.
 */
package com.norvilix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.HowToUseAdapter
import com.norvilix.databinding.FragmentHowToUseBinding
import com.norvilix.helpers.dpToPixel

class HowToUseFragment : ThemeFragment() {
    private var _binding: FragmentHowToUseBinding? = null
    /**
     * Assigned only in configureUI; reading it before configureUI has run with a live view throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loopAdapter: HowToUseAdapter

    /**
     * Thirteen asset paths, numbered 0 to 12 and shown in list order; darkDataItems mirrors this
     * list entry for entry, so both themes have the same number of pages.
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

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHowToUseBinding.inflate(inflater, container, false)
        val activity = requireActivity() as ThemeActivity
        activity.updateHomeIndicator()
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as ThemeActivity
        activity.updateSelectedNavigationFragment(R.id.nav_how_to_use)

        val binding = _binding ?: return
        // The count read here reflects whatever adapter the pager holds at this moment;
        // configureUI repeats this sync after it swaps adapters.
        binding.pagerIndicator.updateIndicatorCounts(binding.loopingViewPager.indicatorCount)
        // Forwards the current position and fractional scroll progress so the highlighter moves
        // along with the swipe; _binding is read inside the lambda because the pager may call back
        // after the view is destroyed.
        binding.loopingViewPager.setOnIndicatorProgress { selectingPosition, progress ->
            _binding?.pagerIndicator?.onPageScrolled(selectingPosition, progress)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Rebuilds the pager content for the current theme each time it runs, replacing the adapter
     * rather than updating it; it has no effect when no view exists.
     */
    override fun configureUI() {
        super.configureUI()
        val binding = _binding ?: return

        if (AppConfig.getInstance().is_light_theme) {
            binding.root.setBackgroundColor(
                    resources.getColor(R.color.bg_color_light, requireContext().theme)
            )
            loopAdapter = HowToUseAdapter(lightDataItems, true)
            binding.loopingViewPager.adapter = loopAdapter
            // The highlighted bar is 8 by 2 dp in the full text colour; toInt truncates the pixel
            // size, so a converted value such as 5.25 px becomes 5.
            binding.pagerIndicator.setHighlighterViewDelegate {
                View(requireContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                    setBackgroundColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.text_color_light
                            )
                    )
                }
            }
            // Unselected bars share the highlighter's size and colour but are drawn at 40%
            // opacity, so only the highlighter stands out.
            binding.pagerIndicator.setUnselectedViewDelegate {
                View(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                    setBackgroundColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.text_color_light
                            )
                    )
                    alpha = 0.4f
                }
            }
        } else {
            // The dark branch mirrors the light one, using the dark background, the dark asset
            // list and the dark text colour for both kinds of bar.
            binding.root.setBackgroundColor(
                    resources.getColor(R.color.bg_color_dark, requireContext().theme)
            )
            loopAdapter = HowToUseAdapter(darkDataItems, true)
            binding.loopingViewPager.adapter = loopAdapter
            binding.pagerIndicator.setHighlighterViewDelegate {
                View(requireContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                    setBackgroundColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.text_color_dark
                            )
                    )
                }
            }
            binding.pagerIndicator.setUnselectedViewDelegate {
                View(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(8f.dpToPixel().toInt(), 2f.dpToPixel().toInt())
                    setBackgroundColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.text_color_dark
                            )
                    )
                    alpha = 0.4f
                }
            }
        }
        // Resynced last because the adapter was just replaced, and the indicator's count must
        // match the new adapter's.
        binding.pagerIndicator.updateIndicatorCounts(binding.loopingViewPager.indicatorCount)
    }
}
