/*
 * Keeps the locally stored QnA list in step with the server. updateQnaDataBase binds the view
 * model from the given activity and then decides whether to refetch. It refetches when the
 * server's QnA timestamp is newer than the saved one or the saved fetch is at least a day old. A
 * fetch parses the JSON list and inserts each entry on a background thread. Then, on the main
 * thread, it saves the current timestamp and calls qnaCallback. The companion's isLoading flag
 * blocks overlapping fetches.
 */
package com.norvilix.helpers

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.norvilix.AppConfig
import com.norvilix.ServerConfig
import com.norvilix.models.QNAModel
import com.norvilix.roomDatabase.PublicQnaData
import com.norvilix.roomDatabase.PublicQnaDataModel
import com.norvilix.services.ATWKWebService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class QnaDataBaseHelper : LifecycleObserver {

    companion object {
        @get:JvmName("instanceRef")
        val instance = QnaDataBaseHelper()
        fun getInstance() = instance
        /**
         * Shared through the companion: set true when a fetch starts, and cleared when parsing
         * fails or after inserts finish on the main thread.
         */
        var isLoading = false
    }

    var qnaCallback: QnaUpdateCallback? = null
    /**
     * updateDatabase reads this, so updateQnaDataBase must run first or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var publicQnaModel: PublicQnaDataModel
    private var lifecycleOwner: LifecycleOwner? = null

    fun updateQnaDataBase(activity: Activity) {
        // The casts throw ClassCastException if the activity is not a ViewModelStoreOwner and
        // LifecycleOwner.
        publicQnaModel =
            ViewModelProvider(activity as ViewModelStoreOwner).get(
                PublicQnaDataModel::class.java
            )
        lifecycleOwner = activity as LifecycleOwner
        checkQnaTimeStamp()
    }

    //QnA Update in Database
    /*
    * Re-fetches the QnA list when the server's update timestamp is newer than the stored one
    * or when the last fetch is no longer within the same day; otherwise notifies the callback directly.
    */
    private fun checkQnaTimeStamp() {
        // Example: with a saved stamp from 3 hours ago, the age reads "3h", so a fetch happens
        // only if the server timestamp is newer.
        if (AppConfig.getInstance().prevQnaTimeStamp < ServerConfig.instance
                .qnaUpdateTimeStamp || isDayCompleted()
        ) {
            fetchQnaList()
        } else {
            qnaCallback?.onUpdate()
        }
    }

    //Fetch QnA User Details & send it to Database
    private fun fetchQnaList() {
        val userId = AppConfig.getInstance().currentUserID
        // A call while a fetch is running does nothing, and its callback fires only when the
        // running fetch completes.
        if (isLoading.not()) {
            isLoading = true
            val service = ATWKWebService()
            service.specialCharacterGetRequest(
                "${AppConfig.getInstance().qnaApiHost}/qna-api/v3/qna/list?userid=$userId", object : ATWKWebService.OnResponseCallback {
                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }

                })
        }
    }

    private fun parseResponseData(response : String?) {
        if (!response.isNullOrEmpty()) {
            // The TypeToken keeps the generic element type, so Gson builds QNAModel objects rather
            // than plain maps.
            val type = object : TypeToken<Collection<QNAModel>>() {}.type
            val qnaList = try {
                Gson().fromJson<Collection<QNAModel>>(response, type)
            } catch (exception: Exception) {
                // Any parse failure, such as a body that is not a JSON array, gives null;
                // isLoading is then cleared and qnaCallback is not called.
                null
            }
            if (qnaList != null) {
                updateDatabase(qnaList)
                // Returning here leaves isLoading set; updateDatabase clears it after the inserts
                // finish.
                return
            }
        }
        isLoading = false
    }

    private fun updateDatabase(qnaList : Collection<QNAModel>) {
        // A new single-thread executor is made per update; shutdown after execute still lets the
        // queued task finish.
        val backgroundThread = Executors.newSingleThreadExecutor()
        val uiThreadHandler = Handler(Looper.getMainLooper())
        backgroundThread.execute {
            qnaList.forEach {
                // Each QNAModel becomes one row: data stored as JSON, tags joined by commas, and
                // the question ID taken from the first data item, or null when data is empty or
                // that ID is not numeric.
                publicQnaModel.insert(
                    PublicQnaData (
                        it.subject,it.count,it.scholar,it.scholar_image,
                        Gson().toJson(it.data),it.is_liked,it.tags.joinToString(separator = ","),
                        it.ayatollah, it.user_id, it.data.firstOrNull()?.question_id?.toIntOrNull()
                    )
                )
            }
            uiThreadHandler.post {
                // UI Thread work here
                isLoading = false
                // Stored as an Int; getValidatedOnlineTime reads it back as seconds by multiplying
                // by 1000.
                AppConfig.getInstance().prevQnaTimeStamp = AppFunctions.getInstance().timeStamp.toInt()
                qnaCallback?.onUpdate()
            }
        }
        backgroundThread.shutdown()
    }

    //QnA Day Finish Code
    private fun isDayCompleted(): Boolean {
        // Examples: 5 hours ago gives "5h", so false; 2 days ago gives "2d", so true; 45 days ago
        // gives "1m", so true.
        val futureDate = utcTimeAgo()
        // Months print as "m", so the check looks for "min" rather than "m". Any text without an
        // h, min or sec unit, such as "2d" or an empty string, counts as a completed day, except "now".
        return (futureDate != "now" && futureDate.contains("h").not() && futureDate.contains("min").not() && futureDate.contains("sec").not())
    }

    private fun getValidatedOnlineTime() : String {
        // The saved seconds become milliseconds and are formatted as UTC text, which utcTimeAgo
        // parses back.
        val dateMillis = "${AppConfig.getInstance().prevQnaTimeStamp}".toLong() * 1000
        val date = Date(dateMillis)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    private fun getDateDiff(oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
        return try {
            // A saved stamp later than now gives a negative difference.
            val diffInMillies = newDate.time - oldDate.time
            timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS)
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }
    }

    private fun formattedTimeDifference(oldDate: Date, newDate: Date): String {
        val second: Long = 1L
        val minute: Long = 60 * second
        val hour: Long = 60 * minute
        val day: Long = 24 * hour
        val week: Long = 7 * day
        // A month counts as 30 days, so a year here is 360 days.
        val month: Long = 30 * day
        val year: Long = 12 * month

        // Example: a difference of 90061 seconds is at least one day (86400), so the result is
        // "1d".
        val diff = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)

        if (diff / year > 0) {
            return "${diff / year}y"
        }
        if (diff / month > 0) {
            return "${diff / month}m"
        }
        if (diff / week > 0) {
            return "${diff / week}w"
        }
        if (diff / day > 0) {
            return "${diff / day}d"
        }

        if (diff / hour > 0) {
            return "${diff / hour}h"
        }

        if (diff / minute > 0) {
            return "${diff / minute}min"
        }

        // Differences of up to 15 seconds are reported as "now"
        if(diff / second > 15) {
            return "${diff / second}sec"
        } else if (diff / second > 0) {
            return "now"
        }

        // Reached for a zero or negative difference.
        return ""
    }

    fun utcTimeAgo(): String {
        val pastDateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        pastDateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        // getValidatedOnlineTime emits this pattern without milliseconds, so the second format is
        // tried only if this parse fails.
        var oldDate: Date? = try {
            pastDateFormatter.parse(getValidatedOnlineTime())
        } catch (exception: Exception) {
            null
        }

        val currentDate = Date()
        if (oldDate != null) {
            return formattedTimeDifference(oldDate, currentDate)
        }

        val pastDateFormatterWithMilliseconds = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        oldDate = try {
            pastDateFormatterWithMilliseconds.parse(getValidatedOnlineTime())
        } catch (exception: Exception) {
            null
        }
        if (oldDate != null) {
            return formattedTimeDifference(oldDate, currentDate)
        }

        // When both parses fail, the age is empty text.
        return ""
    }
    //QnA Day Finish Code

    interface QnaUpdateCallback {
        /**
         * Called on the main thread after inserts finish, or on the caller's thread when
         * checkQnaTimeStamp finds no fetch is needed.
         */
        fun onUpdate()
    }
}
