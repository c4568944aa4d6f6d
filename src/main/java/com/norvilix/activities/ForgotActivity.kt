/*
 * Takes an email address, checks it and asks the server for a password reset. Submit checks
 * connectivity first, then validates the address. It then shows progress and sends the email plus
 * a timestamp through ApiFunctions.callForgotPasswordApi. Both the success and error callbacks go
 * to parseResponseData. That method hides progress and parses the body into a ResponseModel with
 * Gson. With success and status 200 it opens ResetPasswordActivity with the email and server
 * message; any other result shows the server message in an alert. configureUI sets the text
 * colours and image from AppConfig's is_light_theme flag.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityForgotBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.isValidEmail
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONObject

class ForgotActivity : ThemeActivity() {
    private lateinit var binding: ActivityForgotBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)
        binding.submitButton.setOnClickListener {
            submitButtonHandler()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun configureUI() {
        super.configureUI()
        // Both branches set the same three views, so a theme switch fully overwrites the previous
        // colours and image.
        if (AppConfig.instance.is_light_theme) {
            binding.headlineText.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.messageText.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.pageImageView.setImageDrawable(resources.getDrawable(R.drawable.forgot_image_light, theme))
        } else {
            binding.headlineText.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.messageText.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.pageImageView.setImageDrawable(resources.getDrawable(R.drawable.forgot_image_dark, theme))
        }
        // The email field keeps the light input colour in both themes.
        binding.emailField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
    }

    private fun validateFields(): Boolean {
        // Trimming means leading or trailing spaces do not fail validation; the same trimmed value
        // is sent to the server.
        val email  = binding.emailField.text.toString().trim()
        if (!email.isValidEmail()) {
            showAlertDialog("Alert!", "Please enter valid email address.")
            return false
        }
        return true
    }

    private fun submitButtonHandler() {
        // Connectivity is checked before validation, so an offline user sees only the connection
        // alert.
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        if (validateFields()) {
            val email  = binding.emailField.text.toString().trim()
            showProgressActivity()
            val apiParams = JSONObject()
            apiParams.put("email", email)
            // The request carries a timestamp from AppFunctions alongside the email.
            apiParams.put("ts", AppFunctions.instance.getTimeStamp())
            val apiFunctions = ApiFunctions()
            apiFunctions.callForgotPasswordApi(apiParams, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }

                // Error bodies are parsed the same way, so a message in an error response still
                // reaches the alert.
                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }
            })
        }
    }

    private fun parseResponseData(response: String?) {
        hideProgressActivity()
        // A null or empty body hides the progress indicator but shows nothing else.
        if (!response.isNullOrEmpty()) {
            val gson = Gson()
            // Malformed JSON raises JsonParseException, which shows a generic alert and returns
            // before the model is used.
            val responseModel = try {
                gson.fromJson(response, ResponseModel::class.java)
            } catch (e: JsonParseException) {
                showAlertDialog("Alert", "Something went wrong. Please try again.")
                return
            }
            // Both checks must pass; for example, success true with status 400 shows the server
            // message instead of moving on.
            if (responseModel.success && responseModel.status == 200) {
                val intent = Intent(this, ResetPasswordActivity::class.java)
                // The email is read from the field again when the response arrives, so any edit
                // made during the request is what gets passed on.
                intent.putExtra("email", binding.emailField.text.toString().trim())
                intent.putExtra("message", responseModel.message)
                startActivity(intent)
            } else
                showAlertDialog("Alert", responseModel.message)
        }
    }
}
