// Stand-in for Firebase Dynamic Links: the real service builds and resolves links on Google's
// servers; this one builds long links locally (DynamicLink) and reads them back from an intent.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /**
     * The deep link carried in the "link" parameter of the intent's data, or the data itself when
     * it is a web link without one (the deep link opened directly); null without either.
     */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val data = intent?.data?.takeIf { it.isHierarchical }
        val link = data?.getQueryParameter(DynamicLink.LINK)?.let { Uri.parse(it) }
            ?: data?.takeIf { it.scheme == "https" || it.scheme == "http" }
        return Tasks.forResult(link?.let { PendingDynamicLinkData(it) })
    }

    fun createDynamicLink() = DynamicLink.Builder()

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
