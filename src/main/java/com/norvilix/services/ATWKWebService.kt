/*
 * Sends the app's HTTP calls through Volley and hands each reply body, as a string, to the
 * caller's OnResponseCallback. Six of the nine request methods add a relative path to an api/v1
 * base built from AppConfig's host; the other three take a full URL. The plain requests take their
 * headers from getRequestHeaders and go through addRequestToQueue, which sets a timeout, turns off
 * caching and adds them to one queue held in the companion. The multipart requests build their own
 * headers and are added to that queue directly. Each request wraps its callback with callbackFor,
 * so clearing responseCallback drops replies still in flight, and every error reply with status
 * 401 ends the session through logout.
 */
package com.norvilix.services

import android.content.Intent
import android.provider.Settings
import android.util.Log
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.activities.LoginActivity
import com.norvilix.helpers.AppFunctions
import com.google.gson.Gson
import org.json.JSONObject

/**
 * State kept per instance is responseCallback, clearCount, stringRequest and downloadUrl; the
 * request queue sits in the companion, so all instances send through the same queue.
 */
class ATWKWebService {
  /**
   * Read once, when the instance is built, so a later change to apiHost reaches only instances
   * created after it.
   */
  val domainName = AppConfig.getInstance().apiHost
  /**
   * For a host H this is H/api/v1/, and paths are appended with no separator: getRequest("users")
   * calls H/api/v1/users, while a path starting with a slash would give a double slash.
   */
  private val baseUrl = "$domainName/api/v1/"
  /**
   * The property getter gets a different JVM name so it does not clash with the explicit
   * getDownloadUrl() below, which returns the same value.
   */
  @get:JvmName("downloadUrlValue")
  var downloadUrl = ""
  fun getDownloadUrl() = downloadUrl
  /**
   * Every request method overwrites this one field with its callback. The listeners of each
   * request use the callback passed with that request; setting this field to null silences every
   * request still in flight on this instance.
   */
  var responseCallback: OnResponseCallback? = null
    set(value) {
      field = value
      // Only a null assignment moves the counter; setting a new callback leaves earlier requests
      // able to deliver.
      if (value == null) clearCount++
    }
  /**
   * Worked case: request A is made while this is 0, then responseCallback is set to null and this
   * becomes 1; when A's reply arrives, its wrapper sees 0 != 1 and drops it, while request B, made
   * afterwards, holds 1 and still delivers.
   */
  private var clearCount = 0

  /** The callback of one request, silent once responseCallback has been cleared after it was made. */
  private fun callbackFor(callback: OnResponseCallback?): OnResponseCallback? {
    val madeAt = clearCount
    // A null callback gives a null wrapper, so the listeners of that request skip the callback
    // entirely.
    return callback?.let { own ->
      object : OnResponseCallback {
        override fun onSuccessResponse(response: String?) { if (madeAt == clearCount) own.onSuccessResponse(response) }
        override fun onErrorResponse(response: String?) { if (madeAt == clearCount) own.onErrorResponse(response) }
      }
    }
  }
  private var stringRequest: StringRequest? = null

  init {
    // Runs after baseUrl is set, because property initialisers and init blocks run in declaration
    // order, giving H/api/v1/download/; since downloadUrl is a var, callers may still replace it.
    downloadUrl = "${baseUrl}download/"
  }

  /**
   * The session is cleared through AppConfig before the screen check, so a 401 while the app is in
   * the background still logs the user out.
   */
  fun logout() {
    AppConfig.instance.doLogout()
    // With no activity current (the app in the background) there is no screen to replace.
    if (ATWKApp.instance.currentActivity == null) return
    val intent =
      Intent(
        ATWKApp.instance.currentActivity,
        LoginActivity::class.java,
      )
    // The login screen is started from the current activity, and that activity is then finished so
    // it does not stay open behind the login screen.
    ATWKApp.instance.currentActivity?.startActivity(intent)
    ATWKApp.instance.currentActivity?.finish()
  }

  /**
   * Plain concatenation: with the default downloadUrl, res_id "42" gives H/api/v1/download/42.
   */
  fun downloadResourceURL(res_id: String): String = downloadUrl + res_id

  /**
   * Turns request parameters into the text fields of a multipart form. A null object gives an
   * empty map, and values that are not strings are turned into text by optString.
   */
  private fun jsonToStringMap(params: JSONObject?): HashMap<String, String> {
    val map = HashMap<String, String>()
    params?.keys()?.forEach { key -> map[key] = params.optString(key) }
    return map
  }

  /**
   * Builds a new header map on every call. Volley asks for headers when it sends the request, so
   * the token and device id are read then, not when the request method ran.
   */
  internal fun getRequestHeaders(): Map<String, String> {
    val versionName = ATWKApp.instance.version
    val buildNumber = ATWKApp.instance.build
    val deviceId =
      Settings.Secure.getString(
        ATWKApp.instance.getContentResolver(),
        Settings.Secure.ANDROID_ID,
      )

    val headers: MutableMap<String, String> =
      HashMap()

    headers["Content-Type"] = "application/json"

    // The token is trimmed before the check, so "  abc " is sent as "Bearer abc" and a token of
    // only spaces sends no Authorization header.
    val appAuthToken = AppConfig.instance.appAuthToken.trim()
    if (appAuthToken.length > 0) {
      headers["Authorization"] = "Bearer $appAuthToken"
    }

    headers["app-device-type"] = "android"
    headers["atwk-app-version"] = versionName
    headers["atwk-app-build"] = buildNumber
    headers["app-device-id"] = deviceId
    return headers
  }

  /**
   * Sends param as a JSON body by POST to baseUrl plus url. On success the body text goes to the
   * callback; on failure the error body, or an empty string, goes to the callback before any 401
   * logout.
   */
  fun postRequest(
    url: String,
    param: JSONObject?,
    callback: OnResponseCallback?,
  ) {
    // Setting the field to a null callback counts as a clear, so a call made without a callback
    // also silences every earlier request on this instance.
    responseCallback = callback
    // This local shadows the field, so the listeners below keep this request's own wrapper even if
    // responseCallback is reassigned later.
    val responseCallback = callbackFor(callback)
    val fullUrl = baseUrl + url
    val stringRequest: StringRequest =
      object : StringRequest(
        Method.POST,
        fullUrl,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            if (responseCallback != null) {
              var errorMessage = ""
              // networkResponse is null when no HTTP reply arrived, as on a timeout or with no
              // connection, so the callback then receives an empty string.
              if (error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
              responseCallback?.onErrorResponse(errorMessage)
            }
            // The 401 check runs after the callback, so the caller sees the error before logout
            // replaces the screen.
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getBody(): ByteArray {
          // A null param sends an empty body; otherwise the JSON text, for example {"a":1}, is
          // sent as UTF-8 bytes, which is Kotlin's default for toByteArray.
          return param?.toString()?.toByteArray() ?: "".toByteArray()
        }

        override fun getHeaders(): Map<String, String> = getRequestHeaders()
      }

    addRequestToQueue(stringRequest)
  }

  /**
   * Same flow as postRequest, but with the DELETE method; the JSON body is still attached.
   */
  fun deleteRequest(
    url: String,
    param: JSONObject?,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val fullUrl = baseUrl + url
    val stringRequest: StringRequest =
      object : StringRequest(
        Method.DELETE,
        fullUrl,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            if (responseCallback != null) {
              Log.d("", "")
              var errorMessage = ""
              if (error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
              responseCallback?.onErrorResponse(errorMessage)
            }
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getBody(): ByteArray {
          return param?.toString()?.toByteArray() ?: "".toByteArray()
        }

        override fun getHeaders(): Map<String, String> = getRequestHeaders()
      }

    addRequestToQueue(stringRequest)
  }

  /**
   * Same flow as postRequest, but with the PUT method.
   */
  fun putRequest(
    url: String,
    param: JSONObject?,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val fullUrl = baseUrl + url
    val stringRequest: StringRequest =
      object : StringRequest(
        Method.PUT,
        fullUrl,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            if (responseCallback != null) {
              Log.d("", "")
              var errorMessage = ""
              if (error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
              responseCallback?.onErrorResponse(errorMessage)
            }
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getBody(): ByteArray {
          return param?.toString()?.toByteArray() ?: "".toByteArray()
        }

        override fun getHeaders(): Map<String, String> = getRequestHeaders()
      }

    addRequestToQueue(stringRequest)
  }

  /**
   * Same flow as postRequest, except that url is used as given, so it must be a full address
   * rather than a path under baseUrl.
   */
  fun specialUrlPostRequest(
    url: String,
    param: JSONObject?,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val stringRequest: StringRequest =
      object : StringRequest(
        Method.POST,
        url,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            if (responseCallback != null) {
              Log.d("", "")
              var errorMessage = ""
              if (error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
              responseCallback?.onErrorResponse(errorMessage)
            }
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getBody(): ByteArray {
          return param?.toString()?.toByteArray() ?: "".toByteArray()
        }

        override fun getHeaders(): Map<String, String> = getRequestHeaders()
      }

    addRequestToQueue(stringRequest)
  }

  /**
   * Uploads every entry of data as a file part, together with params as text fields, by PUT to
   * baseUrl plus url. Unlike the plain requests, it does not go through addRequestToQueue.
   */
  fun multiPartPutRequest(
    url: String,
    data: Map<String, ByteArray>?,
    extension: String,
    params: JSONObject?,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val fullUrl = baseUrl + url
    val volleyMultipartRequest: VolleyMultipartRequest =
      object : VolleyMultipartRequest(
        Method.PUT,
        fullUrl,
        Response.Listener { response: NetworkResponse ->
          run {
            // The listener receives the raw NetworkResponse, so the body is decoded here, always
            // as UTF-8.
            val result = String(response.data, Charsets.UTF_8)
            if (responseCallback != null) {
              responseCallback?.onSuccessResponse(result)
            }
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            if (responseCallback != null) {
              if (error.networkResponse != null) {
                Log.d("", "")
              }
              var errorMessage = ""
              if (error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
              responseCallback?.onErrorResponse(errorMessage)
            }
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        @Throws(
          AuthFailureError::class,
        )
        // These headers leave out the JSON Content-Type and the app version and build headers that
        // getRequestHeaders adds; only the token, device type and device id are sent.
        override fun getHeaders(): Map<String, String> {
          val deviceId =
            Settings.Secure.getString(
              ATWKApp.instance.getContentResolver(),
              Settings.Secure.ANDROID_ID,
            )

          val headers: MutableMap<String, String> =
            HashMap()
          val appAuthToken = AppConfig.instance.appAuthToken.trim()
          if (appAuthToken.length > 0) {
            headers["Authorization"] = "Bearer $appAuthToken"
          }

          headers["app-device-type"] = "android"
          headers["app-device-id"] = deviceId
          return headers
        }

        @Throws(
          AuthFailureError::class,
        )
        // Each map key becomes a part name. Every part shares the same file name and type: with
        // user id 7 and extension "jpg", each file is named 7.jpg and has the MIME type
        // getMimeType returns for "jpg". A null map gives no file parts.
        override fun getByteData(): Map<String, DataPart> {
          val params: MutableMap<String, DataPart> = HashMap()
          if (data != null) {
            for ((key, value) in data) {
              params[key] =
                DataPart(
                  AppConfig.instance.currentUserID.toString() + "." + extension,
                  value,
                  AppFunctions.instance.getMimeType(extension),
                )
            }
          }

          return params
        }

        // Text fields come from params through jsonToStringMap, so a null params adds none.
        @Throws(AuthFailureError::class)
        override fun getParams(): MutableMap<String, String> =
          jsonToStringMap(params)
      }
    // The request queue shared with addRequestToQueue is used for this call.
    requestQueue.add(volleyMultipartRequest)
    // The initial timeout is 20000 ms, a third of the 60000 ms that addRequestToQueue uses. This
    // request is never stored in stringRequest, so cancelRequest cannot cancel it.
    volleyMultipartRequest.setRetryPolicy(
      DefaultRetryPolicy(
        20000,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT,
      ),
    )
  }

  /**
   * Same as multiPartPutRequest, but with the POST method.
   */
  fun multiPartPostRequest(
    url: String,
    data: Map<String, ByteArray>?,
    extension: String,
    params: JSONObject?,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val fullUrl = baseUrl + url
    val volleyMultipartRequest: VolleyMultipartRequest =
      object : VolleyMultipartRequest(
        Method.POST,
        fullUrl,
        Response.Listener { response: NetworkResponse ->
          run {
            val result = String(response.data, Charsets.UTF_8)
            if (responseCallback != null) {
              responseCallback?.onSuccessResponse(result)
            }
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            if (responseCallback != null) {
              var errorMessage = ""
              if (error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
              responseCallback?.onErrorResponse(errorMessage)
            }
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        @Throws(
          AuthFailureError::class,
        )
        override fun getHeaders(): Map<String, String> {
          val deviceId =
            Settings.Secure.getString(
              ATWKApp.instance.getContentResolver(),
              Settings.Secure.ANDROID_ID,
            )

          val headers: MutableMap<String, String> =
            HashMap()

          val appAuthToken = AppConfig.instance.appAuthToken.trim()
          if (appAuthToken.length > 0) {
            headers["Authorization"] = "Bearer $appAuthToken"
          }

          headers["app-device-type"] = "android"
          headers["app-device-id"] = deviceId
          return headers
        }

        @Throws(AuthFailureError::class)
        override fun getParams(): Map<String, String> =
          jsonToStringMap(params)

        @Throws(
          AuthFailureError::class,
        )
        override fun getByteData(): Map<String, DataPart> {
          val params: MutableMap<String, DataPart> = HashMap()
          if (data != null) {
            for ((key, value) in data) {
              params[key] =
                DataPart(
                  AppConfig.instance.currentUserID.toString() + "." + extension,
                  value,
                  AppFunctions.instance.getMimeType(extension),
                )
            }
          }
          return params
        }
      }
    requestQueue.add(volleyMultipartRequest)
    volleyMultipartRequest.setRetryPolicy(
      DefaultRetryPolicy(
        20000,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT,
      ),
    )
  }

  /**
   * GETs a full URL given by the caller and decodes the reply as UTF-8. On failure the callback
   * gets the error body only for a 401: a 500 with a body still passes an empty string.
   */
  fun specialCharacterGetRequest(
    url: String,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val stringRequest: StringRequest =
      object : StringRequest(
        Method.GET,
        url,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          var errorMessage = ""
          // Only a 401 with a body fills errorMessage; every other failure, including one with no
          // reply at all, leaves it empty.
          if (error.networkResponse != null) {
            if (error.networkResponse.statusCode == 401) {
              // 401 means the server is telling the client it is not authorised
              if (error.networkResponse.data != null) {
                errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
              }
            }
          }
          if (responseCallback != null) {
            responseCallback?.onErrorResponse(errorMessage)
          }
          if (error.networkResponse != null) {
            if (error.networkResponse.statusCode == 401) {
              // 401 means the server is telling the client it is not authorised
              logout()
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getHeaders(): Map<String, String> = getRequestHeaders()

        // The body is decoded as UTF-8 whatever charset the response headers name, and the cache
        // headers are parsed as usual; with no response or no data, the default StringRequest
        // parsing is used.
        override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
          if (response != null) {
            if (response.data != null) {
              val utf8String = String(response.data, Charsets.UTF_8)
              return Response.success(
                utf8String,
                HttpHeaderParser.parseCacheHeaders(
                  response,
                ),
              )
            }
          }
          return super.parseNetworkResponse(response)
        }
      }
    addRequestToQueue(stringRequest)
  }

  /**
   * GETs a full URL given by the caller. The listener reports at most one error per failure and
   * logs out on a 401, after any callback.
   */
  fun requestURL(
    url: String,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val stringRequest: StringRequest =
      object : StringRequest(
        Method.GET,
        url,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            // A 401 reaches the callback only when it has a body. Any other failure reaches
            // onErrorResponse with the body, or an empty string.
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                if (error.networkResponse.data != null) {
                  val errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
                  if (responseCallback != null) {
                    responseCallback?.onErrorResponse(errorMessage)
                  }
                }
              }
            }
            // With no reply at all, networkResponse is null, so null != 401 holds and the callback
            // receives an empty string; a 401 with no body reaches neither branch, so the caller
            // is never told.
            if (error.networkResponse?.statusCode != 401) {
              responseCallback?.onErrorResponse(error.networkResponse?.data?.let { String(it, Charsets.UTF_8) } ?: "")
            }

            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getHeaders(): Map<String, String> = getRequestHeaders()

        override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
          if (response != null) {
            if (response.data != null) {
              val utf8String = String(response.data, Charsets.UTF_8)
              return Response.success(
                utf8String,
                HttpHeaderParser.parseCacheHeaders(
                  response,
                ),
              )
            }
          }
          return super.parseNetworkResponse(response)
        }
      }
    addRequestToQueue(stringRequest)
  }

  /**
   * GETs baseUrl plus url. Every failure reaches the callback with the error body or an empty
   * string, and then a 401 logs out.
   */
  fun getRequest(
    url: String,
    callback: OnResponseCallback?,
  ) {
    responseCallback = callback
    val responseCallback = callbackFor(callback)
    val fullUrl = baseUrl + url

    val stringRequest: StringRequest =
      object : StringRequest(
        Method.GET,
        fullUrl,
        Response.Listener { response: String ->
          if (responseCallback != null) {
            responseCallback?.onSuccessResponse(response)
          }
        },
        Response.ErrorListener { error: VolleyError ->
          run {
            var errorMessage = ""
            if (error.networkResponse != null && error.networkResponse.data != null) {
              errorMessage = String(error.networkResponse.data, Charsets.UTF_8)
            }
            // Unlike specialCharacterGetRequest, the body is passed for every status, not only for
            // 401.
            responseCallback?.onErrorResponse(errorMessage)
            if (error.networkResponse != null) {
              if (error.networkResponse.statusCode == 401) {
                // 401 means the server is telling the client it is not authorised
                logout()
              }
            }
          }
        },
      ) {
        override fun getBodyContentType(): String = "application/json"

        override fun getHeaders(): Map<String, String> = getRequestHeaders()

        // Same UTF-8 decoding as in specialCharacterGetRequest, so replies that declare no charset
        // are still read as UTF-8.
        override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
          if (response != null) {
            if (response.data != null) {
              val utf8String = String(response.data, Charsets.UTF_8)
              return Response.success(
                utf8String,
                HttpHeaderParser.parseCacheHeaders(
                  response,
                ),
              )
            }
          }
          return super.parseNetworkResponse(response)
        }
      }
    addRequestToQueue(stringRequest)
  }

  /**
   * Shared last step for every StringRequest in this class; the multipart requests bypass it.
   */
  private fun addRequestToQueue(stringRequest: StringRequest) {
    // Only the newest string request is remembered, so after two calls only the second can still
    // be cancelled through cancelRequest.
    this.stringRequest = stringRequest
    // The initial timeout is 60000 ms, and each retry stretches it by Volley's default backoff
    // multiplier, up to Volley's default retry count.
    stringRequest.setRetryPolicy(
      DefaultRetryPolicy(
        60000,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT,
      ),
    )
    // All requests share one queue.
    // Responses are never stored in Volley's cache, so each GET goes to the network.
    stringRequest.setShouldCache(false)
    requestQueue.add(stringRequest)
  }

  /**
   * Cancels only the last request passed to addRequestToQueue; Volley then does not deliver its
   * reply. It leaves responseCallback unchanged, so other requests still deliver.
   */
  fun cancelRequest() {
    if (stringRequest != null) {
      stringRequest?.cancel()
    }
  }

  /**
   * Sends the stored FCM token as {"token": ...} by PUT to users/update/fcm. Both callbacks do
   * nothing, so the result is ignored, but a 401 reply still logs the user out through
   * putRequest's error listener.
   */
  fun sendRegistrationToServer() {
    // Send the FCM token to the server
    val token = AppConfig.instance.fcmToken
    val param = JSONObject()
    param.put("token", token)
    val url = "users/update/fcm"
    // Passing a non-null callback here replaces responseCallback without clearing it, so other
    // requests already in flight on this instance still deliver.
    putRequest(
      url,
      param,
      object : OnResponseCallback {
        override fun onSuccessResponse(response: String) {}

        override fun onErrorResponse(response: String) {}
      },
    )
  }

  /** Its methods are declared in ResponseCallback (Java), so overrides take String or String?. */
  interface OnResponseCallback : ResponseCallback

  /**
   * Members here are shared by every instance of the class, which is how all instances end up on
   * one request queue.
   */
  companion object {
    /**
     * This shared instance also shares responseCallback and stringRequest with every caller that
     * uses it, so clearing responseCallback silences every request still in flight on it.
     */
    val service: ATWKWebService = ATWKWebService()
    var isCalled: Boolean = false
    /**
     * The queue is built from the application context when the first request is added, so it is
     * not tied to any single activity.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(ATWKApp.instance.getApplicationContext()) }
  }
}
