/*
 * Activates an account by sending an OTP of at least six characters, together with the email
 * passed in the launching intent, and offers a resend after a two-minute countdown. Submit and
 * resend both build a JSON body with the email and a timestamp, send it through ApiFunctions, and
 * route every reply, success or error, to parseResponseData. The isResendingOtp flag, set just
 * before a resend, is what lets that shared handler tell a resend reply from an activation reply.
 * A successful activation opens LoginActivity and finishes this screen, while back presses ask for
 * confirmation through showAlert and the exit flag.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.activity.OnBackPressedCallback
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityActivateAccountBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class ActivateAccountActivity : ThemeActivity() {
    /**
     * Read by the back callback: when true, the next back press finishes the activity. It is set
     * to true only by the exit dialog's positive button.
     */
    var exit = false
    /**
     * Only callResendOtpApi sets this to true. The resend-success path and each failure path in
     * parseResponseData set it back to false.
     */
    private var isResendingOtp = false
    private lateinit var binding: ActivityActivateAccountBinding
    /**
     * Filled from the launching intent in onCreate and sent with both the resend request and the
     * activation request.
     */
    private var email: String = ""
    /**
     * Kept so onDestroy can cancel it; otherwise ticks would keep writing to the views of a
     * destroyed activity.
     */
    private var resendTimer: CountDownTimer? = null
    val apiFunctions = ApiFunctions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivateAccountBinding.inflate(layoutInflater)
        setPageTitleView(binding.pageTitle)
        shouldShowBackBtn = false
        setSupportActionBar(binding.toolbar)
        setContentView(binding.root)
        email = intent.getStringExtra("email").toString()
        val message = intent.getStringExtra("message").toString()
        // Shows the message handed over by the caller as soon as the screen opens.
        showAlertDialog(resources.getString(R.string.alert), message, true)
        // The resend link stays disabled until the countdown's onFinish enables it.
        binding.tvResendMsg.isEnabled = false
        binding.submitButton.setOnClickListener {
            callResetPasswordApi()
        }
        // 120000 ms in total with 1000 ms ticks, so two minutes updated about once per second.
        resendTimer = object : CountDownTimer(120000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

                // Show the remaining time as mm:ss
                val remaining_time = millisUntilFinished / 1000;
                // Example: with 95000 ms left, remaining_time is 95, giving 1 minute and 35
                // seconds, shown as 01:35.
                val minutes = remaining_time / 60
                val seconds = remaining_time % 60
                binding.tvResend.text = String.format("%02d:%02d", minutes, seconds);

            }

            // Turns the resend label into underlined, clickable text. A resend does not restart
            // this timer, so the link stays enabled from then on.
            override fun onFinish() {

                var content = SpannableString("RESEND OTP")
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                binding.tvResendMsg.text = content
                binding.tvResendMsg.isEnabled = true
            }
        }.start()

        binding.tvResendMsg.setOnClickListener {
            callResendOtpApi()
        }

        // Every back press goes through this callback; while exit is false it shows the
        // confirmation dialog instead of closing.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (exit) {
                        finish()
                    } else {
                        showAlert()
                    }
                }
            })
    }


    /**
     * The timer is cancelled before super so no onTick or onFinish can run after the views are
     * torn down.
     */
    override fun onDestroy() {
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroy()
    }

    /**
     * Picks the text colours and logo for the light or dark theme from AppConfig. The OTP field
     * gets the light input colour in both themes.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme) {
            binding.headlineText.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    theme
                )
            )
            binding.tvResendMsg.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    theme
                )
            )
            binding.tvResend.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    theme
                )
            )
            binding.messageText.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    theme
                )
            )
            binding.pageImageView.setImageDrawable(
                resources.getDrawable(
                    R.drawable.app_logo_light,
                    theme
                )
            )

        } else {
            binding.headlineText.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    theme
                )
            )
            binding.messageText.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    theme
                )
            )
            binding.tvResendMsg.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    theme
                )
            )
            binding.tvResend.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    theme
                )
            )
            binding.pageImageView.setImageDrawable(
                resources.getDrawable(
                    R.drawable.app_logo_dark,
                    theme
                )
            )
        }
        binding.tvOtp.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
    }


    /**
     * Checks only the trimmed length, so any six or more characters pass, whether or not they are
     * digits.
     */
    private fun validateFromFields(): Boolean {

        if (binding.tvOtp.text.trim().length < 6) {
            showAlertDialog("Alert!", "Otp can't be less than 6")
            return false
        }

        return true
    }

    /**
     * Unlike the activation call, this checks neither internet availability nor the input before
     * sending. The email is trimmed here but is sent as stored in the activation request.
     */
    private fun callResendOtpApi() {
        val jsonObject = JSONObject()
        jsonObject.put("email", email.trim())
        jsonObject.put("ts", AppFunctions.instance.timeStamp)
        showProgress()
        // Set before the request so parseResponseData treats the reply as a resend result. It is
        // cleared when the reply arrives.
        isResendingOtp = true
        apiFunctions.callResendOTPApi(jsonObject, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String) {
                parseResponseData(response)
            }

            override fun onErrorResponse(response: String) {
                parseResponseData(response)
            }
        })
    }

    /**
     * Sends the OTP, email and timestamp to callSendActivateOtpApi. It returns silently when
     * ATWKApp reports no internet, and when validation fails only the validation alert appears.
     */
    private fun callResetPasswordApi() {

        if (!ATWKApp.instance.isInternetAvailable()) return
        if (validateFromFields()) {

            var otp = binding.tvOtp.text.trim()

            val jsonObject = JSONObject()
            jsonObject.put("otp", otp)
            jsonObject.put("email", email)
            jsonObject.put("ts", AppFunctions.instance.timeStamp)
            showProgress()
            apiFunctions.callSendActivateOtpApi(
                jsonObject,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        parseResponseData(response)
                    }
                })
        }
    }

    /**
     * Both success and error callbacks land here. The progress indicator is hidden first on every
     * path. A null or empty body shows a generic error. A parsed body with success false shows its
     * message.
     */
    fun parseResponseData(response: String?) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            val gson = Gson()
            // A body that Gson cannot parse into ResponseModel clears the resend flag, shows the
            // generic error and returns before the success check.
            val activateModel = try {
                gson.fromJson(
                    response, ResponseModel::class.java
                )
            } catch (e: JsonSyntaxException) {
                isResendingOtp = false
                showAlertDialog(
                    "Error",
                    "Something went wrong. Please try after sometime."
                )
                return
            }
            if (activateModel.success) {
                // Only an activation reply takes this path. It shows a non-cancelable dialog with
                // a single button whose OK opens LoginActivity and finishes this screen.
                if (!isResendingOtp) {
                    val options = DialogOptions()
                    options.cancelable = false
                    options.positiveButtonTitle = "OK"
                    options.negativeButton = false
                    showAlertDialog(
                        this@ActivateAccountActivity,
                        "",
                        activateModel.message,
                        options,
                        object : AlertDialogListener {
                            override fun onPositiveClick() {
                                startActivity(
                                    Intent(
                                        this@ActivateAccountActivity,
                                        LoginActivity::class.java
                                    )
                                )
                                finish()
                            }

                            override fun onNegativeClick() {

                            }
                        })
                } else {
                    // The resend succeeded, so the flag is cleared and only the server message is
                    // shown; the user stays here to enter the new OTP.
                    isResendingOtp = false
                    showAlertDialog("Alert", (activateModel as ResponseModel).message, true)
                }
            } else {
                isResendingOtp = false
                showAlertDialog("Alert", activateModel.message, true)
            }
        } else {
            isResendingOtp = false
            showAlertDialog(
                "Error",
                "Something went wrong. Please try after sometime."
            )
        }

    }

    /**
     * Builds a non-cancelable dialog with Cancel and Exit buttons; the choice decides what the
     * next back press does.
     */
    private fun showAlert() {
        val options = DialogOptions()
        options.cancelable = false
        options.negativeButtonTitle = "Cancel"
        options.positiveButtonTitle = "Exit"
        options.negativeButton = true
        showAlertDialog(
            this@ActivateAccountActivity,
            "",
            "Do you really want to exit",
            options,
            object : AlertDialogListener {
                override fun onPositiveClick() {
                    exit = true
                    // Dispatches back again; the registered callback now sees exit as true and
                    // calls finish().
                    onBackPressedDispatcher.onBackPressed()
                }

                override fun onNegativeClick() {
                    // Keeps the flag false so the next back press asks again.
                    exit = false
                }
            })
    }


}
