/*
 * Lets the user change their password. The three fields are checked locally, then sent with a
 * timestamp to the change-password API. Both success and error replies go through
 * parseResponseData. That method shows the server's message, and only after a successful reply
 * does pressing OK close the screen.
 */
package com.norvilix.activities

import android.os.Bundle
import android.view.View
import com.norvilix.ATWKApp
import com.norvilix.databinding.ActivityChangePasswordBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONObject

class ChangePasswordActivity: ThemeActivity(){
    lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        this.binding.submitButton.setOnClickListener(View.OnClickListener { this.submitButtonHandler() })

        binding.oldPassField.hint = "Old Password"
        binding.newPassField.hint = "New Password"
        binding.confirmPassField.hint = "Confirm Password"
    }

    /**
     * Checks run in order and stop at the first failure: any empty field, then a new password
     * under six characters, then a mismatch. Input is trimmed first, so "  abc12 " counts as five
     * characters and fails the length check.
     */
    fun validateFields(): Boolean {
        val oldPass: String = binding.oldPassField.text.toString().trim()
        val newPass: String = binding.newPassField.text.toString().trim()
        val confirmPass: String = binding.confirmPassField.text.toString().trim()

        if (oldPass.isEmpty() || newPass.isEmpty() || confirmPass.isEmpty()) {
            showAlertDialog("Alert!", "Please enter valid password.")
            return false
        }

        if(newPass.length < 6) {
            showAlertDialog("Alert!", "Password should have minimum 6 characters.")
            return false
        }

        if(newPass != confirmPass) {
            showAlertDialog("Alert!", "Password do not match.")
            return false
        }

        return true
    }

    /**
     * The fields are read and trimmed again the same way as in validateFields, so the values sent
     * are the ones that passed the checks.
     */
    private fun submitButtonHandler() {
        if(ATWKApp.getInstance().isInternetAvailable()) {
            if (this.validateFields()) {
                showProgress()

                val oldPass: String = binding.oldPassField.text.toString().trim()
                val newPass: String = binding.newPassField.text.toString().trim()
                val confirmPass: String = binding.confirmPassField.text.toString().trim()

                val params = JSONObject()
                params.put("old_password", oldPass)
                params.put("new_password", newPass)
                params.put("confirm_password", confirmPass)
                params.put("ts", AppFunctions.getInstance().getTimeStamp())

                val apiServiceObj = ApiFunctions()
                apiServiceObj.callChangePasswordApi(params, object: ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        parseResponseData(response)
                    }
                })
            }
        } else {
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    /**
     * An empty reply or JSON that fails to parse shows a generic error. A parsed reply shows its
     * own message whether it succeeded or failed.
     */
    fun parseResponseData(response: String?) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonParseException) {
                null
            }
            if (responseModel == null) {
                showAlertDialog("Error", "Something went wrong. Please try after sometime.")
                return
            }
            if (responseModel.success) {
                // The dialog cannot be dismissed and offers only OK, so the screen closes only
                // when the user presses OK.
                val options = DialogOptions().apply {
                    cancelable = false
                    positiveButtonTitle = "OK"
                    negativeButton = false
                }

                this.showAlertDialog("", responseModel.message, options, object: AlertDialogListener {
                    override fun onPositiveClick() {
                        finish()
                    }
                    override fun onNegativeClick() {
                    }
                })
            } else {
                showAlertDialog("Error", responseModel.message)
            }
        } else {
            showAlertDialog("Error", "Something went wrong. Please try after sometime.")
        }
    }
}
