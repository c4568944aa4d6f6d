package com.norvilix.helpers

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import com.norvilix.ATWKApp
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

/**
 * Converts 'pixel' int to dp
 * @receiver Int pixel
 * @return Int dp
 */
fun Int.pixelToDp() = (this / (ATWKApp.instance.resources.displayMetrics.densityDpi.toFloat()/DisplayMetrics.DENSITY_DEFAULT)).toInt()

/**
 * Converts 'dp' int to pixel
 * @receiver Int dp
 * @return Int pixel
 */
fun Int.dpToPixel() = (this * (ATWKApp.instance.resources.displayMetrics.density)).toInt()

/**
 * Converts 'dp' float to pixel
 * @receiver Float dp
 * @return Float pixel
 */
fun Float.dpToPixel() = (this * (ATWKApp.instance.resources.displayMetrics.density))

/**
 * Converts 'pixel' float to dp
 * @receiver Float pixel
 * @return Float dp
 */
fun Float.pixelToDp() = (this / (ATWKApp.instance.resources.displayMetrics.densityDpi.toFloat()/DisplayMetrics.DENSITY_DEFAULT))

/**
 * Validates email format
 * @receiver String
 * @return Boolean (true if valid)
 */
fun String.isValidEmail(): Boolean
        = !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Converts String into a base64 encoded String
 * @receiver String
 * @return String
 */
fun String.base64String() : String {
    // Encodes the UTF-8 bytes, so non-ASCII text survives the round trip.
    val data: ByteArray = this.toByteArray(Charsets.UTF_8)
    // DEFAULT wraps lines at 76 characters and appends a trailing newline. Strip them if the
    // result goes into a header or URL.
    return Base64.encodeToString(data, Base64.DEFAULT)
}

/**
 * The sheet is built on `context`, not the receiver. Unlike the String overload in AppFunctions,
 * this one shows the drag handle and has a fixed "Dismiss" button with no callback.
 */
fun Context.showAlertDialog(context: Context, title: String, message: String, cancelable: Boolean = true) {
    val infoDialog = InfoSheet().build(context) {
        title(title)
        content(message)
        onPositive("Dismiss") {
        }
        displayCloseButton(false)
        displayNegativeButton(false)
    }
    if (title.isNotEmpty()) {
        infoDialog.displayToolbar(true)
    } else {
        infoDialog.displayToolbar(false)
    }
    infoDialog.displayHandle(true)
    infoDialog.style(SheetStyle.BOTTOM_SHEET)
    infoDialog.cornerRadius(5f)
    // If cancelable, the buttons are hidden and back or outside tap closes the sheet. Otherwise
    // "Dismiss" is the only way to close it.
    infoDialog.setCancelable(cancelable)
    infoDialog.displayPositiveButton(!cancelable)
    infoDialog.displayButtons(!cancelable)
    infoDialog.show()
}
