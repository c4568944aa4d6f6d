// Stand-in for Google API gax's CredentialsProvider: hands the SpeechClient stand-in its credentials.
package com.google.api.gax.core

import com.google.auth.oauth2.GoogleCredentials

fun interface CredentialsProvider {
    fun getCredentials(): GoogleCredentials
}
