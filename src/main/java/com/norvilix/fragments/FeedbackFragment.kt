/*
 * Lets the user send a subject and a comment as feedback. Tapping submit checks connectivity,
 * validates both fields, builds a JSON body with a timestamp and passes it to ApiFunctions,
 * showing a progress indicator until a callback arrives. Both the success and error callbacks go
 * into parseResponseData, which hides the progress, decodes the body with Gson into ResponseModel
 * and shows its message, clearing the fields only on success. The view binding exists only between
 * onCreateView and onDestroyView, so every later access allows for it being null.
 */
package com.norvilix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.FragmentFeedbackBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONObject

class FeedbackFragment : ThemeFragment() {
    /**
     * Non-null only while the view exists; it is nulled in onDestroyView so the fragment does not
     * hold the destroyed view hierarchy, which is why the callbacks reach it through safe calls.
     */
    private var _binding: FragmentFeedbackBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container because the returned root is attached by the
        // fragment machinery; the host must be a ThemeActivity, or the cast on the next line
        // throws ClassCastException.
        _binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as ThemeActivity
        // Marks the feedback entry as the selected destination in the host's navigation.
        activity.updateSelectedNavigationFragment(R.id.nav_feedback)

        _binding?.submitButton?.setOnClickListener {
            submitButtonHandler()
        }
    }

    override fun configureUI() {
        super.configureUI()
        val binding = _binding ?: return

        // Header colours follow the current theme, while the two input fields below get the same
        // colour in either theme.
        if (AppConfig.getInstance().is_light_theme) {
            binding.subjectHeader.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.commentHeader.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
        } else {
            binding.subjectHeader.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.commentHeader.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
        }

        binding.subjectField.setTextColor(
            resources.getColor(
                R.color.input_field_color_light,
                requireContext().theme
            )
        )
        binding.commentField.setTextColor(
            resources.getColor(
                R.color.input_field_color_light,
                requireContext().theme
            )
        )
    }

    /**
     * Checks run in a fixed order and only the first problem is reported: empty subject, subject
     * over 255 characters, then empty comment. Length is String.length, so 255 characters pass and
     * 256 fail, and a comment of only spaces is not empty and passes. Returns false without a
     * dialog when the view is gone.
     */
    fun validateFields(): Boolean {
        val binding = _binding ?: return false
        val subject = binding.subjectField.text.toString()
        val comment = binding.commentField.text.toString()

        if (subject.isEmpty()) {
            showAlertDialog("Alert!", "Please enter subject.")
            return false
        } else if (subject.length > 255) {
            showAlertDialog(
                "Alert!",
                "Subject can't be contains more than 255 characters."
            )
            return false
        } else if (comment.isEmpty()) {
            showAlertDialog("Alert!", "Please enter comment.")
            return false
        }
        return true
    }

    /**
     * Nothing is sent when offline or when validation fails; otherwise the request is built from
     * the current field text and the progress indicator stays up until parseResponseData hides it.
     */
    private fun submitButtonHandler() {
        val binding = _binding ?: return
        if (!ATWKApp.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
        } else if (validateFields()) {
            val jsonObject = JSONObject()
            jsonObject.put("subject", binding.subjectField.text.toString())
            jsonObject.put("comment", binding.commentField.text.toString())
            jsonObject.put("ts", AppFunctions.getInstance().timeStamp)

            showProgressActivity()
            val apiFunctions = ApiFunctions()
            apiFunctions.callFeedbackApi(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                // Error bodies go through the same parsing as successes, so a server message
                // carried in an error response is still shown to the user.
                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }
            })
        }
    }

    private fun parseResponseData(response: String?) {
        // Hidden first so that every exit path below, including the early return on unparsable
        // JSON, clears the indicator that was shown before the request.
        hideProgressActivity()
        if (response == null || response.isEmpty()) {
            showAlertDialog("Alert", "Something went wrong. Please try again after sometime.", true)
        } else {
            val responseModel = try {
                // A body that Gson cannot map to ResponseModel throws JsonParseException or one of
                // its subclasses, which becomes the generic alert instead of an uncaught
                // exception.
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonParseException) {
                showAlertDialog("Alert", "Something went wrong. Please try again after sometime.", true)
                return
            }
            if (responseModel.success) {
                // Reads _binding rather than a captured binding because the response can arrive
                // after the view was destroyed; in that case clearing the fields is skipped while
                // the alert is still requested.
                _binding?.subjectField?.setText("")
                _binding?.commentField?.setText("")
                showAlertDialog("Alert", responseModel.message, true)
            } else {
                showAlertDialog("Alert", responseModel.message, true)
            }
        }
    }
}
