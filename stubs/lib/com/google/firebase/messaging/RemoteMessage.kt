// Stand-in for FCM's RemoteMessage: a data message, the only kind the app's messaging service reads.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
