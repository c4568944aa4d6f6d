// Stand-in for Firebase App Check: attestation needs Play services and Google's servers, so the
// stand-in keeps the installed factory and attests nothing.
package com.google.firebase.appcheck

class FirebaseAppCheck private constructor() {

    private var providerFactory: AppCheckProviderFactory? = null

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}
