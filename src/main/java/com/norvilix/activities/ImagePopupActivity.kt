/*
 * Shows one image full screen, loading the URL passed in the launch intent with Glide. If the URL
 * is absent or empty, it shows a toast and finishes. On pause and on destroy it calls
 * setFromImagePopup(true) on the app-wide config.
 */
package com.norvilix.activities

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norvilix.AppConfig
import com.norvilix.databinding.ActivityPopupImageBinding
import com.bumptech.glide.Glide

class ImagePopupActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPopupImageBinding
    private var imageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPopupImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hides the status bar; flags and mask are the same value, so only the fullscreen bit
        // changes.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val extras = intent?.extras
        // A missing intent, missing extras or a missing key all leave imageUrl null.
        imageUrl = extras?.getString("extra_image_url")

        if (imageUrl.isNullOrEmpty()) {
            Toast.makeText(this, "No image available", Toast.LENGTH_LONG).show()
            finish()
        }

        Glide.with(this).load(imageUrl).into(binding.imageView)
    }

    override fun onDestroy() {
        AppConfig.instance.setFromImagePopup(true)
        super.onDestroy()
    }

    override fun onPause() {
        // Also set here, so the flag is raised as soon as the activity leaves the foreground,
        // before any destroy.
        AppConfig.instance.setFromImagePopup(true)
        super.onPause()
    }
}
