/*
 * Dialog button callbacks with empty defaults; implementers override only what they need.
 */
package com.norvilix.interfaces

interface AlertDialogListener {
    fun onPositiveClick() {}
    fun onNegativeClick() {}
    fun onCustomClick() {}
}
