/*
 * Keeps a user's subscription state; isSubscribed reads only allowed_email, which counts as
 * subscribed when it parses to 1.
 */
package com.norvilix.models

class UserMetaDataModel : ATWKModel() {

    private var isSubscribed: Boolean = false
    var allowed_email: String = "0"

    fun setSubscribed(isSubscribed: Boolean) {
        this.isSubscribed = isSubscribed
    }

    fun isSubscribed(): Boolean {
        return Integer.parseInt(allowed_email) == 1
    }
}
