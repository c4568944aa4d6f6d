/*
 * Mutable dialog settings with defaults: cancelable, positive title "Yes", no negative button,
 * negative title "No".
 */
package com.norvilix.interfaces

class DialogOptions {
    /**
     * The renamed property setters avoid JVM signature clashes with the explicit setter functions
     * below.
     */
    @set:JvmName("cancelableValue")
    var cancelable = true
    @set:JvmName("positiveButtonTitleValue")
    var positiveButtonTitle = "Yes"
    @set:JvmName("negativeButtonValue")
    var negativeButton = false
    var negativeButtonTitle = "No"
    fun setCancelable(value: Boolean) { cancelable = value }
    fun setPositiveButtonTitle(value: String) { positiveButtonTitle = value }
    fun setNegativeButton(value: Boolean) { negativeButton = value }
}
