/*
 * Persists the app theme in preferences via Prefs and, below Android R, turns it into AppCompat's
 * default night mode. Reading currentTheme yields AUTO_THEME when nothing is stored; assigning it
 * saves first, then applies.
 */
package com.norvilix

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.pixplicity.easyprefs.library.Prefs

class ATWKTheme {

    companion object {
        /**
         * Renames the JVM getter so it doesn't clash with getInstance() below.
         */
        @get:JvmName("instanceRef")
        val instance = ATWKTheme()
        fun getInstance() = instance
    }

    /**
     * Theme stored in preferences; setting it also applies the night mode.
     */
    var currentTheme: Int
        get() = Prefs.getInt(Constants.APP_CURRENT_THEME, Constants.AUTO_THEME)
        set(value) {
            Prefs.putInt(Constants.APP_CURRENT_THEME, value)
            updateCurrentTheme(value)
        }

    private fun updateCurrentTheme(value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // night mode is left unchanged on R and above
        } else {
            // Values other than the three theme constants leave the night mode as it is.
            when (value) {
                Constants.AUTO_THEME -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                Constants.DARK_THEME -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                Constants.LIGHT_THEME -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }
}
