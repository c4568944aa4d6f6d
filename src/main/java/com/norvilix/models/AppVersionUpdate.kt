/*
 * Holds the latest version, a message and a list of force-update entries.
 */
package com.norvilix.models

import java.util.ArrayList

class AppVersionUpdate {
    var latest_version = ""
    var force_update: List<ForceUpdateVersion> = ArrayList<ForceUpdateVersion>()
    var message = ""
}
