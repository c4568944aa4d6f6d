/*
 * Finishes a password reset: it takes an email and a message from the launching intent, shows that
 * message, and collects an OTP plus a new password. A two-minute countdown shows the time left,
 * then turns the resend label into an underlined "RESEND OTP" link. The reset request and the
 * resend request both build a JSON body, go through ApiFunctions, and send success and error
 * replies alike to parseResponseData. That method uses the isResendingOtp flag to tell which
 * request a reply belongs to. Back presses ask for confirmation before the screen closes.
 */
package com.norvilix.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityResetPasswordBinding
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

class ResetPasswordActivity : ThemeActivity() {

    /**
     * Set to true just before a resend request. parseResponseData reads it to choose between a
     * plain alert (resend) and the dialog that leads to LoginActivity (reset), and clears it after
     * a resend reply or any failure.
     */
    private var isResendingOtp: Boolean = false

    private lateinit var binding: ActivityResetPasswordBinding
    private var email = ""
    /**
     * Gate for the back callback. While false, a back press shows the exit confirmation. showAlert
     * sets it to true and dispatches back again, so the second pass finishes the activity.
     */
    var exit: Boolean = false
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setPageTitleView(binding.pageTitle)
        shouldShowBackBtn = false
        setSupportActionBar(binding.toolbar)
        setContentView(binding.root)

        email = intent.getStringExtra("email").toString()
        val message = intent.getStringExtra("message").toString()

        // Shows the text passed by the previous screen as soon as this one opens.
        showAlertDialog(resources.getString(R.string.alert), message, true)

        binding.submitButton.setOnClickListener {
            callResetPasswordApi()
        }

        // Counts down 120000 ms, ticking every 1000 ms. For example, millisUntilFinished 95000
        // gives seconds 95.0, minutes 1 and secs 35, which displays "01:35".
        countDownTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toFloat()
                val minutes = (seconds / 60).toInt()
                val secs =( seconds % 60 ).toInt()

                binding.tvResend.text = String.format("%02d:%02d", minutes, secs)
            }

            // Only after the full two minutes does the resend label get its underlined text and
            // become enabled.
            override fun onFinish() {
                val content = SpannableString("RESEND OTP")
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                binding.tvResendMsg.text = content
                binding.tvResendMsg.isEnabled = true
            }
        }.start()

        binding.tvResendMsg.setOnClickListener {
            callResendOtpApi()
        }

        // Registered against this activity's lifecycle and enabled from the start, so it handles
        // every back press while the screen is active.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                if (exit)
                    finish()
                else
                    showAlert()
            }
        })
    }

    /**
     * Cancelling the timer stops onTick and onFinish from writing to the binding after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Chooses light or dark text colours and the matching logo from the AppConfig theme flag. The
     * OTP field colour is the same in both themes.
     */
    override fun configureUI() {
        super.configureUI()

        if (AppConfig.getInstance().is_light_theme) {
            binding.headlineText.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.tvResendMsg.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.tvResend.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.messageText.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.pageImageView.setImageDrawable(
                resources.getDrawable(
                    R.drawable.app_logo_light,
                    theme
                )
            )
        } else {
            binding.headlineText.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.messageText.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.tvResendMsg.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.tvResend.setTextColor(resources.getColor(R.color.text_color_dark, theme))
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
     * Hides the keyboard, then checks the fields in order and stops at the first failure, showing
     * one alert. The OTP must be at least 6 characters after trimming, so "12345 " fails. The
     * password must be at least 6 characters. The confirmation must equal the password, and both
     * are trimmed, so "abcdef " matches "abcdef".
     */
    private fun validateFromFields(): Boolean {
        currentFocus?.let { view ->
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        val password = binding.passwordField.text.trim().toString()
        val confirmPassword = binding.confirmPassField.text.trim().toString()
        val otp = binding.tvOtp.text
        if (otp.trim().length < 6) {
            showAlertDialog("Alert!", "Otp can't be less than 6")
            return false
        } else if (password.isEmpty() || password.length < 6) {
            showAlertDialog("Alert!", "Password should have minimum 6 letters.")
            return false
        } else if(confirmPassword != password) {
            showAlertDialog("Alert!", "Password and confirm password should be same")
            return false
        }
        return true
    }

    /**
     * Sends only the email and a timestamp. The flag is set before the call so that whichever
     * callback fires, the reply is handled as a resend.
     */
    private fun callResendOtpApi() {
        val jsonApiCall = JSONObject()
        jsonApiCall.put("email", email.trim())
        jsonApiCall.put("ts", AppFunctions.getInstance().timeStamp)

        isResendingOtp = true

        ApiFunctions()
            .callResendOTPApi(jsonApiCall, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }

                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }
            })
    }

    /**
     * Returns without any alert from this method when isInternetAvailable reports no connection.
     * Otherwise it validates the fields before building the request.
     */
    private fun callResetPasswordApi() {
        if (!ATWKApp.getInstance().isInternetAvailable())
            return

        if (validateFromFields()) {
            // The password is read from the confirm field, which validation has just shown equals
            // the password field.
            val password = binding.confirmPassField.text.trim().toString()
            val otp = binding.tvOtp.text.trim()

            val jsonApiCall = JSONObject()
            jsonApiCall.put("password", password)
            jsonApiCall.put("email", email)
            jsonApiCall.put("otp", otp)
            jsonApiCall.put("ts", AppFunctions.getInstance().timeStamp)

            // The progress shown here is hidden at the top of parseResponseData, for both success
            // and error replies.
            showProgress()
            ApiFunctions().callSendResetOtpApi(
                jsonApiCall,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }
                })
        }

    }

    /**
     * A null or empty reply, or one Gson cannot parse, shows a generic error. A reply with success
     * false shows the server's message. A successful reset shows a non-cancelable dialog, while a
     * successful resend shows a plain alert.
     */
    fun parseResponseData(response: String?) {
        hideProgress()
        if (!TextUtils.isEmpty(response)) {
            val jsonObject = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                isResendingOtp = false
                showAlertDialog("Error", "Something went wrong. Please try after sometime.")
                return
            }
            if (jsonObject.success) {
                if (!isResendingOtp) {
                    val options = DialogOptions()
                    options.cancelable = false
                    options.positiveButtonTitle = "OK"
                    options.negativeButton = false
                    showAlertDialog(
                        this,
                        "",
                        jsonObject.message,
                        options,
                        object : AlertDialogListener {
                            override fun onNegativeClick() {
                            }

                            // Opens LoginActivity and finishes this screen, so a back press from
                            // login does not return to the reset form.
                            override fun onPositiveClick() {
                                val intent = Intent(
                                    this@ResetPasswordActivity,
                                    LoginActivity::class.java
                                )
                                startActivity(intent)
                                finish()
                            }

                        })
                } else {
                    isResendingOtp = false
                    showAlertDialog("Alert", jsonObject.message, true)
                }
            } else {
                isResendingOtp = false
                showAlertDialog("Alert", jsonObject.message, true)
            }
        } else {
            isResendingOtp = false
            showAlertDialog("Error", "Something went wrong. Please try after sometime.")
        }
    }

    /**
     * Non-cancelable confirmation. Exit sets the flag and re-dispatches back, which reaches the
     * callback registered in onCreate and finishes the activity. Cancel leaves the flag false, so
     * the next back press asks again.
     */
    private fun showAlert() {
        val options = DialogOptions()
        options.cancelable = false
        options.negativeButtonTitle = "Cancel"
        options.positiveButtonTitle = "Exit"
        options.negativeButton = true
        showAlertDialog(this,
            "",
            "Do you really want to exit",
            options, object : AlertDialogListener {
                override fun onPositiveClick() {
                    exit = true
                    onBackPressedDispatcher.onBackPressed()
                }

                override fun onNegativeClick() {
                    exit = false
                }
            })
    }
}
