/*
 * Shows and edits app settings: the data limit per request, the public Q&A view type, the version
 * text, an optional mail subscription switch and a help menu. Settings are read from the shared
 * AppConfig singleton when the view is created and written back as soon as a radio choice changes
 * in a bottom sheet. When subscriptions are enabled, the server's subscription state is fetched on
 * view creation, and toggling the switch sends a request whose response sets the switch again. The
 * binding only exists between onCreateView and onDestroyView, so all UI access goes through the
 * nullable _binding and does nothing once the view is gone.
 */
package com.norvilix.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.WebActivity
import com.norvilix.databinding.FragmentSettingsBinding
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserMetaDataModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputRadioButtons
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

class SettingsFragment : ThemeFragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Index into apiDataLimitArray of the current limit, used to preselect the radio option;
     * indexOf makes it -1 when the configured limit is not one of the three strings.
     */
    private var selectedLimit = 0
    /**
     * 0 means Classic, which maps to qnaGridView true, and 1 means Standard; this must match the
     * order of viewTypeArray.
     */
    private var selectedView = 0
    /**
     * Held as strings because the radio sheet takes string options; the chosen entry is turned
     * back into an Int when it is applied.
     */
    private val apiDataLimitArray: ArrayList<String> = arrayListOf("20", "50", "100")
    private val viewTypeArray: ArrayList<String> = arrayListOf("Classic","Standard")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the help item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_settings)
        // For example, a limit of 50 becomes "50", which is index 1.
        selectedLimit = apiDataLimitArray.indexOf(AppConfig.instance.apiDataLimit.toString())
        _binding?.tvLimit?.text = AppConfig.instance.apiDataLimit.toString()
        _binding?.tvLimit?.setOnClickListener {
            showApiDataList()
        }

        if(AppConfig.instance.qnaGridView) {
            selectedView = 0
            _binding?.tvViewType?.text = "Classic"
        } else {
            selectedView = 1
            _binding?.tvViewType?.text = "Standard"
        }

        _binding?.tvViewType?.setOnClickListener {
            showQnaViewTypeSelection()
        }


        _binding?.navVersion?.text = AppConfig.instance.versionString

        if (AppConfig.instance.isSubscriptionEnable) {
            _binding?.subscribeWrapper?.visibility = View.VISIBLE
            // The server state is only requested when the subscription section is shown.
            fetchUserMetaData()
        } else
            _binding?.subscribeWrapper?.visibility = View.GONE

        // Only react to changes made by the user, not to programmatic updates
        _binding?.subscribeSwitch?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!compoundButton.isPressed) return@setOnCheckedChangeListener
            // The switch already shows the new state, so 1 asks to subscribe and 0 asks to
            // unsubscribe.
            subscribeToMails(if (isChecked) 1 else 0)
        }

    }

    private fun subscribeToMails(subscribed: Int) {
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        // Both callbacks use the same parser, so an error body that still holds a JSON
        // ResponseModel can show its message and revert the switch.
        ApiFunctions().subscribeToMails(subscribed, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                parseSubscriptionResponse(response, subscribed)
            }

            override fun onErrorResponse(response: String?) {
                parseSubscriptionResponse(response, subscribed)

            }
        })
    }

    /**
     * Sets the switch from the outcome. For example, if subscribed is 1 and success is false,
     * isChecked becomes (1 == 0), which is false, undoing the user's toggle. A null, empty or
     * malformed response only hides the progress indicator.
     */
    private fun parseSubscriptionResponse(response: String?, subscribed: Int) {

        // Runs before any early return, so the progress indicator is hidden on every path.
        hideProgress()

        if (!response.isNullOrEmpty()) {
            val gson = Gson()
            val responseModel: ResponseModel = try {
                gson.fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (responseModel.success) {
                showAlertDialog("Success", responseModel.message)
                _binding?.subscribeSwitch?.isChecked = subscribed == 1
            } else {
                showAlertDialog("Alert", responseModel.message)
                _binding?.subscribeSwitch?.isChecked = subscribed == 0
            }
        }

    }

    /**
     * A Gson target that adds the user metadata payload to the common response fields.
     */
    inner class MetaDataResponseModel : ResponseModel() {
        var data: UserMetaDataModel? = null
    }

    private fun fetchUserMetaData() {
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        ApiFunctions().fetchUserMetaData(object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                parseMetaData(response)
            }

            override fun onErrorResponse(response: String?) {
                parseMetaData(response)
            }
        })
    }

    /**
     * Hides progress, then mirrors the server's subscription flag on the switch; a null data field
     * leaves the switch as it is.
     */
    private fun parseMetaData(response: String?) {
        hideProgress()
        if (!response.isNullOrEmpty()) {
            val gson = Gson()
            val data = try {
                gson.fromJson(response, MetaDataResponseModel::class.java).data
            } catch (e: JsonSyntaxException) {
                return
            }
            if (data != null) {
                // Setting isChecked in code fires the checked listener, but isPressed is false, so
                // no new subscription request is sent.
                _binding?.subscribeSwitch?.isChecked = data.isSubscribed()
            }
        }
    }

    /**
     * Each radio tap is applied at once to AppConfig and the label. The Done button adds nothing,
     * and the sheet cannot be dismissed by back or by an outside tap.
     */
    private fun showApiDataList() {
        val sheet = InputSheet()
        sheet.build(requireContext()) {
            title("Select Limit")
            with(InputRadioButtons {
                required()
                options(apiDataLimitArray.toMutableList())
                sheet.cancelableOutside(true)
                selected(selectedLimit)
                changeListener {
                    selectedLimit = it
                    // For example, index 2 gives "100", which is stored as the Int 100.
                    AppConfig.instance.apiDataLimit = apiDataLimitArray[selectedLimit].toInt()
                    _binding?.tvLimit?.text = AppConfig.instance.apiDataLimit.toString()
                }
            })
            displayCloseButton(false)
            displayNegativeButton(false)
            onPositive("Done") { }
        }.apply {
            displayHandle(true)
            style(SheetStyle.BOTTOM_SHEET)
            draggable(false)
            cancelableOutside(false)
            displayToolbar(true)
            cornerRadius(5f)
            setCancelable(false)
        }.show()
    }

    private fun showQnaViewTypeSelection() {
        val sheet = InputSheet()
        sheet.build(requireContext()) {
            title("Select Public Qna View Type")
            with(InputRadioButtons {
                required()
                options(viewTypeArray.toMutableList())
                sheet.cancelableOutside(true)
                selected(selectedView)
                changeListener {
                    selectedView = it
                    // Choosing index 1 (Standard) stores false, and index 0 (Classic) stores true.
                    AppConfig.instance.qnaGridView = selectedView == 0
                    _binding?.tvViewType?.text = viewTypeArray[selectedView]
                }
            })
            displayCloseButton(false)
            displayNegativeButton(false)
            onPositive("Done") { }
        }.apply {
            displayHandle(true)
            style(SheetStyle.BOTTOM_SHEET)
            draggable(false)
            cancelableOutside(false)
            displayToolbar(true)
            cornerRadius(5f)
            setCancelable(false)
        }.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_menu_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_help)
            showHelpOptions()
        // The result of super is returned even for the help item, so this override never reports
        // the item as handled by itself.
        return super.onOptionsItemSelected(item)
    }

    private fun showHelpOptions() {
        val optionSheet = OptionsSheet()
        optionSheet.build(requireContext()) {
            title("Help")
            displayMode(DisplayMode.GRID_VERTICAL)
            // The order of these options gives the indexes used below: Messenger is 0 and
            // Instagram is 1.
            with(
                Option(R.drawable.ic_messenger_svg, "Messenger"),
                Option(R.drawable.ic_instagram_svg, "Instagram")
            )
            onPositive { index, _ ->
                when (index) {
                    0 -> loadHelp(AppConfig.instance.messengerHelpUrl)
                    1 -> loadHelp(AppConfig.instance.instagramHelpUrl)
                }
            }
        }.apply {
            preventIconTint(false)
            columns(3)
            displayToolbar(true)
            displayCloseButton(false)
            setCancelable(true)
        }.show()
    }

    /**
     * Title and URL reach WebActivity through the AppConfig singleton rather than intent extras,
     * so both must be set before the activity starts.
     */
    fun loadHelp(url: String) {
        AppConfig.instance.webActivityTitle = "Help"
        AppConfig.instance.webActivityURL = url
        startActivity(Intent(requireActivity(), WebActivity::class.java))
    }
}
