/*
 * Lets a moderator send one message to app users on a chosen device platform. The platform is kept
 * as an index into three labels; a bottom-sheet radio list changes it and copies the label into a
 * text view. On submit, the code checks connectivity, then the fields, then that the current user
 * is a moderator. It then posts the lowercased platform and the comment as JSON and shows a
 * progress indicator. Both the success and the error callback go to parseResponseData, which hides
 * the progress and shows the server's message. The view binding is cleared in onDestroyView, so
 * every view access goes through the nullable _binding.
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
import com.norvilix.databinding.FragmentBulkMessageBinding
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputRadioButtons
import org.json.JSONObject

class BulkMessageFragment : ThemeFragment() {

    var _binding: FragmentBulkMessageBinding? = null

    /**
     * Labels for the picker; selectedValue indexes this list, and the lowercased label is what
     * gets sent, so index 2 sends "both".
     */
    private val deviceTypeArray = arrayListOf("Android", "iOS", "Both")
    /**
     * Starts at 0 ("Android") and lives as long as the fragment instance, so a recreated view
     * shows the last choice again.
     */
    private var selectedValue = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentBulkMessageBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_bulk_message)

        // Fills the label at once; because every entry is non-empty, the device check in
        // validateFields passes from here on.
        _binding?.deviceType?.text = deviceTypeArray[selectedValue]

        _binding?.submitButton?.setOnClickListener { submitButtonHandler() }

        _binding?.dropIcon?.setOnClickListener { showUsertypeList() }
    }

    private fun showUsertypeList() {
        // The change listener writes selectedValue straight away, so the empty Done handler has
        // nothing left to apply.
        InputSheet().build(requireContext()) {
            title("Select User Type")
            with(
                InputRadioButtons {
                    required()
                    options(deviceTypeArray.toMutableList())
                    cancelableOutside(true)
                    selected(selectedValue)
                    changeListener { newIndex ->
                        selectedValue = newIndex
                        _binding?.deviceType?.text = deviceTypeArray[selectedValue]
                    }
                }
            )
            displayCloseButton(false)
            displayNegativeButton(false)
            onPositive(label = "Done") {

            }
        }.apply {
            // The sheet cannot be dismissed by dragging, tapping outside or going back, so it
            // closes only through Done.
            displayHandle(true)
            style(SheetStyle.BOTTOM_SHEET)
            draggable(false)
            cancelableOutside(false)
            displayToolbar(true)
            cornerRadius(5f)
            setCancelable(false)
        }.show()
    }

    override fun configureUI() {
        super.configureUI()

        // Header colours follow the theme flag, while the comment field below gets the light input
        // colour in both themes.
        if (AppConfig.getInstance().is_light_theme) {
            _binding?.commentHeader?.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            _binding?.userTypeHeader?.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )

        } else {

            _binding?.commentHeader?.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            _binding?.userTypeHeader?.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
        }
        _binding?.commentField?.setTextColor(
            resources.getColor(
                R.color.input_field_color_light,
                requireContext().theme
            )
        )
    }

    fun validateFields(): Boolean {
        // If the view is already gone, the result is false and no dialog is shown.
        val binding = _binding ?: return false

        // The device label is trimmed but the comment is not, so a comment of only spaces counts
        // as filled in.
        val deviceType = binding.deviceType.text.toString().trim()
        val comment = binding.commentField.text.toString()

        if (deviceType.isEmpty()) {
            showAlertDialog("Alert!", "Please select device.")
            return false
        }
        if (comment.isEmpty()) {
            showAlertDialog("Alert!", "Please enter comment.")
            return false
        }
        return true
    }

    private fun submitButtonHandler() {
        // Connectivity is checked before the fields, so an offline user sees this alert even when
        // the comment is empty.
        if (!ATWKApp.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        val binding = _binding ?: return
        val valid = validateFields()

        if (valid) {
            // A missing user and a user who is not a moderator get the same alert.
            if (AppConfig.getInstance().currentUser != null && AppConfig.getInstance().currentUser!!.isModerator) {

                val params = JSONObject()
                var type = deviceTypeArray[selectedValue]
                type = type.lowercase()
                params.put("deviceType", type)
                params.put("comment", binding.commentField.text.toString())

                // This is hidden again only in parseResponseData, which both callbacks reach.
                showProgressActivity()

                // Error replies are parsed the same way as successes, so a JSON error body still
                // shows its own message.
                ApiFunctions().callBulkMessageApi(params, object : ATWKWebService.OnResponseCallback {
                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }


                })

            } else {
                showAlertDialog(
                    "Alert!",
                    "Please login before sending bulk message or you need to be moderator"
                )
            }
        }
    }

    /**
     * Null or empty text and JSON that fails to parse both end in the same generic alert.
     * Otherwise the server message appears under "Success" or "Alert", depending on the success
     * flag.
     */
    fun parseResponseData(response: String?) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            // A non-empty body must be JSON matching ResponseModel. Malformed input gets the
            // generic message.
            val result: ResponseModel = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonParseException) {
                showAlertDialog("Alert", "Something went wrong. Please try again later.")
                return
            }
            if (result.success) {
                showAlertDialog("Success", result.message)
            } else {
                showAlertDialog("Alert", result.message)
            }
        } else {
            showAlertDialog("Alert", "Something went wrong. Please try again later.")
        }
    }
}
