/*
 * Collects a new account's details and an optional profile photo, sends them to the register API,
 * and then asks the server to send an activation code to the entered email. On each start it
 * requests coarse location permission. When the permission is granted and no country has been
 * picked yet, it fills the location and country fields from the last known location, using
 * Geocoder on a background thread. The country picker and a gender dialog also fill fields. On
 * submit, both API callbacks feed parseResponseData. A 201 success, or a 409 the user accepts,
 * leads to sendOtp, whose 200 reply opens ActivateAccountActivity five seconds later.
 */
package com.norvilix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.databinding.ActivityRegisterBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.isValidEmail
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.util.Locale
import org.json.JSONObject

class RegisterActivity : ThemeActivity() {
    private lateinit var binding: ActivityRegisterBinding
    /**
     * Created in onCreate, so it stays null until then; the safe calls in getLastLocation skip the
     * lookup while it is null.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * URI of the picked image. imageToData reads it only at submit time, and it is null when no
     * image was picked or the last pick was cancelled.
     */
    private var profileImageData: Uri? = null
    /**
     * Set only from the CountryActivity result. The geocoded country writes the field and
     * AppConfig but not this value, so location lookups keep running on later starts until a
     * country is picked by hand.
     */
    private var selectedCountry: String = ""
    /**
     * Empty until an image is picked. It is passed to callRegisterApi unchanged, so a request
     * without a photo carries "" together with an empty photo map.
     */
    private var extension: String = ""
    private val apiFunctions: ApiFunctions = ApiFunctions()

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED; registering inside a click listener would
     * throw.
     */
    private val countryResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Handle the Intent data here
                val data = result.data
                data?.extras?.let { extras ->
                    if (extras.containsKey("selected_country")) {
                        // The "" default covers a result without a string value. Passing a null
                        // location leaves whatever is already in the location field.
                        selectedCountry = extras.getString("selected_country", "")
                        updateSelectedCountry(selectedCountry, null)
                    }
                }
            }
        }

    private val imagePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // For a successful pick the result Intent's data is the URI of the cropped, compressed
            // file the picker saved.
            val fileUri = result.data?.data
            profileImageData = fileUri
            binding.profileImage.setImageURI(fileUri)
        }
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            profileImageData = data.data
            // The upload is always re-encoded as JPEG by encodeImage, so the extension is "jpg".
            extension = "jpg"
            binding.profileImage.setImageURI(profileImageData)
        } else {
            // A cancelled pick clears the URI, so a later submit sends no avatar and the photo map
            // stays empty.
            profileImageData = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // The layout and the field both open the picker, so a tap on either one works.
        binding.countryLayout.setOnClickListener {
            val intent = Intent(this, CountryActivity::class.java)
            countryResultLauncher.launch(intent)
        }

        binding.countryField.setOnClickListener {
            val intent = Intent(this, CountryActivity::class.java)
            countryResultLauncher.launch(intent)
        }

        binding.profileImage.setOnClickListener {
            openGallery()
        }

        binding.submitButton.setOnClickListener {
            submitButtonHandler()
        }

        // As with the country row, both the gender layout and its field open the same dialog.
        binding.genderLayout.setOnClickListener {
            showGenderAlertDialog()
        }

        binding.genderField.setOnClickListener {
            showGenderAlertDialog()
        }

    }

    private fun openGallery() {
        // The picker crops, keeps the file under 512 KB and 1024x1024, and saves it in a cache
        // subfolder. createIntent hands back an Intent instead of starting the picker itself, so
        // the result arrives through imagePickerLauncher.
        ImagePicker.with(this)
            .crop()         //Crop image(Optional)
            .compress(512)  //Final image size will be less than 512 KB(Optional)
            .galleryMimeTypes(mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg"))
            .saveDir(File(this.cacheDir, "atwk_folder"))
            .maxResultSize(1024, 1024)  //Final image resolution will be less than 1024 x 1024(Optional)
            .createIntent { intent ->
                imagePickerLauncher.launch(intent)
            }
    }

    private fun showGenderAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose your gender")

        val genders = arrayOf("Male", "Female")

        // which is the index of the tapped row, so 0 writes "Male" and 1 writes "Female".
        builder.setItems(genders) { dialog, which ->
            // Do something when the user selects an item
            binding.genderField.setText(genders[which])
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Re-encodes any picked format, PNG included, as JPEG at quality 100 and returns the raw bytes
     * held in memory.
     */
    private fun encodeImage(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return b
    }

    private fun imageToData(): ByteArray? {
        // Evaluates to null when no image is selected, which makes the method return null and
        // leaves the avatar out.
        val inputStream: InputStream? = profileImageData?.let { contentResolver?.openInputStream(it) }
        if (inputStream != null) {
            // use closes the stream once decoding finishes, even if decoding throws.
            val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            return encodeImage(bitmap)
        }
        return null
    }

    override fun pageTitle(): String {
        return resources.getString(R.string.register_activity_title)
    }

    /**
     * Runs on every start, including returns from CountryActivity and the image picker. With the
     * permission already granted, getLastLocation decides whether a lookup is still needed.
     */
    override fun onStart() {
        super.onStart()
        if (!checkPermissions()) {
            requestPermissions()
        } else {
            getLastLocation()
        }
    }

    private fun getLastLocation() {
        // Only look up the location while no country has been selected
        if (selectedCountry.isEmpty()) {
            // Passing the activity scopes the listener to its lifecycle. A successful task whose
            // result is null, which happens when the device has no cached fix, fills nothing.
            mFusedLocationClient?.lastLocation?.addOnCompleteListener(this) { task ->
                if (task.isSuccessful && task.result != null) {
                    // Get the user's last known location
                    val location: Location = task.result
                    fetchCountryFromLocation(location)
                }
            }
        }
    }

    private fun fetchCountryFromLocation(location: Location) {
        // Use the Geocoder API to get the user's country from the location
        val geocoder = Geocoder(this, Locale.getDefault())
        // getFromLocation blocks while it resolves the address, so it runs on a plain thread and
        // hands its result back through runOnUiThread.
        Thread {
            try {
                // Asks for at most one address; only the first entry is used.
                val addresses: List<Address>? = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    // Get the user's country
                    val country: String = addresses[0].countryName
                    val locality: String? = addresses[0].locality
                    runOnUiThread {
                        // Checked again on the UI thread because the user may have picked a
                        // country while the lookup ran, and a picked country must not be
                        // overwritten.
                        if (selectedCountry.isEmpty()) {
                            updateSelectedCountry(country, locality)
                        }
                    }
                }
            } catch (e: Exception) {
                // The country lookup is best effort; failures are ignored
            }
        }.start()
    }

    /**
     * Only the photo border and title follow the light or dark theme; the input text and field
     * icons use the light colours in both themes.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme) {
            binding.profileImage.borderColor = resources.getColor(R.color.toolbar_separator_light, theme)
            binding.photoTitle.setTextColor(resources.getColor(R.color.text_color_light, theme))
        } else {
            binding.profileImage.borderColor = resources.getColor(R.color.toolbar_separator_dark, theme)
            binding.photoTitle.setTextColor(resources.getColor(R.color.text_color_dark, theme))
        }

        binding.nameField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.emailField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.genderField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.locationField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.countryField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.languageField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))

        binding.nameImg.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.field_drawable_light, theme), PorterDuff.Mode.SRC_ATOP)
        binding.emailImg.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.field_drawable_light, theme), PorterDuff.Mode.SRC_ATOP)
        binding.genderImg.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.field_drawable_light, theme), PorterDuff.Mode.SRC_ATOP)
        binding.locationImg.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.field_drawable_light, theme), PorterDuff.Mode.SRC_ATOP)
        binding.countryImg.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.field_drawable_light, theme), PorterDuff.Mode.SRC_ATOP)
        binding.languageImg.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.field_drawable_light, theme), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Stores the country in the shared AppConfig instance as well as the field. A null location
     * keeps the current location text, for example after a manual country pick.
     */
    private fun updateSelectedCountry(country: String, location: String?) {
        // Update the text views with the selected country
        location?.let { binding.locationField.setText(it) }
        binding.countryField.setText(country)
        AppConfig.instance.selectedCountry = country
    }

    override fun checkPermissions(): Boolean {
        // Only coarse location is checked and requested, which is enough for country and locality
        // geocoding.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), Constants.LOCATION_PERMISSION_REQUEST_CODE)
    }

    override fun requestPermissions() {
        startLocationPermissionRequest()
    }

    /**
     * The request-code test ignores other permission requests. A denial or an empty result does
     * nothing, leaving the fields for manual entry.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation()
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its alert and returns false, so the
     * user sees one message at a time. Country is not trimmed, so spaces alone pass its check.
     */
    private fun validateFields(): Boolean {
        val email = binding.emailField.text.toString().trim()
        val password = binding.passwordField.text.toString().trim()
        val name = binding.nameField.text.toString().trim()
        val location = binding.locationField.text.toString().trim()
        val country = binding.countryField.text.toString()
        val language = binding.languageField.text.toString().trim()
        val gender = binding.genderField.text.toString().trim()

        if (name.isEmpty()) {
            this.showAlertDialog("Alert!", "Please enter valid name.")
            return false
        }

        if (!email.isValidEmail()) {
            this.showAlertDialog("Alert!", "Please enter valid email address.")
            return false
        }

        // Length is measured after trimming: "abc" fails and "abcd" passes.
        if (password.isEmpty() || password.length < 4) {
            this.showAlertDialog("Alert!", "Password should have minimum 4 letters.")
            return false
        }

        if (gender.isEmpty()) {
            this.showAlertDialog("Alert!", "Please choose gender.")
            return false
        }

        if (location.isEmpty()) {
            this.showAlertDialog("Alert!", "Please enter valid location.")
            return false
        }

        if (country.isEmpty()) {
            this.showAlertDialog("Alert!", "Please enter country name.")
            return false
        }

        if (language.isEmpty()) {
            this.showAlertDialog("Alert!", "Please enter language.")
            return false
        }

        return true
    }

    private fun submitButtonHandler() {
        // Check for network connectivity
        if (!ATWKApp.instance.isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        if (!ATWKApp.instance.isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        // Attach the selected profile image, if any
        val photoMap = kotlin.collections.HashMap<String, ByteArray>()
        // The image is read and encoded before validation, under the key "avatar". If no image was
        // picked, the map stays empty.
        imageToData()?.let { photoMap["avatar"] = it }

        // Retrieve the input data
        if (validateFields()) {
            val email = binding.emailField.text.toString().trim()
            val password = binding.passwordField.text.toString().trim()
            val name = binding.nameField.text.toString().trim()
            val location = binding.locationField.text.toString().trim()
            // Left untrimmed here too, matching the check in validateFields.
            val country = binding.countryField.text.toString()
            val language = binding.languageField.text.toString().trim()
            val gender = binding.genderField.text.toString().trim()

            // Create the JSON object using org.json.JSONObject
            val jsonObject = JSONObject().apply {
                put("name", name)
                put("email", email)
                put("password", password)
                put("gender", gender)
                put("location", location)
                // The account type is always "USER", and the chosen country is sent under the key
                // "nationality".
                put("type", "USER")
                put("nationality", country)
                put("language", language)
                put("ts", AppFunctions.instance.getTimeStamp())
            }

            // Shown before the request starts; parseResponseData hides it for every outcome,
            // including a parse failure.
            showProgressActivity()
            // Both callbacks go to the same parser because an error reply can still carry a JSON
            // body with a status and a message.
            apiFunctions.callRegisterApi(jsonObject, photoMap, extension, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }

                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }
            })
        }
    }

    fun parseResponseData(response: String?) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            // The try is an expression: malformed JSON shows a generic error and returns from the
            // method, so the status branches run only on a parsed model.
            val resModel = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                this@RegisterActivity.showAlertDialog("Error", "Something went wrong. Please try after sometime.")
                return
            }
            // Only a success flag together with status 201 counts as created and moves straight on
            // to requesting the code.
            if (resModel.success && resModel.status == 201) {
                // Send Mail Api
                sendOtp()
            } else if (resModel.status == 409) {
                // Any 409 reply, whatever the success flag says, shows the server message in a
                // non-cancelable Yes/No dialog. Yes calls sendOtp, and No closes the dialog
                // without a request.
                val options = DialogOptions()
                options.cancelable = false
                options.negativeButtonTitle = "No"
                options.positiveButtonTitle = "Yes"
                options.negativeButton = true
                showAlertDialog(this, "Alert", resModel.message, options, object : AlertDialogListener {
                    override fun onPositiveClick() {
                        sendOtp()
                    }

                    override fun onNegativeClick() {
                    }
                })
            } else {
                // Any other status only shows the server message; no request follows.
                this@RegisterActivity.showAlertDialog("Alert", resModel.message)
            }
        } else {
            this@RegisterActivity.showAlertDialog("Error", "Something went wrong. Please try after sometime.")
        }
    }

    /**
     * Reads the email from the field again rather than reusing the value sent at registration, so
     * it uses whatever text the field holds when the call is made.
     */
    fun sendOtp() {
        if (!ATWKApp.instance.isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        val email = binding.emailField.text.toString().trim()
        this@RegisterActivity.showProgressActivity()

        val jsonObject = JSONObject().apply {
            put("email", email)
            put("ts", AppFunctions.instance.getTimeStamp())
        }

        // As with registration, both the error and the success callbacks feed one parser, which
        // hides the progress view first.
        apiFunctions.callActivateUserApi(jsonObject, object : ATWKWebService.OnResponseCallback {
            override fun onErrorResponse(response: String?) {
                parseOtpResponse(response)
            }

            override fun onSuccessResponse(response: String?) {
                parseOtpResponse(response)
            }
        })
    }

    fun parseOtpResponse(response: String?) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            val resModel = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                this@RegisterActivity.showAlertDialog("Error", "Something went wrong. Please try after sometime.")
                return
            }
            // Only success with status 200 navigates on; other replies show the message and stay
            // on this screen.
            if (resModel.success && resModel.status == 200) {
                // Show alert with redirection
                this@RegisterActivity.showAlertDialog("Alert", resModel.message, true)
                val intent = Intent(this@RegisterActivity, ActivateAccountActivity::class.java)
                // The trimmed email and the server message are passed on so the activation screen
                // can show and use them.
                intent.putExtra("email", binding.emailField.text.toString().trim())
                intent.putExtra("message", resModel.message)
                // Posted on the main looper, so the alert stays visible for five seconds before
                // the activation screen starts.
                Handler(Looper.getMainLooper()).postDelayed({
                    this@RegisterActivity.startActivity(intent)
                }, 5000) // 5000 milliseconds (5 seconds) delay
            } else {
                // Show alert
                this@RegisterActivity.showAlertDialog("Alert", resModel.message, true)
            }
        } else {
            this@RegisterActivity.showAlertDialog("Error", "Something went wrong. Please try after sometime.")
        }
    }

}
