/*
 * Shows a donate button that opens the in-app web screen on a fixed donation page. The page title
 * and address are passed through fields on the AppConfig singleton instead of intent extras. They
 * must therefore be set before WebActivity starts, and they overwrite whatever another screen set
 * there earlier.
 */
package com.norvilix.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.WebActivity
import com.norvilix.databinding.FragmentDonateBinding

class DonateFragment : ThemeFragment() {
    private var _binding: FragmentDonateBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentDonateBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_donate)

        _binding?.apply {
            donatNowButton.setOnClickListener {

                // Both fields are written before startActivity, because WebActivity reads them
                // from AppConfig rather than from the intent.
                AppConfig.getInstance().webActivityTitle = "Donate"
                AppConfig.getInstance().webActivityURL = "https://paypal.me/ExampleDonations"
                val intent = Intent(context, WebActivity::class.java)
                startActivity(intent)

            }
        }
    }
}
