/*
 * Gathers app-wide helpers behind one shared AppFunctions instance: unit and timestamp conversion,
 * query-string building, MIME lookup from a bundled JSON asset, and reading images, audio and
 * documents into byte arrays. Profile placeholders are picked from gender and role flags, with the
 * light or dark drawable set chosen by the current AppConfig theme. Bottom sheets are built with
 * InfoSheet; the logout and force-update sheets are kept in fields so that a new call dismisses
 * the previous one before showing its own. Top-level functions add haptic feedback, Context-based
 * alert sheets and a compact "time ago" formatter that parses a timestamp string, takes the
 * elapsed seconds and picks the largest whole unit.
 */
package com.norvilix.helpers

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.LoginActivity
import com.norvilix.models.UserProfileModel
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Date
import android.os.VibrationEffect
import android.os.Vibrator
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class AppFunctions {

    companion object {
        /**
         * One shared instance; the getter is renamed on the JVM because its default name
         * getInstance would clash with the explicit getInstance() below.
         */
        @get:JvmName("instanceRef")
        val instance = AppFunctions()
        fun getInstance() = instance
    }

    fun isInternetAvailable(): Boolean = ATWKApp.instance.isInternetAvailable()
    /**
     * Renamed because this property's default getter name would be isInternetAvailable(), the same
     * JVM signature as the function above.
     */
    @get:JvmName("isInternetAvailableValue")
    val isInternetAvailable: Boolean get() = isInternetAvailable()

    /**
     * Current Unix time in whole seconds as a string; integer division drops the milliseconds, so
     * 12345678 ms gives "12345".
     */
    fun getTimeStamp(): String = "${System.currentTimeMillis() / 1000}"
    /**
     * Renamed for the same reason: the default getter getTimeStamp would clash with the function
     * above.
     */
    @get:JvmName("timeStampValue")
    val timeStamp: String get() = getTimeStamp()

    /**
     * Uses this context's display density and truncates toward zero, so 10 dp at density 2.625
     * gives 26 px.
     */
    fun Context.dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Uses the system resources' density instead of a context's, with the same truncation.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Inverse of dpToPx, also truncating: 26 px at density 2.625 gives 9 dp, not 10, so a round
     * trip can lose a unit.
     */
    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Pairs follow JSONObject key order, each key and value URL-encoded. An empty params object
     * still adds a trailing "?".
     */
    fun getUrlWithParams(url: String, params: JSONObject): String {
        // Each value is turned to text with toString before encoding, so numbers and booleans
        // appear as plain text and nested objects as their JSON text.
        val keys = params.keys()
        val querys: MutableList<String> = mutableListOf()
        while (keys.hasNext()) {
            val key = keys.next()
            querys.add("${Uri.encode(key)}=${Uri.encode(params.get(key).toString())}")
        }
        // For url "a" and {"q":"x y","n":2} this gives a?q=x%20y&n=2.
        return "$url?${querys.joinToString("&")}"
    }

    fun getMimeType(extension: String): String {
        // The mimes.json asset is read and parsed again on every call; getString throws a
        // JSONException when the extension is not a key.
        val mimes = readJsonFile("mimes.json")
        var mimeType = JSONObject(mimes).getString(extension)
        // Some entries hold a JSON array, which getString returns as array text; brackets,
        // escaping backslashes and quotes are stripped and the first comma-separated type is kept,
        // so ["image/jpeg","image/pjpeg"] gives image/jpeg.
        if (mimeType.contains("[")) {
            val firstCleaned =
                mimeType.replace("[", "").replace("\\", "").replace("]", "").replace("\"", "")
            mimeType = firstCleaned.split(",").first()
        }

        return mimeType
    }

    /**
     * Function converts [uri] to ByteArray
     */
    fun imageToData(uri: Uri?): ByteArray {
        // The stream is opened through the app's content resolver and closed by use once the
        // bitmap is decoded.
        val bm = (uri?.let {
            ATWKApp.instance.contentResolver.openInputStream(
                it
            )
        }).use { BitmapFactory.decodeStream(it) }
        // The decoded bitmap is re-encoded, so any source format comes back as JPEG bytes.
        return encodeImage(bm)
    }

    /**
     * Function converts [selectedPath] to ByteArray
     */
    fun encodeAudio(selectedPath: String): ByteArray {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TODO("VERSION.SDK_INT < O")
        }
        // Reads the whole file into memory in one call.
        val path = Paths.get(selectedPath)
        return Files.readAllBytes(path)
    }

    /**
     * Function converts [bm] (bitmap image) to a JPEG format
     * and it returns ByteArray
     */
    private fun encodeImage(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // Quality 100 is the least lossy JPEG setting, but the output is still a fresh encoding,
        // not the source bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    private fun readJsonFile(fileName: String): String {
        // The reader is still closed by use even though the return happens inside its block.
        ATWKApp.instance.applicationContext.assets.open(fileName).bufferedReader().use {
            return it.readText()
        }
    }

    private fun getLightPlaceholder(model: UserProfileModel): Int {
        return if (model.is_male() && model.isUser())
            R.drawable.placeholder_male_light_user
        else if (model.is_male() && (model.isAlim() || model.isTherapist()))
            R.drawable.placeholder_male_light
        else if (model.is_female() && (model.isUser() || model.isAlim() || model.isTherapist()))
            R.drawable.placeholder_female_light
        else
            R.drawable.placeholder_male_light
    }

    private fun getDarkPlaceholder(model: UserProfileModel): Int {
        return if (model.is_male() && model.isUser())
            R.drawable.placeholder_male_dark_user
        else if (model.is_male() && model.isAlim())
            R.drawable.placeholder_male_dark
        else if (model.is_female() && (model.isUser() || model.isAlim() || model.isTherapist()))
            R.drawable.placeholder_female_dark
        else
            R.drawable.placeholder_male_dark
    }

    /**
     * Passes the model's flags to the Boolean overloads, so a profile matching no branch gets the
     * *_user drawable of the current theme.
     */
    fun getProfilePlaceholder(model: UserProfileModel): Int {
        return if (AppConfig.instance.is_light_theme())
            getLightPlaceholder(
                model.is_male(),
                model.is_female(),
                model.isUser(),
                model.isAlim(),
                model.isTherapist()
            )
        else
            getDarkPlaceholder(
                model.is_male(), model.is_female(), model.isUser(), model.isAlim(), model.isTherapist()
            )
    }

    fun getProfilePlaceholder(
        isMale: Boolean,
        isFemale: Boolean,
        isUser: Boolean,
        isAlim: Boolean,
        isTherapist: Boolean
    ): Int {
        // The theme is read on every call, so a theme switch changes the result with no cached
        // state.
        return if (AppConfig.instance.is_light_theme())
            getLightPlaceholder(isMale, isFemale, isUser, isAlim, isTherapist)
        else
            getDarkPlaceholder(isMale, isFemale, isUser, isAlim, isTherapist)
    }

    /**
     * Buttons are shown only when cancelable is false: a cancelable sheet is left by swipe or
     * outside tap, while a non-cancelable one shows its Dismiss button, whose click handler is
     * empty.
     */
    fun showAlertDialog(context: Context, title: String, message: String, cancelable: Boolean = true) {

        val sheet = InfoSheet().build(context) {
            title(title)
            content(message)
            onPositive("Dismiss") {

            }
            displayCloseButton(false)
            displayNegativeButton(false)
        }
        // The toolbar, and with it the title, appears only for a non-empty title.
        sheet.displayToolbar(title.isNotEmpty())
        sheet.displayHandle(true)
        sheet.style(SheetStyle.BOTTOM_SHEET)
        sheet.cornerRadius(5f)
        sheet.setCancelable(cancelable)
        sheet.displayPositiveButton(cancelable.not())
        sheet.displayButtons(cancelable.not())
        sheet.show()
    }

    /**
     * Holds the last logout sheet shown, so a repeated call can dismiss it first and only one
     * stays on screen.
     */
    private var logoutSheet: InfoSheet? = null
    fun logoutAlertDialog(title: String, message: String) {
        logoutSheet?.dismiss()

        // Built on the app's current activity; when there is none, sheet is null, every call below
        // is skipped and logoutSheet is cleared.
        val sheet = ATWKApp.instance.currentActivity?.let {
            InfoSheet().build(it) {
                title(title)
                content(message)
                // Logout clears the session through AppConfig, opens LoginActivity and finishes
                // the activity the sheet was built on; Ignore changes nothing.
                onPositive("Logout") {
                    AppConfig.instance.doLogout()
                    val intent = Intent(it, LoginActivity::class.java)
                    it.startActivity(intent)
                    it.finish()
                }
                onNegative("Ignore") {

                }
                displayCloseButton(false)
                displayNegativeButton(true)
            }
        }
        sheet?.displayToolbar(true)
        sheet?.cornerRadius(5f)
        // Not cancelable, so the user must choose Logout or Ignore.
        sheet?.setCancelable(false)
        sheet?.displayPositiveButton(true)
        sheet?.displayButtons(true)
        logoutSheet = sheet
        logoutSheet?.show()
    }

    /**
     * Holds the last force-update sheet, dismissed before a new one is shown and by
     * hideForceUpdateDialog.
     */
    private var forceUpdateSheet: InfoSheet? = null
    fun forceUpdateDialog(context: Context, title: String, message: String, cancelable: Boolean = true) {
        forceUpdateSheet?.dismiss()

        val sheet = InfoSheet().build(context) {
            title(title)
            content(message)
            onPositive("Update") {
                openPlayStore(context)
            }
            // Later stores the current epoch milliseconds via setUpdateLater; the button appears
            // only when cancelable is true, so a forced update offers Update alone.
            onNegative("Later") {
                AppConfig.instance.apply { setUpdateLater(Date().time) }
            }
            displayCloseButton(false)
            displayNegativeButton(cancelable)
        }
        sheet.displayToolbar(true)
        sheet.cornerRadius(5f)
        sheet.setCancelable(cancelable)
        sheet.displayPositiveButton(true)
        sheet.displayButtons(true)
        forceUpdateSheet = sheet
        forceUpdateSheet?.show()
    }

    /**
     * Tries the store app's market URI first; if starting it throws, for instance
     * ActivityNotFoundException when nothing handles market links, falls back to the web listing
     * for the same package name.
     */
    internal fun openPlayStore(context: Context) {
        val appPackageName = context.packageName
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    (Uri.parse("market://details?id=$appPackageName"))
                )
            )
        } catch (anfe: Exception) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    (Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                )
            )
        }
    }

    fun hideForceUpdateDialog() {
        forceUpdateSheet?.dismiss()
    }

    /**
     * Copies the stream in 1024-byte chunks; each write uses len, the count actually read, so a
     * final partial read of 300 bytes adds 300 bytes, not 1024.
     */
    fun encodeDocument(path: Uri): ByteArray {
        val inputStream = ATWKApp.instance.contentResolver.openInputStream(path)
        val byteBuffer = ByteArrayOutputStream()

        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)

        var len = 0
        // read returns -1 at end of stream, which ends the loop, and use then closes the stream.
        inputStream.use { _ ->
            while (inputStream!!.read(buffer).also { len = it } != -1) {
                byteBuffer.write(buffer, 0, len)
            }
        }
        return byteBuffer.toByteArray()
    }

    /**
     * Same copy loop, but the file system path is first wrapped as a file Uri so it goes through
     * the content resolver.
     */
    fun encodeDocument(path: String): ByteArray {
        val filePath = Uri.fromFile(File(path))
        val inputStream = ATWKApp.instance.contentResolver.openInputStream(filePath)
        val byteBuffer = ByteArrayOutputStream()

        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)

        var len = 0
        inputStream.use { _ ->
            while (inputStream!!.read(buffer).also { len = it } != -1) {
                byteBuffer.write(buffer, 0, len)
            }
        }
        return byteBuffer.toByteArray()
    }

    /**
     * Branches are checked in order, so a male user gets the *_user drawable even with another
     * role set; anything matching no branch, such as neither gender flag set, gets
     * placeholder_male_dark_user.
     */
    private fun getDarkPlaceholder(
        isMale: Boolean,
        isFemale: Boolean,
        isUser: Boolean,
        isAlim: Boolean,
        isTherapist: Boolean
    ): Int {
        return if (isMale && isUser)
            R.drawable.placeholder_male_dark_user
        else if (isMale && (isAlim || isTherapist))
            R.drawable.placeholder_male_dark
        else if (isFemale && (isAlim || isTherapist || isUser))
            R.drawable.placeholder_female_dark
        else
            R.drawable.placeholder_male_dark_user
    }

    /**
     * Light counterpart with the same branch order; the fallback is placeholder_male_light_user.
     */
    private fun getLightPlaceholder(
        isMale: Boolean,
        isFemale: Boolean,
        isUser: Boolean,
        isAlim: Boolean,
        isTherapist: Boolean
    ): Int {
        return if (isMale && isUser)
            R.drawable.placeholder_male_light_user
        else if (isMale && (isAlim || isTherapist))
            R.drawable.placeholder_male_light
        else if (isFemale && (isAlim || isTherapist || isUser))
            R.drawable.placeholder_female_light
        else
            R.drawable.placeholder_male_light_user
    }
}

/**
 * Fires a 10 ms one-shot vibration at default amplitude on API 26 and later, and the older
 * duration-only call below that.
 */
fun Context.performHapticFeedback() {
    val vibratorS = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // Vibrate for 10 milliseconds
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibratorS.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibratorS.vibrate(10L)
    }
}

/**
 * Resolves both string resource IDs with this context's resources and delegates to the String
 * overload.
 */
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

    // Without options, a fresh DialogOptions is used with only the positive title set to Dismiss;
    // its other fields keep their defaults.
    val options = dialogOptions ?: DialogOptions().apply {
      positiveButtonTitle = "Dismiss"
    }
    val infoDialog = InfoSheet().build(this) {
        title(title)
        content(message)
        // Listener callbacks are optional; with a null listener a click calls nothing.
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
    // As in the member version, buttons appear only on a non-cancelable sheet; unlike it, the drag
    // handle is hidden.
    infoDialog.setCancelable(options.cancelable)
    infoDialog.displayPositiveButton(!options.cancelable)
    infoDialog.displayButtons(!options.cancelable)
    infoDialog.show()
}

/**
 * Renamed because a top-level function taking Context first has the same JVM signature as the
 * Context extension above, which would clash.
 */
@JvmName("showAlertDialogIn")
fun showAlertDialog(
    context: Context,
    title: String,
    message: String,
    dialogOptions: DialogOptions?,
    dialogListener: AlertDialogListener?
) = context.showAlertDialog(title, message, dialogOptions, dialogListener)

//------------------------------------
// Utils
//------------------------------------
fun utcTimeAgo(createTime: String): String {
    // Tries the seconds-precision pattern first and the millisecond pattern second; parse errors
    // are swallowed so date stays null, and "" is returned when neither pattern parses.
    var date: Date? = null

    // The input is read as local wall-clock time, as ATWKApp.updateCallHistory writes it.
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    try {
        date = sdf.parse(createTime)
    } catch (ex: Exception) {

    }
    if (date != null) {
        return formattedTimeDifference(date, Date())
    } else {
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
 * Picks the largest unit with a whole count, using fixed lengths: a month is 30 days and a year 12
 * of those, 360 days. "m" means months and "min" minutes. For example 90000 s holds no whole week,
 * so it gives "1d"; 20 s gives "20sec".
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
    // Sixteen to fifty-nine seconds are shown as a count, one to fifteen as "now", and zero or a
    // negative difference, a time in the future, as an empty string.
    if (secD > 15) {
        return "${secD}sec"
    } else if (secD > 0){
        return "now"
    } else {
        return ""
    }

}

/**
 * convert truncates toward zero, so 1999 ms becomes 1 second and -1999 ms becomes -1.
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
