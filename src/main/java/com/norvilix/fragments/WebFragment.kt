/*
 * Shows a web page in a WebView with JavaScript on, loading the URL given by AppConfig's
 * webActivityURL once the view is created. Links that are followed load in the same WebView rather
 * than leaving the app. The binding exists only between onCreateView and onDestroyView.
 */
package com.norvilix.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.norvilix.AppConfig
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.FragmentWebBinding

class WebFragment : ThemeFragment() {
    private var _binding: FragmentWebBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentWebBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.webView?.settings?.javaScriptEnabled = true;
        _binding?.webView?.webViewClient = object : WebViewClient(){
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null) {
                    view.loadUrl(url)
                }
                return true
            }

        }
        _binding?.webView?.loadUrl(AppConfig.getInstance().webActivityURL)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the WebView and its layout once the fragment's view is
        // destroyed.
        _binding = null
    }
}
