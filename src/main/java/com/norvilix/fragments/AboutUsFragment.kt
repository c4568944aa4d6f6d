/*
 * Shows the about screen by inflating its layout through a generated binding, asking the host
 * activity to refresh its home indicator and to mark the about entry as selected in navigation.
 * configureUI then paints the background, logo, logo border, bottom area, both texts and both
 * separators with light or dark resources, chosen by AppConfig's theme flag. The binding exists
 * only between onCreateView and onDestroyView, so configureUI changes nothing outside that window.
 */
package com.norvilix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.FragmentAboutUsBinding

class AboutUsFragment : ThemeFragment() {

    /**
     * Held only while the view exists and cleared in onDestroyView, so the fragment does not keep
     * a destroyed view hierarchy.
     */
    private var _binding : FragmentAboutUsBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentAboutUsBinding.inflate(inflater,container,false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Highlights nav_about_us in the host, which must be a ThemeActivity or the cast throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_about_us)
    }

    override fun configureUI() {
        super.configureUI()
        // Returns early when no view exists, such as before onCreateView or after onDestroyView.
        val binding = _binding ?: return
        // Both branches style the same eight views, differing only in light or dark resource
        // variants resolved against the context's theme.
        if (AppConfig.instance.is_light_theme()) {
            binding.aboutBgView.background = resources.getDrawable(R.drawable.splash_bg_light,requireContext().theme)
            binding.appLogo.setImageDrawable(resources.getDrawable(R.drawable.app_logo_light, requireContext().theme))
            binding.appLogoBorder.background = resources.getDrawable(R.drawable.circle_about_us_light, requireContext().theme)
            binding.bottomLayout.setBackgroundColor(resources.getColor(R.color.bg_color_light,requireContext().theme))
            binding.aboutUsInfo1.setTextColor(resources.getColor(R.color.text_color_light,requireContext().theme))
            binding.aboutUsInfo2.setTextColor(resources.getColor(R.color.text_color_light,requireContext().theme))
            binding.separatorView1.setBackgroundColor(resources.getColor(R.color.separator_color_light,requireContext().theme))
            binding.separatorView2.setBackgroundColor(resources.getColor(R.color.separator_color_light,requireContext().theme))

        } else {
            binding.aboutBgView.background = resources.getDrawable(R.drawable.splash_bg_dark,requireContext().theme)
            binding.appLogo.setImageDrawable(resources.getDrawable(R.drawable.app_logo_dark, requireContext().theme))
            binding.appLogoBorder.background = resources.getDrawable(R.drawable.circle_about_us_dark, requireContext().theme)
            binding.bottomLayout.setBackgroundColor(resources.getColor(R.color.bg_color_dark,requireContext().theme))
            binding.aboutUsInfo1.setTextColor(resources.getColor(R.color.text_color_dark,requireContext().theme))
            binding.aboutUsInfo2.setTextColor(resources.getColor(R.color.text_color_dark,requireContext().theme))
            binding.separatorView1.setBackgroundColor(resources.getColor(R.color.separator_color_dark,requireContext().theme))
            binding.separatorView2.setBackgroundColor(resources.getColor(R.color.separator_color_dark,requireContext().theme))
        }
    }
}
