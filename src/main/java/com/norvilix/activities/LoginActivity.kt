/*
 * Runs the login screen: it checks the email and password, posts them to the login API and, when
 * the parsed reply reports success with a profile, stores the user, token and ID in AppConfig and
 * opens MainActivity one second later. The shared state is mainIntent, which onCreate builds once.
 * Notification extras from the launch intent, or later from onNewIntent, are copied into it so
 * MainActivity receives them after login. onCreate must run before onNewIntent or
 * loadMainActivity, because mainIntent is lateinit. The other buttons open sibling screens or a
 * help sheet, and a Firebase dynamic link opens a question detail screen directly.
 */
package com.norvilix.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityLoginBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.isValidEmail
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.models.NotificationModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import org.json.JSONObject

class LoginActivity : ThemeActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Built once in onCreate and gains notification extras over time, so whatever was added before
     * login succeeds is what MainActivity gets.
     */
    private lateinit var mainIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)

        // Setup Main Intent
        mainIntent = Intent(this, MainActivity::class.java)

        // Handle login button clicked
        binding.loginButton.setOnClickListener {
            requestLoginFromServer()
        }

        // Notification extras are forwarded only when the AppConfig flag is set. If the intent has
        // no extras, isFromNotification is null, and the comparison with true skips the copy.
        if (AppConfig.instance.hasUnknownNotification) {
            val isFromNotification = intent.extras?.getBoolean("fromNotification", false)
            Log.d("From Notification", isFromNotification.toString())
            if (isFromNotification == true) {
                val notificationData =
                    intent.extras?.getSerializable("notification_data") as NotificationModel?

                // Add data in Intent
                mainIntent.putExtra("fromNotification", true)
                mainIntent.putExtra("notification_data", notificationData)
            }
        }

        binding.helpBtn.setOnClickListener {

            // Show help options bottom sheet
            showHelpOptions()
        }

        binding.registerNowBtn.setOnClickListener {
            val registerIntent = Intent(this, RegisterActivity::class.java)
            startActivity(registerIntent)
        }

        /** Add listener for reactivate button */
        binding.reactivateAccountBtn.setOnClickListener {
            loadActivateActivity()
        }

        binding.forgotPasswordBtn.setOnClickListener {
            loadForgotActivity()
        }

        binding.howToUseBtn.setOnClickListener {
            loadHowToUseActivity()
        }

        // The success listener also fires with null data when the intent carries no dynamic link,
        // which is why the null check follows.
        var dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        dynamicLink.addOnSuccessListener(this) { pendingDynamicLinkData ->
            Log.e("pending", pendingDynamicLinkData?.link.toString())
            if (pendingDynamicLinkData != null) {
                Log.e("if inside", pendingDynamicLinkData.link.toString())
                // The non-null assertions here and on path throw if a link arrives without a URI
                // or path.
                val deepLink: Uri = pendingDynamicLinkData.link!!
                Log.e("deepLinkPath", deepLink.path!!)
                var detailIntent = Intent(this, QNADetailActivity::class.java)
                // The question id is the last path segment of the deep link
                var qid = deepLink.path!!.substring(deepLink.path!!.lastIndexOf("/")+1)
                detailIntent.putExtra("qid", qid)
                startActivity(detailIntent)
            }
        }
        dynamicLink.addOnFailureListener(this) { e -> Log.w("", "getDynamicLink:onFailure", e) }
        // These two calls run on every creation of this screen, before any login attempt.
        AppConfig.instance.isPasswordReset()
        ATWKApp.instance.clearDataBase(this)

    }

    private fun showHelpOptions() {

        // Create sheet
        val sheet = OptionsSheet().build(this) {
            title("Help")
            // Each option consists of a drawable and a title.
            with(
                Option(R.drawable.ic_messenger_svg, "Messenger"),
                Option(R.drawable.ic_instagram_svg, "Instagram")
            )
            displayMode(DisplayMode.GRID_VERTICAL)

            // When the user clicks on an option
            onPositive { index: Int, option: Option ->
                if (index == 0) {
                    loadHelp(AppConfig.instance.messengerHelpUrl)
                } else if (index == 1) {
                    loadHelp(AppConfig.instance.instagramHelpUrl)
                }
            }
        }

        sheet.preventIconTint(false)
        sheet.columns(3)

        // Show toolbar and buttons
        sheet.displayToolbar(true)
        sheet.displayCloseButton(false)
        sheet.isCancelable = true

        // show sheet
        sheet.show()
    }

    /**
     * The title and URL are passed to WebActivity through AppConfig fields rather than intent
     * extras, so they must be set before startActivity.
     */
    fun loadHelp(url: String) {
        AppConfig.instance.webActivityTitle = "Help"
        AppConfig.instance.webActivityURL = url
        val webIntent = Intent(this, WebActivity::class.java)
        startActivity(webIntent)

    }

    /**
     * Unlike onCreate, this path sets fromNotification to true without checking the AppConfig flag
     * or the incoming extra. notificationData is null when the new intent carries none.
     */
    override fun onNewIntent(intent: Intent?) {
        val notificationData =
            intent?.extras?.getSerializable("notification_data") as NotificationModel?

        // Add data in Intent
        mainIntent.putExtra("fromNotification", true)
        mainIntent.putExtra("notification_data", notificationData)
        super.onNewIntent(intent)
    }

    /**
     * Builds a dialog that cannot be dismissed by touching outside it. The positive button opens
     * the forgot-password screen and the negative button only closes the dialog.
     */
    private fun showResetAlert() {

        val dialogOptions = DialogOptions()
        dialogOptions.cancelable = false
        dialogOptions.negativeButtonTitle = "Ignore"
        dialogOptions.positiveButtonTitle = "Reset Password"
        dialogOptions.negativeButton = true

        com.norvilix.helpers.showAlertDialog(
            this,
            "Sorry for inconvenience",
            "We have recently moved our data to other server. Please reset your password. Please Ignore If Already Done.",
            dialogOptions,
            object : AlertDialogListener {
                override fun onPositiveClick() {
                    loadForgotActivity()

                }

                override
                fun onNegativeClick() {

                }
            })
    }

    /**
     * finish removes the login screen from the back stack, so Back from MainActivity does not
     * return here.
     */
    private fun loadMainActivity() {
        startActivity(mainIntent)
        finish()
    }

    private fun loadActivateActivity() {
        startActivity(Intent(this, ReactivateActivity::class.java))
    }

    private fun loadForgotActivity() {
        startActivity(Intent(this, ForgotActivity::class.java))
    }

    private fun loadHowToUseActivity() {
        startActivity(Intent(this, HowToUseActivity::class.java))
    }


    override fun pageTitle(): String {
        return ""
    }

    override var shouldShowBackBtn: Boolean = false
    override var hideToolbarSeparator: Boolean = true

    /**
     * Picks the light or dark logo, text and separator colors from is_light_theme. The email icon
     * filter and field text color are set after the branch, so they use the light colors in both
     * themes.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme) {
            binding.appLogoImage.setImageDrawable(resources.getDrawable(R.drawable.app_logo_light, theme))
            binding.doNotHaveAccountTxt.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.leftSeparator.setBackgroundColor(resources.getColor(R.color.separator_color_light, theme))
            binding.rightSeparator.setBackgroundColor(resources.getColor(R.color.separator_color_light, theme))
            binding.tvOrTxt.setTextColor(resources.getColor(R.color.separator_color_light, theme))

        } else {
            binding.appLogoImage.setImageDrawable(resources.getDrawable(R.drawable.app_logo_dark, theme))
            binding.doNotHaveAccountTxt.setTextColor(resources.getColor(R.color.text_color_dark, theme))
            binding.leftSeparator.setBackgroundColor(resources.getColor(R.color.separator_color_dark, theme))
            binding.rightSeparator.setBackgroundColor(resources.getColor(R.color.separator_color_dark, theme))
            binding.tvOrTxt.setTextColor(resources.getColor(R.color.separator_color_dark, theme))

        }

        // SRC_ATOP paints the color only over the icon's existing pixels, which tints its shape
        // and keeps its transparency.
        val field_drawable_typed = PorterDuffColorFilter(
            resources.getColor(
                R.color.field_drawable_light,
                theme
            ), PorterDuff.Mode.SRC_ATOP
        )
        binding.emailImg.colorFilter = field_drawable_typed
        binding.emailField.setTextColor(
            resources.getColor(
                R.color.input_field_color_light,
                theme
            )
        )
    }


    /**
     * Checks run in order and return at the first failure, so the user sees only one alert. Both
     * values are trimmed first: a password of "  abc12 " becomes "abc12", whose length of 5 fails
     * the minimum of 6.
     */
    fun validateFields(): Boolean {
        val email = binding.emailField.text.trim().toString()
        val password = binding.passwordField.text.trim().toString()

        if (!email.isValidEmail()) {
            val alrt_pos = "Alert!"
            val alrt_pos_msg = "Please enter valid email address."
            showAlertDialog(alrt_pos, alrt_pos_msg)
            return false
        }

        // Password validation
        if (password.isEmpty() || password.length < 6) {
            val alrt_pos = "Alert!"
            val alrt_pos_msg = "Password should have minimum 6 letters."
            showAlertDialog(alrt_pos, alrt_pos_msg)
            return false
        }

        return true
    }

    /**
     * Gson fills these fields by their JSON key names, alongside the fields inherited from
     * ResponseModel.
     */
    inner class LoginResponseModel : ResponseModel() {
        var data: UserProfileModel? = null
        var authToken: String = ""
    }

    /**
     * The connectivity check runs before validation, so with no network the user gets that alert
     * even if the fields are invalid.
     */
    private fun requestLoginFromServer() {

        // Check if internet is available or not
        if (!ATWKApp.instance.isInternetAvailable()) {
            val alrt_pos = "Alert!"
            val alrt_pos_msg = "Internet connection not available."
            showAlertDialog(alrt_pos, alrt_pos_msg)
            return

        }

        // Validate the field
        if (validateFields()) {
            showProgressActivity()
            val email = binding.emailField.text.trim()
            val password = binding.passwordField.text.trim().toString()

            val requestParams = JSONObject()
            requestParams.put("email", email)
            requestParams.put("password", password)
            requestParams.put("deviceType", "android")
            // Adds a timestamp from AppFunctions to the request body, next to the credentials and
            // device type.
            requestParams.put("ts", AppFunctions.instance.timeStamp)

            // The success and error callbacks both go to parseResponseData, so an error body from
            // the server is handled the same way as a success body.
            ApiFunctions().callLoginApi(requestParams,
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
     * Replaces the title area with the version string on every resume, after configureUI and the
     * empty pageTitle have run.
     */
    override fun onResume() {
        binding.pageTitle.text = AppConfig.instance.versionString
        super.onResume()
    }

    /**
     * Always hides the progress indicator first, so every path below leaves the screen usable.
     */
    fun parseResponseData(response: String?) {
        hideProgressActivity()

        // check if response is not null or empty
        if (!response.isNullOrEmpty()) {
            // Error bodies are parsed the same way as success bodies, so a failed login can still
            // show a server message. A response that is not JSON shows the generic alert instead.
            val parsedObject = try {
                Gson().fromJson(response, LoginResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                showAlertDialog(getString(R.string.alert), getString(R.string.went_wrong))
                return
            }
            // A login counts only when the success flag is set and a profile is present. A
            // successful reply without data goes to the failure branch.
            if (parsedObject.success && parsedObject.data != null) {
                // Save user profile
                AppConfig.instance.currentUser = parsedObject.data
                AppConfig.instance.appAuthToken = parsedObject.authToken
                // The non-null assertion throws if the profile has no ID.
                AppConfig.instance.currentUserID = parsedObject.data?.ID!!
                AppConfig.instance.passwordReset=true
                // Delay 1 second
                Handler(Looper.getMainLooper()).postDelayed({
                    // Load main activity
                    loadMainActivity()

                }, 1000)
                ATWKApp.instance.onCreate()
            } else {
                // Calls doLogout before showing the server's message, so no partly stored session
                // stays behind a failed login.
                AppConfig.instance.doLogout()
                showAlertDialog("ATWK", parsedObject.message)
            }
        } else {
            val alert = getString(R.string.alert)
            val errorMSG = getString(R.string.went_wrong)
            showAlertDialog(alert, errorMSG)
        }
    }
}
