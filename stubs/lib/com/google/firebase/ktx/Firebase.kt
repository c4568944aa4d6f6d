// Stand-in for Firebase's Kotlin entry point: the receiver of the `Firebase.database` and
// `Firebase.remoteConfig` extensions (the real SDK isn't usable here).
package com.google.firebase.ktx

object Firebase
