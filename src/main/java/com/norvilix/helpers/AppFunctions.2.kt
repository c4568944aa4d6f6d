package com.norvilix.helpers

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Vibrates for 10 ms. API 26 and later take a one-shot effect at the default amplitude, and older
 * versions use the plain duration call.
 */
fun Context.performHapticFeedback() {
    val vibratorS = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // Vibrate for 10 milliseconds
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibratorS.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibratorS.vibrate(TimeUnit.MILLISECONDS.toMillis(10))
    }
}

fun Context.showAlertDialog(
    title: Int,
    message: Int,
    dialogOptions: DialogOptions? = null,
    dialogListener: AlertDialogListener? = null
) {
    showAlertDialog(this.resources.getString(title), this.resources.getString(message), dialogOptions, dialogListener)
}

fun Context.showAlertDialog(
    title: String,
    message: String,
    dialogOptions: DialogOptions? = null,
    dialogListener: AlertDialogListener? = null
) {

    // When no options are passed, a default set is used whose positive button reads "Dismiss".
    val options = dialogOptions ?: DialogOptions().apply {
      positiveButtonTitle = "Dismiss"
    }
    val infoDialog = InfoSheet().build(this) {
        title(title)
        content(message)
        onPositive(options.positiveButtonTitle) {
            dialogListener?.onPositiveClick()
        }
        onNegative(options.negativeButtonTitle) {
            dialogListener?.onNegativeClick()
        }
        displayCloseButton(false)
        displayNegativeButton(options.negativeButton)
    }

    if (title.isNotEmpty()) {
        infoDialog.displayToolbar(true)
    } else {
        infoDialog.displayToolbar(false)
    }
    infoDialog.displayHandle(false)
    infoDialog.style(SheetStyle.BOTTOM_SHEET)
    infoDialog.cornerRadius(5f)
    // A cancelable sheet hides its buttons and is closed by back or outside tap. A non-cancelable
    // one shows the positive button as the way out.
    infoDialog.setCancelable(options.cancelable)
    infoDialog.displayPositiveButton(!options.cancelable)
    infoDialog.displayButtons(!options.cancelable)
    infoDialog.show()
}

//------------------------------------
// Utils
//------------------------------------
fun utcTimeAgo(createTime: String): String {
    var date: Date? = null

    // The input is read as Asia/Kolkata wall-clock time.
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")

    try {
        date = sdf.parse(createTime)
    } catch (ex: Exception) {

    }
    if (date != null) {
        return formattedTimeDifference(date, Date())
    } else {
        // The second attempt accepts a millisecond suffix. Text that fits neither pattern yields
        // "".
        sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        try {
            date = sdf.parse(createTime)
        } catch (ex: Exception) {

        }
        return if (date != null) {
            formattedTimeDifference(date, Date())
        } else {
            ""
        }
    }
}

/**
 * Picks the largest whole unit, where a month is 30 days and a year is 360 days. For example,
 * 90000 s gives "1d" and 40 s gives "40sec". Gaps of 1 to 15 s give "now", and zero or negative
 * gaps give "".
 */
private fun formattedTimeDifference(oldDate: Date, newDate: Date): String  {

    val diffTime: Long = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)

    val seconds = 1L
    val minute = 60 * seconds
    val hour = 60 * minute
    val day = 24 * hour
    val week = 7 * day
    val month = 30 * day
    val year = 12 * month

    val yearD = diffTime / year
    if (yearD > 0) {
        return "${yearD}y"
    }
    val monthD = diffTime / month
    if (monthD > 0) {
        return "${monthD}m"
    }
    val weekD = diffTime / week
    if (weekD > 0) {
        return "${weekD}w"
    }
    val dayD = diffTime / day
    if (dayD > 0) {
        return "${dayD}d"
    }
    val hrsD = diffTime / hour
    if (hrsD > 0) {
        return "${hrsD}h"
    }
    val minD = diffTime / minute
    if (minD > 0) {
        return "${minD}min"
    }
    val secD = diffTime / seconds
    if (secD > 15) {
        return "${secD}sec"
    } else if (secD > 0){
        return "now"
    } else {
        return ""
    }

}

/**
 * The conversion truncates toward zero, so 1999 ms gives 1 s. If the conversion throws, the result
 * is 0.
 */
private fun getDateDiff( oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
    var diffInte = 0L;
    try {
        val diffInMilli = newDate.time - oldDate.time
        diffInte = timeUnit.convert(diffInMilli, TimeUnit.MILLISECONDS)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return diffInte
}
