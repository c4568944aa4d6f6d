/*
 * Shows a full-screen splash, sets fixed AppConfig feature flags, and after a 2-second timer opens
 * MainActivity or LoginActivity, depending on isLoggedIn. The timer is cancelled in onStop and
 * started again in onRestart. Leaving the screen before it fires stops the launch, and coming back
 * restarts the full 2-second delay. configureUI picks light or dark drawables from AppConfig's
 * theme flag.
 */
package com.norvilix.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivitySplashBinding
import java.util.Timer
import java.util.TimerTask

class SplashActivity : ThemeActivity() {
    private lateinit var binding: ActivitySplashBinding
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The legacy FLAG_FULLSCREEN window flag is set only below API 30 (Android R).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        binding = ActivitySplashBinding.inflate(layoutInflater)

        // These AppConfig flags are set on every splash start, before the next activity reads
        // them.
        AppConfig.getInstance().callEnable = false
        AppConfig.getInstance().oGEnabled = false
        AppConfig.getInstance().extraLayoutEnable = true
        AppConfig.getInstance().showUnread = true
        AppConfig.getInstance().subscriptionEnable = false
        showSplash()
    }

    private fun showSplash() {
        setContentView(binding.root)
        startTimer()
    }

    private fun startTimer() {
        // Cancelling any earlier timer keeps only one pending launch, so onRestart cannot queue a
        // second one.
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                // TimerTask.run executes on the Timer's own background thread, not the main
                // thread.
                override fun run() {
                    launchNextActivity()
                }
            }, 2000L)
        }
    }

    override fun onRestart() {
        super.onRestart()
        startTimer()
    }

    override fun onStop() {
        timer?.cancel()
        timer = null
        super.onStop()
    }

    private fun launchNextActivity() {
        if (AppConfig.getInstance().isLoggedIn) {
            val i = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(i)
        } else {
            val i = Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(i)
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    override fun configureUI() {
        val is_light_theme = AppConfig.getInstance().is_light_theme
        if (is_light_theme) {
            binding.splashBgImage.setImageDrawable(
                resources.getDrawable(
                    R.drawable.splash_bg_light,
                    theme
                )
            )
            binding.appLogoImage.setImageDrawable(
                resources.getDrawable(
                    R.drawable.app_logo_light,
                    theme
                )
            )
        } else {
            binding.splashBgImage.setImageDrawable(
                resources.getDrawable(
                    R.drawable.splash_bg_dark,
                    theme
                )
            )
            binding.appLogoImage.setImageDrawable(
                resources.getDrawable(
                    R.drawable.app_logo_dark,
                    theme
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Applies the theme drawables again before the superclass handles the new configuration.
        configureUI()
        super.onConfigurationChanged(newConfig)
    }
}
