/*
 * Lets the user edit their profile. The form is filled from AppConfig.instance.currentUser, gender
 * comes from a dialog, country from CountryActivity through a result launcher, and the photo from
 * ImagePicker. Submitting checks the fields, builds a JSON body plus optional avatar bytes and
 * calls callUpdateProfileApi; the response replaces currentUser and refills the form. Deleting the
 * photo calls the delete API and, on success, re-submits the form with no picked image. Each
 * request shows progress first, and the parser for that request hides it, whether the success or
 * the error callback fires.
 */
package com.norvilix.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityEditProfileBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.isValidEmail
import com.norvilix.models.ProfileResponseModel
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.core.Image
import com.maxkeppeler.sheets.info.InfoSheet
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

/**
 * State shared between the two pickers and the submit path lives in the fields below. The
 * view-changing methods all go through binding, so none of them may run before onCreate.
 */
class EditProfileActivity : ThemeActivity() {
    /**
     * Assigned in onCreate before any listener is set; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityEditProfileBinding
    /**
     * URI of the last picked image, or null when none is pending. While null, submit sends no
     * avatar. It is cleared on a cancelled pick and after a successful delete.
     */
    private var profileImageData: Uri? = null
    /**
     * Empty until the first successful pick; the value is passed as-is to callUpdateProfileApi,
     * even when no file is attached.
     */
    private var mimeType: String = ""
    /**
     * Mirrors the country from the picker result or from the loaded user.
     */
    private var selectedCountry: String = ""

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires. A cancelled result or a missing "selected_country"
     * extra leaves the country unchanged.
     */
    private val countryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val extras = data?.extras
                if (extras != null && extras.containsKey("selected_country")) {
                    // The default turns a missing value into an empty string rather than null.
                    selectedCountry = extras.getString("selected_country", "")
                    updateSelectedCountry(selectedCountry)
                }
            }
        }

    /**
     * Receives the picker's result. An OK result with data stores the URI and asks for
     * confirmation; anything else clears the pending image.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val resultCode = it.resultCode
            val data = it.data

            if (resultCode == Activity.RESULT_OK && data != null) {
                profileImageData = data.data
                // The bytes sent are always JPEG-encoded by encodeImage, so the type is "jpg"
                // whatever format was picked.
                mimeType = "jpg"
                showImageSendAlert(profileImageData)
            }
            else {
                // Clearing here stops a later submit from uploading an earlier selection.
                profileImageData = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        binding.removeProfile.setOnClickListener {
            deleteUserProfileImage()
        }

        binding.profileImage.setOnClickListener {
            openGallery()
        }

        // The layout and the field both get the same listener, so a tap on either opens the
        // chooser.
        binding.genderLayout.setOnClickListener {
            showGenderAlertDialog()
        }

        binding.genderField.setOnClickListener {
            showGenderAlertDialog()
        }

        binding.countryLayout.setOnClickListener {
            val intent = Intent(this, CountryActivity::class.java)
            // Copies the current text into AppConfig.instance.selectedCountry before launching the
            // picker.
            AppConfig.instance.selectedCountry = binding.countryField.text.toString()
            countryResultLauncher.launch(intent)
        }

        binding.countryField.setOnClickListener {
            val intent = Intent(this, CountryActivity::class.java)
            AppConfig.instance.selectedCountry = binding.countryField.text.toString()
            countryResultLauncher.launch(intent)
        }

        binding.submitButton.setOnClickListener {
            submitButtonHandler()
        }

        // Runs last, once binding and every listener exist.
        updateProfileInfo()
    }

    /**
     * Asks the server to remove the user's photo after a connectivity check. currentUserID!!
     * throws if no user id is set.
     */
    private fun deleteUserProfileImage() {
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        showProgressActivity()
        val objApiFunctions = ApiFunctions()
        objApiFunctions.deleteUserProfileImage(AppConfig.instance.currentUserID!!, object :
                ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseDeleteResponseData(response)
                }
                override fun onErrorResponse(response: String) {
                    parseDeleteResponseData(response)
                }
            })
    }

    /**
     * Handles both callbacks of the delete call. Progress is hidden first, so every path below
     * ends with the spinner gone.
     */
    private fun parseDeleteResponseData(response: String) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()){
            // The try is an expression: a parse error shows an alert and returns from the whole
            // method. Only JsonSyntaxException is caught.
            val result = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                showAlertDialog(
                    "Alert",
                    "Something went wrong.Please try again after sometime."
                )
                return
            }
            if (result.success) {
                // A successful delete re-submits the current form, without the deleted photo. Its
                // response goes to parseResponseData, which hides the progress shown for that
                // call.
                profileImageData = null
                submitButtonHandler()
            }
            else {
                showAlertDialog("Alert", result.message)
            }
        }
        else {
            showAlertDialog(
                "Alert",
                "Something went wrong.Please try again after sometime."
            )
        }
    }

    /**
     * Offers two fixed choices. The tapped index picks the text written into the gender field;
     * dismissing the dialog leaves the field as it was.
     */
    private fun showGenderAlertDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose your gender")
        val items = arrayOf("Male", "Female")

        builder.setItems(items) { dialog, which ->
            binding.genderField.setText(items[which])
        }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Copies the stored user into the form. It does nothing when there is no current user. It runs
     * on create and after each successful update.
     */
    private fun updateProfileInfo() {
        val currentUser = AppConfig.instance.currentUser
        if (currentUser != null) {

            binding.nameField.setText(currentUser.name)
            binding.emailField.setText(currentUser.email)
            binding.genderField.setText(currentUser.gender)
            binding.locationField.setText(currentUser.location)
            binding.countryField.setText(currentUser.nationality)
            // Keeps both country copies in step with the loaded nationality, so the picker opens
            // on it.
            selectedCountry = currentUser.nationality
            AppConfig.instance.selectedCountry = currentUser.nationality
            binding.languageField.setText(currentUser.language)
            binding.aboutusField.setText(currentUser.details)

            binding.specialisationField.setText(currentUser.specialisation)

            // The studied text is written only when it is not blank; the pair stays visible in
            // both branches until the role check below.
            if (currentUser.studied_at.trim().isNotEmpty()) {
                binding.studiedField.setText(currentUser.studied_at)

                binding.studiedField.visibility = View.VISIBLE
                binding.studiedTitle.visibility = View.VISIBLE
            }
            else {
                binding.studiedField.visibility = View.VISIBLE
                binding.studiedTitle.visibility = View.VISIBLE
            }

            if (currentUser.specialisation.trim().isNotEmpty()) {
                binding.specialisationField.setText(currentUser.specialisation)

                binding.specialisationField.visibility = View.VISIBLE
                binding.specialisationTitle.visibility = View.VISIBLE
            }
            else {
                binding.specialisationField.visibility = View.VISIBLE
                binding.specialisationTitle.visibility = View.VISIBLE
            }

            // Users and moderators never see specialisation or studied: this overrides the
            // visibility set above.
            if (currentUser.isUser || currentUser.isModerator) {
                binding.specialisationField.visibility = View.GONE
                binding.specialisationTitle.visibility = View.GONE

                binding.studiedField.visibility = View.GONE
                binding.studiedTitle.visibility = View.GONE
            }

            Log.d("", "")

            // The placeholder is used both while loading and when the URL fails to load.
            Glide.with(this)
                .load(currentUser.finalImageUrl)
                .centerCrop()
                .placeholder(getProfilePlaceholder(currentUser))
                .error(getProfilePlaceholder(currentUser))
                .into(binding.profileImage)
        }
    }

    /**
     * Opens the picked URI only to prove it is readable, then closes the stream. A null URI or
     * stream returns silently with no prompt.
     */
    private fun showImageSendAlert(profileImageData: Uri?) {
        val imageStream =
            if (this.profileImageData != null) contentResolver.openInputStream(
                this.profileImageData!!
            ) else null
        if (this.profileImageData == null || imageStream == null) return
        imageStream.close()

        val imageBuilder = InfoSheet().build(this) {
            this.title("")
            this.content("Are you sure you want to upload this image?")
            this.onPositive("Yes") {
                // "Yes" only previews the image in the view; the upload happens on the next
                // submit.
                binding.profileImage.setImageURI(profileImageData)
            }
            this.onNegative("No") {}
            this.displayCloseButton(false)
            this.displayNegativeButton(true)
        }
        imageBuilder.displayToolbar(true)
        imageBuilder.cornerRadius(5f)
        // Not cancelable, so the sheet can only be closed through one of its buttons.
        imageBuilder.setCancelable(false)

        imageBuilder.displayPositiveButton(true)
        imageBuilder.displayButtons(true)
        imageBuilder.withCoverImage(Image(this.profileImageData!!))

        imageBuilder.show()
    }

    /**
     * Builds the picker intent: square crop, capped size, no GIFs, output kept under the app
     * cache. The intent goes to imagePickerLauncher, so the result arrives there.
     */
    private fun openGallery() {
        ImagePicker.with(this)
            .crop(1f, 1f)
            .compress(512)
            .galleryMimeTypes(  //Exclude gif images
                mimeTypes = arrayOf(
                    "image/png",
                    "image/jpg",
                    "image/jpeg"
                )
            )
            .saveDir(File(cacheDir, "atwk_folder"))
            .maxResultSize(1024, 1024)    //Final image resolution will be at most 1024 x 1024
            .createIntent { intent ->
                imagePickerLauncher.launch(intent)
            }
    }

    /**
     * Always re-encodes as JPEG at quality 100, whatever format was picked, matching the "jpg"
     * mimeType set on pick.
     */
    private fun encodeImage(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return b
    }

    /**
     * Returns JPEG bytes for the pending image, or null when there is none. The image is decoded
     * to a Bitmap and re-encoded by encodeImage.
     */
    private fun imageToData(): ByteArray? {
        val imageStream =
            if (profileImageData != null) contentResolver.openInputStream(profileImageData!!) else null

        if (imageStream != null) {
            // use closes the stream once decoding finishes.
            val yourSelectedImage = imageStream.use { BitmapFactory.decodeStream(it) }
            return encodeImage(yourSelectedImage)
        }

        return null
    }

    /**
     * Updates the visible field and the shared AppConfig copy; the caller sets selectedCountry
     * itself.
     */
    private fun updateSelectedCountry(country: String) {
        binding.countryField.setText(country)
        AppConfig.instance.selectedCountry = country
    }

    /**
     * Calls the base version first, then gives every input field the same light input color.
     */
    override fun configureUI() {
        super.configureUI()

        binding.nameField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.emailField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))

        binding.genderField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.locationField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.countryField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.languageField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))

        binding.aboutusField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))

        binding.specialisationField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))
        binding.studiedField.setTextColor(resources.getColor(R.color.input_field_color_light, theme))

    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one alert appears.
     * With an empty name and a bad email, only "Please enter name." shows. Country is not trimmed,
     * so spaces alone pass. About, specialisation and studied are optional.
     */
    private fun validateFields():Boolean {
        val userEmail = binding.emailField.text.toString().trim()
        val userName = binding.nameField.text.toString().trim()
        val mLocation = binding.locationField.text.toString().trim()
        val mCountry = binding.countryField.text.toString()
        val mLanguage = binding.languageField.text.toString().trim()
        val mGender = binding.genderField.text.toString().trim()

        if (userName.isEmpty()) {
            showAlertDialog("Alert!", "Please enter name.")
            return false
        }
        else if (!userEmail.isValidEmail()) {
            showAlertDialog("Alert!", "Please enter valid email address.")
            return false
        }
        else if (mGender.isEmpty()) {
            showAlertDialog("Alert!", "Please choose gender.")
            return false
        }
        else if (mLocation.isEmpty()) {
            showAlertDialog("Alert!", "Please enter location.")
            return false
        }
        else if (mCountry.isEmpty()) {
            showAlertDialog("Alert!", "Please enter country name.")
            return false
        }
        else if (mLanguage.isEmpty()) {
            showAlertDialog("Alert!", "Please enter language.")
            return false
        }

        return true
    }

    /**
     * Sends the form after a connectivity check. It is reached from the submit button and from a
     * successful photo delete.
     */
    private fun submitButtonHandler() {
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        // The avatar bytes are built before validation runs. When no image is pending, files stays
        // empty and no "avatar" entry is sent.
        val files = HashMap<String, ByteArray>()

        if (imageToData() != null) {
            files["avatar"] = imageToData()!!
        }

        if (validateFields()) {
            val userName = binding.nameField.text.toString().trim()
            val mLocation = binding.locationField.text.toString().trim()
            val mCountry = binding.countryField.text.toString()
            val mAboutUs = binding.aboutusField.text.toString().trim()
            val mLanguage = binding.languageField.text.toString().trim()
            val mGender = binding.genderField.text.toString().trim()
            val specialisation = binding.specialisationField.text.toString().trim()
            val studied = binding.studiedField.text.toString().trim()
            // The device's default time zone id is sent with every update.
            val timeZone = Calendar.getInstance().timeZone.id

            Log.d("", "")
            val jsonRequest = JSONObject()

            jsonRequest.put("name", userName)
            jsonRequest.put("gender", mGender)
            jsonRequest.put("location", mLocation)
            jsonRequest.put("details", mAboutUs)
            jsonRequest.put("nationality", mCountry)
            jsonRequest.put("language", mLanguage)
            jsonRequest.put("specialisation", specialisation)
            jsonRequest.put("studied_at", studied)
            jsonRequest.put("timezone", timeZone)
            jsonRequest.put("ts", AppFunctions.instance.timeStamp)

            // Progress is shown only after validation passes, so a rejected form never leaves a
            // spinner up.
            showProgressActivity()
            val objApiFunctions = ApiFunctions()
            // Both callbacks go to parseResponseData, which sorts out success or failure from the
            // body.
            objApiFunctions.callUpdateProfileApi(jsonRequest, files, mimeType, object :
                    ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }
                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }
            })
        }
    }

    /**
     * Handles the update response. On success it shows the server message, stores result.data as
     * the current user and refills the form. On failure or an unreadable body it shows an alert.
     */
    fun parseResponseData(response: String) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()){
            val result = try {
                Gson().fromJson(response, ProfileResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                showAlertDialog(
                    "Alert",
                    "Something went wrong.Please try again after sometime."
                )
                return
            }
            if (result.success) {
                showAlertDialog("Alert", result.message)
                // Stored before updateProfileInfo runs, so the form shows the values the server
                // returned.
                AppConfig.instance.currentUser = result.data
                updateProfileInfo()
            }
            else {
                showAlertDialog("Alert", result.message)
            }
        }
        else {
            showAlertDialog(
                "Alert",
                "Something went wrong.Please try again after sometime."
            )
        }
    }
}
