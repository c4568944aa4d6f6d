/*
 * Fetches an update descriptor from Firebase Remote Config and shows an update dialog when it
 * names a newer build than the installed one. showUpdateDialog fetches and activates the config,
 * reads the JSON string under atwk_android_update, and passes it to show. show parses that string
 * with Gson into AppVersionUpdate, compares version codes and checks the snooze time stored in
 * AppConfig. A single shared instance is exposed through the companion object.
 */
package com.norvilix.helpers

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.pm.PackageInfoCompat

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.models.AppVersionUpdate
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson

import java.util.Date

/* *
 * Reads the RemoteConfig key 'atwk_android_update'
 * (a JSON value matching the AppVersionUpdate model)
 * and shows AppFunctions.forceUpdateDialog when a newer
 * version than the installed one is published.
 */
class ForceUpdateHelper {

    companion object {
        val helper = ForceUpdateHelper()
    }

    private val remoteConfig = Firebase.remoteConfig

    fun checkForAppUpdate() {
        val configSettings = remoteConfigSettings {
            // Cached values younger than 7200 seconds (two hours) are reused instead of being
            // refetched.
            minimumFetchIntervalInSeconds = 7200
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                showUpdateDialog(null)
            }
        }
    }

    fun showUpdateDialog(context: Context?) {
        // With a null context nothing is fetched or shown.
        context?.let { ctx ->
            val mFirebaseRemoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // Here fetched values are cached for at most one hour, half the limit used in
                // checkForAppUpdate.
                minimumFetchIntervalInSeconds = 3600L
            }
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        mFirebaseRemoteConfig.getString("atwk_android_update").let {
                            show(it, ctx)
                        }
                    }
                }
        }
    }

    fun show(config: String, context: Context) {
        // Gson yields null for empty input, and show then returns without showing a dialog.
        with(Gson().fromJson(config, AppVersionUpdate::class.java) ?: return) {
            // A missing or non-numeric latest_version counts as 0, so no dialog appears.
            val latest = latest_version.toIntOrNull() ?: 0
            val current = currentVersionCode(ATWKApp.instance.applicationContext)
            // 60 * 120 * 1000 is 7,200,000 ms, two hours after the time stored in updateLater. For
            // example, latest 42, current 41 and a snooze set three hours ago pass this check.
            if ((latest > current) && (Date().time - AppConfig.instance.updateLater > 60 * 120 * 1000)) {
                var force = false
                // If several entries match the installed code, the last one wins; if none match,
                // force stays false.
                force_update.forEach {
                    // For example, current 41 and an entry with version "41" and force true make
                    // the dialog non-cancelable.
                    if (it.version.toIntOrNull() == current) {
                        force = it.force
                    }
                }
                AppFunctions.instance.forceUpdateDialog(
                    context,
                    "ATWK Update",
                    message,
                    !force //cancelable only when the installed version isn't forced to update
                )
            }
        }
    }

    private fun currentVersionCode(ctx: Context): Int {
        return try {
            // The long version code is narrowed to Int after the try. A lookup failure yields 0,
            // which makes any positive latest_version look newer.
            PackageInfoCompat.getLongVersionCode(
                ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }.toInt()
    }

}
