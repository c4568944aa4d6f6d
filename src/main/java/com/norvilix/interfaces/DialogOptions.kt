package com.norvilix.interfaces

/**
 * By default the dialog is cancelable and titled "Yes"; the negative button stays off until
 * negativeButton is set.
 */
class DialogOptions {
    var cancelable = true
    var positiveButtonTitle = "Yes"
    var negativeButton = false
    var negativeButtonTitle = "No"
}
