package com.norvilix.models

/**
 * The envelope every server reply shares: {success, message, status}. status is read from the
 * body, e.g. 201 after a registration or 409 for a duplicate email. Subclasses add data.
 * The fields are plain JVM fields, so callers may also use getSuccess().
 */
open class ResponseModel : ATWKModel() {
    @JvmField
    var success: Boolean = false
    @JvmField
    var message: String = ""
    @JvmField
    var status: Int = 0

    fun getSuccess(): Boolean = success
}
