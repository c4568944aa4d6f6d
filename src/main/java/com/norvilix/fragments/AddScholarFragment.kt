/*
 * Presents a registration form for a new scholar account, fills country and location from the
 * device's last known position when it can, and posts the form plus an optional JPEG avatar to the
 * register API. The view binding exists only between onCreateView and onDestroyView, so every UI
 * touch goes through the nullable _binding. On start the coarse-location permission is checked or
 * requested; once granted, getLastLocation asks the fused client, and fetchCountryFromLocation
 * geocodes on a background thread and posts the result back to the UI thread. Picking a country by
 * hand through CountryActivity sets selectedCountry, which stops any later automatic fill. Submit
 * validates the fields in a fixed order, builds a JSON body and hands every reply to
 * parseResponseData.
 */
package com.norvilix.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.activities.CountryActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.FragmentAddScholarBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.isValidEmail
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.util.Locale
import org.json.JSONObject

class AddScholarFragment : ThemeFragment() {
    /**
     * Non-null only while the view exists; every access uses ?. or a null check, so callbacks
     * arriving after onDestroyView skip their UI work.
     */
    private var _binding: FragmentAddScholarBinding? = null
    /**
     * Set in onViewCreated; while it is still null, getLastLocation does nothing.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Content URI of the picked photo; while it is null, imageToData returns null and no avatar
     * part is sent.
     */
    private var profileImageData: Uri? = null
    /**
     * Passed to the register call; stays empty until an image is picked.
     */
    private var extension: String = ""
    /**
     * Empty until a country is picked by hand or found by geocoding; once it is non-empty, both
     * location paths leave the form alone.
     */
    private var selectedCountry: String = ""
    /**
     * Declared as a field initialiser because result launchers must be registered before the
     * fragment starts. Only a RESULT_OK reply carrying a selected_country extra is used; any other
     * outcome leaves the form unchanged.
     */
    private val countryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                if (data != null && data.extras?.containsKey("selected_country") == true) {
                    selectedCountry = data.extras?.getString("selected_country") ?: ""
                    // Passing null keeps whatever is in the location field, since only a geocoded
                    // locality overwrites it.
                    updateSelectedCountry(selectedCountry, null)

                }
            }
        }

    /**
     * A cancelled pick keeps the previous URI and preview.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                // A RESULT_OK reply without data sets the URI to null, so no avatar is sent.
                profileImageData = data?.data
                // The picked image is uploaded re-encoded as JPEG (encodeImage), whatever its format
                extension = "jpg"
                _binding?.profileImage?.setImageURI(profileImageData)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentAddScholarBinding.inflate(inflater, container, false)

        (this.requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; later callbacks then see null and skip UI updates.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_add_scholar)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.requireActivity())
        _binding?.apply {
            // The row and its field open the same picker, so a tap anywhere on the row works.
            countryLayout.setOnClickListener {
                val intent = Intent(context, CountryActivity::class.java)
                countryResultLauncher.launch(intent)
            }
            countryField.setOnClickListener {
                val intent = Intent(context, CountryActivity::class.java)
                countryResultLauncher.launch(intent)
            }
            // ACTION_PICK over external images returns a content URI, which imageToData later
            // reads through the content resolver.
            profileImage.setOnClickListener {
                val imagePickerIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                imagePickerLauncher.launch(imagePickerIntent)
            }
            submitButton.setOnClickListener {
                submitButtonHandler()
            }
            genderLayout.setOnClickListener {
                showGenderAlertDialog()
            }
            genderField.setOnClickListener {
                showGenderAlertDialog()
            }
            typeField.setOnClickListener {
                showTypeAlertDialog()
            }
        }
    }

    private fun encodeImage(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps full JPEG quality, so a large photo gives a large byte array.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * Reads the picked URI, decodes it to a Bitmap and re-encodes it as JPEG; returns null when no
     * image was picked or the resolver gives no stream.
     */
    private fun imageToData(): ByteArray? {
        val imageInputStream = context?.contentResolver?.openInputStream(profileImageData ?: return null)
        if (imageInputStream != null) {
            // use closes the stream once decoding ends, even if decoding throws.
            val scholar_image = imageInputStream.use { BitmapFactory.decodeStream(it) }
            val imageBytes: ByteArray? = encodeImage(scholar_image)
            return imageBytes
        } else {
            return null
        }
    }

    @SuppressLint("MissingPermission")
    override fun onStart() {
        // Runs on every start, so while permission is missing the prompt appears again each time
        // the fragment becomes visible.
        super.onStart()
        if (!checkPermissions()) {
            requestPermissions()
        } else {
            getLastLocation()
        }
    }

    /**
     * Asks only while no country is set. The listener is tied to the activity, so the Tasks API
     * drops it when that activity stops. A failed task or a null location, as when no fix is
     * cached, leaves the fields empty.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        if (selectedCountry.isEmpty()) {
            mFusedLocationClient?.lastLocation
                ?.addOnCompleteListener(
                    this.requireActivity(),
                    OnCompleteListener<Location> { task ->
                        if (task.isSuccessful && task.result != null) {
                            fetchCountryFromLocation(task.result)
                        }
                    })
        }
    }

    private fun fetchCountryFromLocation(location: Location) {
        // Context and activity are captured before the thread starts; calling requireContext or
        // requireActivity inside the thread would throw if the fragment had detached by then.
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        val hostActivity = requireActivity()
        Thread {
            try {
                // This call runs synchronously on a background thread. Any failure, such as no
                // network or no geocoder backend, is swallowed and leaves the country to be chosen by hand.
                val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    // Only the first address is read, matching the maxResults of 1 passed above.
                    val country: String = addresses[0].countryName
                    val locality: String? = addresses[0].locality
                    hostActivity.runOnUiThread {
                        // Checked again on the UI thread because the user may have picked a
                        // country during the lookup; a hand-picked country wins.
                        if (selectedCountry.isEmpty()) updateSelectedCountry(country, locality)
                    }
                }
            } catch (e: Exception) {
            }
        }.start()
    }

    /**
     * Only the avatar border and photo title change with the theme; the input fields use the light
     * input colour in both themes.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme()) {
            _binding?.profileImage?.borderColor = resources.getColor(R.color.toolbar_separator_light, requireContext().theme)
            _binding?.photoTitle?.setTextColor(resources.getColor(R.color.text_color_light, requireContext().theme))
        } else {
            _binding?.profileImage?.borderColor = resources.getColor(R.color.toolbar_separator_dark, requireContext().theme)
            _binding?.photoTitle?.setTextColor(resources.getColor(R.color.text_color_dark, requireContext().theme))
        }
        _binding?.apply {
            nameField.setTextColor(resources.getColor(R.color.input_field_color_light, requireContext().theme))
            emailField.setTextColor(resources.getColor(R.color.input_field_color_light, requireContext().theme))
            locationField.setTextColor(resources.getColor(R.color.input_field_color_light, requireContext().theme))
            countryField.setTextColor(resources.getColor(R.color.input_field_color_light, requireContext().theme))
            languageField.setTextColor(resources.getColor(R.color.input_field_color_light, requireContext().theme))
        }
    }

    /**
     * Writes to the form and to AppConfig.instance.selectedCountry. When the view is gone, the
     * fields are skipped but the shared value is still set.
     */
    private fun updateSelectedCountry(country: String, location: String?) {
        location?.let {
            _binding?.locationField?.setText(it)
        }
        _binding?.countryField?.setText(country)
        AppConfig.instance.selectedCountry = country
    }

    /**
     * Only coarse location is checked, which is enough for a country and locality lookup.
     */
    private fun checkPermissions() =
        PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
        )

    private fun startLocationPermissionRequest() {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            Constants.LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    private fun requestPermissions() {
        startLocationPermissionRequest()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matched by request code. A denial, or an empty grant array when the request is
        // interrupted, leaves the country to be chosen by hand.
        if (requestCode == Constants.LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation()
            }
        }
    }

    /**
     * Checks in a fixed order and alerts only on the first failure, returning false; with an empty
     * name and a bad email, only the name alert shows. A null binding returns false with no alert.
     */
    private fun validateFields(): Boolean {
        var result = false
        if(_binding == null) return result
        _binding?.let {
            val email = it.emailField.text.toString().trim()
            val password = it.passwordField.text.toString().trim()
            val name = it.nameField.text.toString().trim()
            val location = it.locationField.text.toString().trim()
            val nationality = it.countryField.text.toString()
            val language = it.languageField.text.toString().trim()
            val gender = it.genderField.text.toString().trim()
            val type = it.typeField.text.toString().trim()
            if (name.isEmpty()) {
                showAlertDialog("Alert!", "Please enter valid name.")
            } else if (type.isEmpty()) {
                showAlertDialog("Alert!", "User type can't be empty.")
            } else if (!email.isValidEmail()) {
                showAlertDialog("Alert!", "Please enter valid email address.")
            } else if (password.isEmpty() || password.count() < 4) {
                showAlertDialog("Alert!", "Password should have minimum 4 letters.")
            } else if (gender.isEmpty()) {
                showAlertDialog("Alert!", "Please choose gender.")
            } else if (location.isEmpty()) {
                showAlertDialog("Alert!", "Please enter valid location.")
            } else if (nationality.isEmpty()) {
                showAlertDialog("Alert!", "Please enter country name.")
            } else if (language.isEmpty()) {
                showAlertDialog("Alert!", "Please enter language.")
            } else result = true
        }

        return result
    }

    private fun submitButtonHandler() {
        // Connectivity is checked first, so no image is read while offline.
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        // Binary parts keyed by name; "avatar" is added only when an image could be read.
        val fields = HashMap<String, ByteArray>()
        if (imageToData() != null) fields["avatar"] = imageToData() as ByteArray
        if(_binding == null) return
        if (validateFields()) {
            val email = _binding?.emailField?.text.toString().trim()
            val password = _binding?.passwordField?.text.toString().trim()
            val name = _binding?.nameField?.text.toString().trim()
            val location = _binding?.locationField?.text.toString().trim()
            val nationality = _binding?.countryField?.text.toString()
            val language = _binding?.languageField?.text.toString().trim()
            val gender = _binding?.genderField?.text.toString().trim()
            // The same trimmed values that passed validation are sent, except type, which is taken
            // untrimmed from the field.
            val jsonObject = JSONObject()
            jsonObject.put("name", name)
            jsonObject.put("email", email)
            jsonObject.put("password", password)
            jsonObject.put("gender", gender)
            jsonObject.put("location", location)
            jsonObject.put("type", _binding!!.typeField.text.toString())
            jsonObject.put("nationality", nationality)
            jsonObject.put("language", language)
            jsonObject.put("ts", AppFunctions.instance.getTimeStamp())
            // Hidden again in parseResponseData, which both callbacks reach.
            showProgressActivity()
            // Success and error replies go through the same parser, so the outcome shown depends
            // only on the body's contents.
            ApiFunctions().callRegisterApi(jsonObject, fields, extension, object :
                ATWKWebService.OnResponseCallback {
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
     * A null body or one Gson cannot parse ends in the generic error alert.
     */
    fun parseResponseData(response: String?) {
        hideProgressActivity()
        val gson = Gson()
        val jsonResponse: ResponseModel? = try {
            gson.fromJson(response, ResponseModel::class.java)
        } catch (e: Exception) {
            null
        }
        if (jsonResponse == null) {
            showAlertDialog("Error", "Something went wrong. Please try after sometime.")
            return
        }
        // Status 201 counts only when success is true; status 409 shows the server message
        // whatever success says; any other case, such as 201 with success false, shows the generic
        // error.
        if (jsonResponse.success && jsonResponse.status == 201) {
            showAlertDialog(
                "Alert",
                jsonResponse.message,
                true
            )
        } else if (jsonResponse.status == 409) {
            showAlertDialog(
                "Alert",
                jsonResponse.message,
                true
            )
        } else {
            showAlertDialog("Error", "Something went wrong. Please try after sometime.")
        }
    }

    /**
     * Choosing an item writes its label into genderField; dismissing the dialog without a choice
     * leaves the field as it was.
     */
    private fun showGenderAlertDialog() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle("Choose your gender")
        val genderOptions = arrayOf<CharSequence>("Male", "Female")
        alertDialogBuilder.setItems(genderOptions) { dialog, which ->
            _binding?.genderField?.setText(genderOptions[which])
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * The chosen label goes into typeField and is sent as "type" exactly as written here.
     */
    private fun showTypeAlertDialog() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle("Choose user type")
        val genderOptions = arrayOf<CharSequence>("ALIM", "THERAPIST")
        alertDialogBuilder.setItems(genderOptions) { dialog, which ->
            _binding?.typeField?.setText(genderOptions[which])
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }
}
