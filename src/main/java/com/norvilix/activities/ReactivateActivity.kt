/*
 * Requests reactivation of an account by email. Tapping submit checks connectivity, validates the
 * trimmed email, shows progress and sends a JSON body holding the email through ApiFunctions. The
 * success callback and the one-argument error callback both pass the raw response to
 * parseResponseData. That method hides progress, parses the response with Gson into ResponseModel,
 * and either opens ActivateAccountActivity with the email and server message or shows the message
 * in an alert. configureUI sets the text colours and image for the light or dark theme.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityReactivateBinding
import com.norvilix.helpers.isValidEmail
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class ReactivateActivity : ThemeActivity() {

    private lateinit var binding: ActivityReactivateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReactivateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pageTitleView = binding.pageTitle
        setSupportActionBar(binding.toolbar)
        binding.submitButton.setOnClickListener { submitButtonHandler() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow is sent to the back dispatcher, and the call still falls
        // through to super.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun configureUI() {
        super.configureUI()
        var isLightTheme: Boolean = AppConfig.instance.is_light_theme()
        if (isLightTheme) {
            binding.headlineText.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.messageText.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.pageImageView.setImageDrawable(resources.getDrawable(R.drawable.forgot_image_light, theme))

        } else {
            binding.headlineText.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.messageText.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.pageImageView.setImageDrawable(resources.getDrawable(R.drawable.forgot_image_dark, theme))
        }
        // The email field uses the light input colour in both themes.
        binding.emailField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
    }

    private fun validateFields(): Boolean {
        // Trimming first keeps leading or trailing spaces from failing validation. The same trim
        // is repeated when sending and forwarding, so both use the same address.
        if (!binding.emailField.text.toString().trim().isValidEmail()) {
            showAlertDialog("Alert!", "Please enter valid email address.")
            return false
        }
        return true
    }

    private fun submitButtonHandler() {
        // Connectivity is checked before validation, so with no network the connection alert
        // appears even for a malformed email.
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        if (validateFields()) {
            var email: String = binding.emailField.text.toString().trim()
            showProgressActivity()
            var bodyObject: JSONObject = JSONObject()
            bodyObject.put("email", email)
            ApiFunctions().callActivateUserApi(bodyObject, object : ATWKWebService.OnResponseCallback {
                // This overload defers to the interface's default, so only the one-argument error
                // path reaches parseResponseData.
                override fun onErrorResponse(response: String, code: Int) {
                    super.onErrorResponse(response, code)
                }

                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }

            })
        }
    }

    private fun parseResponseData(response: String?) {
        // Hiding progress first means every path dismisses it, including empty or malformed
        // responses.
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            var responseModel = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON ends here silently, with no alert shown.
                return
            }
            // Both conditions must hold. For example, success true with status 201 goes to the
            // alert branch.
            if (responseModel.success && responseModel.status == 200) {
                var intent: Intent = Intent(this, ActivateAccountActivity::class.java)
                // The email is read again from the field at response time rather than captured at
                // submit.
                var email: String = binding.emailField.text.toString().trim()
                intent.putExtra("email", email)
                intent.putExtra("email", email)
                intent.putExtra("message", responseModel.message)
                startActivity(intent)

            } else {
                showAlertDialog("Alert", responseModel.message, true)
            }
        }
    }
}
