/*
 * Callbacks NotificationHelper sends when its list refreshes or loading starts.
 */
package com.norvilix.helpers

interface NotificationHelperDelegate {

    fun listUpdated()

    fun loadingStarted()
}
