/*
 * Profile screen that shows the signed-in user's details, switches the app theme, and offers
 * logout, account deactivation, edit-profile and change-password actions. When the view is created
 * it starts a server fetch for the user and also renders the user cached in AppConfig; a
 * successful fetch writes the new user back to AppConfig and renders it again. Logout and
 * deactivation follow the same chain: confirmation sheet, connectivity check, progress indicator,
 * an API call whose success and error callbacks both go to one parser, then doLogout and a jump to
 * LoginActivity if the payload reports success. The view binding exists only between onCreateView
 * and onDestroyView, so every method that touches views first checks it and returns if it is null.
 * A theme change stores the new index in ATWKTheme and then restarts MainActivity.
 */
package com.norvilix.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.norvilix.ATWKApp
import com.norvilix.ATWKTheme
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ChangePasswordActivity
import com.norvilix.activities.EditProfileActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.FragmentProfileBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ProfileResponseModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.info.InfoSheet
import org.json.JSONObject

class ProfileFragment : ThemeFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Methods copy it into a local and return if
     * it is null, so a network callback that arrives after the view is destroyed does not touch
     * views.
     */
    private var _binding: FragmentProfileBinding? = null
    /**
     * The model most recently rendered by updateUserProfile, read by the profile image tap. It
     * stays null until a render happens with a live binding, so a tap before that passes null to
     * showPopupImage.
     */
    private var userModel: UserProfileModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        // The host must be a ThemeActivity; the casts here and in onViewCreated and moveToLogin
        // throw ClassCastException for any other host.
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so the binding is dropped to release the
        // view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_profile)

        // Local non-null copy, so the listeners below capture the binding of this view instance.
        val binding = _binding ?: return

        // The control's option index is used as the theme value in both directions: it is read
        // from currentTheme here and written back unchanged in the callback below, so the order of
        // the options must match the theme values.
        binding.appThemeControlGroup.setSelectedIndex(
            ATWKTheme.getInstance().currentTheme, false
        );

        binding.appThemeControlGroup.setOnSelectedOptionChangeCallback { index ->
            ATWKTheme.getInstance().currentTheme = index
            // The theme value is stored before the activity restart, so the restarted screens read
            // the new theme.
            updateThemeUI()
        }

        binding.signoutButton.setOnClickListener {
            // The flag is set on tap, before the user confirms, and nothing in this class clears
            // it if the sheet is dismissed.
            AppConfig.getInstance().loggingOut = true;
            logoutConfirmation()
        }

        binding.profileImage.setOnClickListener {
            showPopupImage(userModel?.finalImageUrl)
        }

        // The callbacks and the fetch below run on every view creation, for example when the user
        // returns to this tab.
        binding.deactivateButton.setOnClickListener {
            deactivateConfirmation()
        }

        // First, fetch the user details in background
        fetchUserDetailsFromServer()

        // Then, refresh the user model and update UI
        AppConfig.getInstance().currentUser?.let {
            // Renders the cached user straight away; the fetch started above renders again if it
            // returns a usable profile.
            updateUserProfile(it)
        }
    }

    /**
     * Only the positive button starts deactivation. Because the sheet is cancelable, tapping
     * outside it or using the close button dismisses it with no request sent.
     */
    private fun deactivateConfirmation() {
        val infoSheet = InfoSheet().build(requireContext()) {
            title("Confirmation")
            content("Are you sure you want to deactivate your account?")
            onPositive(label = "Yes") {
                deactivateServices()
            }
            displayCloseButton(true)
        }
        infoSheet.displayToolbar(display = true)
        infoSheet.cornerRadius(5.0f)
        infoSheet.setCancelable(true)
        infoSheet.show()
    }

    /**
     * Same sheet as deactivateConfirmation, but with no toolbar and no close button, so the user
     * can dismiss it only by cancelling it.
     */
    private fun logoutConfirmation() {
        val infoSheet = InfoSheet().build(requireContext()) {
            title("Confirmation")
            content("Are you sure you want to logout your account?")
            onPositive(label = "Yes") {
                logoutServices()
            }
            displayCloseButton(false)
        }
        infoSheet.displayToolbar(display = false)
        infoSheet.cornerRadius(5.0f)
        infoSheet.setCancelable(true)
        infoSheet.show()
    }

    /**
     * The host activity is finished after LoginActivity is started, so Back from the login screen
     * does not return to the signed-out profile.
     */
    private fun moveToLogin() {
        startActivity(Intent(requireActivity(), LoginActivity::class.java))
        (requireActivity() as ThemeActivity).finish()
    }

    private fun logoutServices() {
        // Connectivity is checked before the progress indicator is shown, so the early return
        // leaves no indicator to hide.
        if (!AppFunctions.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        showProgressActivity()

        // Both callbacks go to the same parser, so the result is decided by the success flag in
        // the body and not by which callback fired.
        ApiFunctions().callLogoutUserApi(object : ATWKWebService.OnResponseCallback {
            override fun onErrorResponse(response: String?) {
                parseLogoutResponse(response)
            }

            override fun onSuccessResponse(response: String?) {
                parseLogoutResponse(response)
            }
        })
    }

    /**
     * The progress indicator is hidden first, so it is cleared on every path. A null or empty
     * body, malformed JSON, or success=false ends silently with the user still signed in; for
     * example, {"success":false} only hides the indicator.
     */
    fun parseLogoutResponse(response: String?) {
        hideProgressActivity()

        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (model.success) {
                // Local session state is cleared before navigation, so LoginActivity starts
                // without a current user.
                AppConfig.getInstance().doLogout()
                moveToLogin();
            }
        }
    }

    /**
     * Uses the same guard, indicator and shared-callback pattern as logoutServices, but sends a
     * params object.
     */
    private fun deactivateServices() {
        if (!AppFunctions.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        showProgressActivity()

        // Create an instance of the ApiFunctions class and call the callDeactivateUser method
        val apiFunctions = ApiFunctions()
        val params = JSONObject()
        // The request carries only a timestamp; the account to deactivate is not named in these
        // params.
        params.put("ts", AppFunctions.getInstance().getTimeStamp())

        apiFunctions.callDeactivateUser(
            params,
            object : ATWKWebService.OnResponseCallback {
                override fun onErrorResponse(response: String?) {
                    parseDeactivateResponse(response)
                }

                override fun onSuccessResponse(response: String?) {
                    parseDeactivateResponse(response)
                }
            }
        )
    }

    /**
     * Handles responses exactly as parseLogoutResponse does: silent on an empty or malformed body
     * and on success=false, and on success it logs out and opens login.
     */
    private fun parseDeactivateResponse(response: String?) {
        hideProgressActivity()

        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (model.success) {
                AppConfig.getInstance().doLogout()
                moveToLogin();
            }
        }
    }

    /**
     * This connectivity check reads ATWKApp, while logout and deactivation read AppFunctions.
     * Without a connection the user sees the alert and the cached render from onViewCreated still
     * happens.
     */
    private fun fetchUserDetailsFromServer() {
        val app: ATWKApp = ATWKApp.getInstance()

        if (!app.isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        // Get the user ID from the AppConfig currentUser object
        val userId = AppConfig.getInstance().currentUser?.ID.toString()

        showProgressActivity()

        // Create an instance of the ApiFunctions class and call the callFetchUserDetailsApi method
        val apiFunctions = ApiFunctions()

        val params = JSONObject()
        // Same timestamp parameter as the deactivation request.
        params.put("ts", AppFunctions.getInstance().getTimeStamp())

        apiFunctions.callFetchUserDetailsApi(
            userId, params,
            object : ATWKWebService.OnResponseCallback {
                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }

                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }
            }
        )
    }

    /**
     * Hides progress, then parses a ProfileResponseModel. An empty body or malformed JSON returns
     * silently. A success with data replaces the cached user and re-renders. Any other parsed
     * result, including success with null data, shows the server message.
     */
    fun parseResponseData(response: String?) {
        hideProgressActivity()

        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, ProfileResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (model.success && model.data != null) {
                // A fetched profile whose type is MODERATOR is neither cached nor rendered and
                // shows no alert, so the screen keeps the model it already has.
                if (model.data?.type != "MODERATOR") {
                    // Finally, set the updated userModel to the currentUser object.
                    AppConfig.getInstance().currentUser = model.data
                    // The shared cache is updated before rendering, so onResume and other screens
                    // see the fetched profile even if the binding is gone and the render returns
                    // early.
                    updateUserProfile(model.data!!)
                }
            } else {
                showAlertDialog("ATWK", model.message)
            }
        }
    }

    /**
     * Sets openProfile in the shared config, finishes the current activity and starts a fresh
     * MainActivity, so the new theme applies through a full recreation instead of restyling views
     * in place.
     */
    private fun updateThemeUI() {
        AppConfig.getInstance().openProfile = true
        val homeActivity = Intent(context, MainActivity::class.java)
        activity?.finish()
        startActivity(homeActivity)
    }

    /**
     * Colours every label for the current theme. Segment labels use white on a text_color_light
     * tint in the light theme and black on a text_color_dark tint in the dark theme. Section
     * titles get the heading colour and values get the text colour. Returns early when no view
     * exists.
     */
    override fun configureUI() {
        super.configureUI()

        val binding = _binding ?: return

        // Each branch sets the same set of views, so a view added to one branch needs a matching
        // line in the other.
        if (AppConfig.getInstance().is_light_theme()) {
            binding.appThemeControlGroup.setBackgroundTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        requireContext().theme
                    )
                )
            )
            binding.autoMode.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            binding.darkMode.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            binding.lightMode.setTextColor(
                resources.getColor(
                    R.color.white,
                    requireContext().theme
                )
            )
            binding.displayName.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.locationTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.locationField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.countryTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.countryField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.languageTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.languageField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.emailTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.emailField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.aboutusTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.aboutusField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.specialisationTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.specialisationField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.studiedTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.studiedField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.otherSideTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_light,
                    requireContext().theme
                )
            )
            binding.otherSideField.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    requireContext().theme
                )
            )
            binding.separatorView.setBackgroundColor(
                resources.getColor(
                    R.color.separator_color_light,
                    requireContext().theme
                )
            )
        } else {
            // Dark-theme counterpart: the same views, colours and order as the light branch, using
            // the dark resources.
            binding.appThemeControlGroup.setBackgroundTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        requireContext().theme
                    )
                )
            )
            binding.autoMode.setTextColor(resources.getColor(R.color.black, requireContext().theme))
            binding.darkMode.setTextColor(resources.getColor(R.color.black, requireContext().theme))
            binding.lightMode.setTextColor(
                resources.getColor(
                    R.color.black,
                    requireContext().theme
                )
            )
            binding.displayName.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.locationTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.locationField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.countryTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.countryField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.languageTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.languageField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.emailTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.emailField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.aboutusTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.aboutusField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.specialisationTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.specialisationField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.studiedTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.studiedField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.otherSideTitle.setTextColor(
                resources.getColor(
                    R.color.heading_color_dark,
                    requireContext().theme
                )
            )
            binding.otherSideField.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    requireContext().theme
                )
            )
            binding.separatorView.setBackgroundColor(
                resources.getColor(
                    R.color.separator_color_dark,
                    requireContext().theme
                )
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Supplies the edit_profile_option and change_password_option items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.profile_menu_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Re-renders from AppConfig.currentUser every time the fragment resumes, so any change to the
     * cached user made while another screen was in front shows up on return.
     */
    override fun onResume() {
        super.onResume()

        // Refresh the user model and update UI
        AppConfig.getInstance().currentUser?.let {
            updateUserProfile(it)
        }
    }

    /**
     * Returns without storing the model when the view is gone. Location, country, language, email
     * and name are always set. About, specialisation and studied-at sections are shown only when
     * their text is non-blank. The online line is fixed, and both images load through Glide tied
     * to this fragment's lifecycle.
     */
    private fun updateUserProfile(model: UserProfileModel) {
        val binding = _binding ?: return

        userModel = model

        binding.locationField.setText(model.location)
        binding.countryField.setText(model.nationality)
        binding.languageField.setText(model.language)
        binding.emailField.setText(model.email)
        binding.displayName.setText(model.name)

        // orEmpty().trim() treats null, "" and whitespace alike: details of "   " trim to "", so
        // the about field and its title are both hidden.
        if (!model.details.orEmpty().trim().isEmpty()) {
            binding.aboutusField.setText(model.details)
            binding.aboutusField.visibility = View.VISIBLE
            binding.aboutusTitle.visibility = View.VISIBLE
        } else {
            binding.aboutusField.visibility = View.GONE
            binding.aboutusTitle.visibility = View.GONE
        }

        if (!model.specialisation.orEmpty().trim().isEmpty()) {
            binding.specialisationField.setText(model.specialisation)
            binding.specialisationField.visibility = View.VISIBLE
            binding.specialisationTitle.visibility = View.VISIBLE
        } else {
            binding.specialisationField.visibility = View.GONE
            binding.specialisationTitle.visibility = View.GONE
        }

        if (!model.studied_at.orEmpty().trim().isEmpty()) {
            binding.studiedField.setText(model.studied_at)
            binding.studiedField.visibility = View.VISIBLE
            binding.studiedTitle.visibility = View.VISIBLE
        } else {
            binding.studiedField.visibility = View.GONE
            binding.studiedTitle.visibility = View.GONE
        }

        // Title and value both come straight from the model; neither is hidden when empty, unlike
        // the sections above.
        binding.otherSideTitle.text = model.otherSideTimeTitle
        binding.otherSideField.text = model.timeFromIdentifier

        binding.onlineStatus.setTextColor(
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.onlineColor, requireContext().theme
                )
            )
        )

        // This label and its colour are fixed values and do not depend on any field of the model.
        binding.onlineStatus.text = "Online • now"

        val indicator =
            resources.getDrawable(R.drawable.online_status, requireContext().theme)

        // Loads the local status drawable through Glide so the centerCrop transform applies to it.
        Glide.with(this)
            .load(indicator)
            .centerCrop()
            .into(binding.onlineIndicator)

        // Shown while model.finalImageUrl loads, so the user sees a picture chosen from the model
        // before the remote image arrives.
        val drawable = AppFunctions.getInstance().getProfilePlaceholder(model);

        Glide.with(this) // Fragment for Glide
            .load(model.finalImageUrl) // Profile image URL
            .centerCrop() // CenterCrop transformation
            .placeholder(drawable)
            .into(binding.profileImage) // ImageView to load the image into
    }

    /**
     * The item IDs are compared one after the other. Even when an item is handled, the method
     * returns the superclass result instead of true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_profile_option) {
            val editProfileActivity = Intent(context, EditProfileActivity::class.java)
            startActivity(editProfileActivity)
        }

        if (item.itemId == R.id.change_password_option) {
            val changePasswordActivity = Intent(context, ChangePasswordActivity::class.java)
            startActivity(changePasswordActivity)
        }

        return super.onOptionsItemSelected(item)

    }
}
