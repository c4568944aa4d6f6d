// Stand-in for Firebase's FirebaseApp: the real SDK needs Google Play services and a project config,
// which this build doesn't have; it only records the default app's context.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        @Volatile
        private var defaultApp: FirebaseApp? = null

        /** The default app's context, for the other stand-ins' settings. */
        internal val context: Context? get() = defaultApp?.applicationContext

        /**
         * Creates the default app once per application; later calls return the same one. A new
         * application object (a new process, as each Robolectric test makes) gets a new app.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            val application = context.applicationContext ?: context
            defaultApp?.takeIf { it.applicationContext === application }
                ?: FirebaseApp(application).also { defaultApp = it }
        }
    }
}
