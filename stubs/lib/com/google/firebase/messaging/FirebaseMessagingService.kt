// Stand-in for FCM's FirebaseMessagingService: no push reaches this build, so the app's subclass
// gets its messages and tokens through these two hooks from whoever delivers them.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
