/*
 * Shows one person's profile and lets the viewer act on it. The profile comes from the launching
 * intent and is refreshed from the server and from socket events. Each new model passes through
 * updateUserProfile, which stores it, fills and hides views according to the model and the current
 * user's role, and re-evaluates the options menu. The userProfile setter refreshes the toolbar
 * title on every assignment, so the title follows the latest role. Socket listeners are added in
 * onResume and removed in onPause, so live updates arrive only while the screen is in the
 * foreground.
 */
package com.norvilix.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityUserProfileBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ProfileResponseModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.socket.SocketHandler
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONObject

class UserProfileActivity : ThemeActivity() {

    /**
     * Assigned in onCreate before anything reads a view, so every other method may use it freely.
     */
    lateinit var binding: ActivityUserProfileBinding

    /**
     * Taken from SocketHandler in onResume and used again in onPause to remove the same two
     * listeners.
     */
    private var mSocket: Socket? = null

    /**
     * The profile currently shown. Besides the intent and server replies, socket events also
     * replace it, and each assignment runs updateToolbarTitle.
     */
    private var userProfile: UserProfileModel? = null
        set(value) {
            field = value
            updateToolbarTitle()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)

        // A full serialized model is preferred. Failing that, a numeric string id gives a model
        // with only ID set. For example, "42" yields ID 42, while a non-numeric string yields null
        // and the screen closes.
        userProfile = this.intent.extras?.getSerializable("extra_user_model") as UserProfileModel?
            ?: intent.getStringExtra("extra_user_id")?.toIntOrNull()?.let { id -> UserProfileModel().apply { ID = id } }
        // Without a profile or a user id in the extras the screen closes. Otherwise the model is shown
        // at once and then replaced by fresh server data.
        userProfile?.let {
            updateUserProfile(it)
            fetchUserDetails()
        } ?: finish()

        // Both buttons read userProfile with !!, so they rely on onCreate having found a profile.
        binding.publicQnaBtn.setOnClickListener { openPublicQna() }
        binding.messageHistoryBtn.setOnClickListener { openHistoryActivity() }
    }

    override fun pageTitle(): String {
        super.pageTitle()
        // The therapist check comes first, so a profile that is both therapist and alim is titled
        // "Therapist". A null profile gives "User".
        return if (userProfile?.isTherapist() == true) "Therapist" else if (userProfile?.isAlim() == true) "Scholar" else "User"
    }

    private fun openPublicQna() {
        val intent = Intent(this, PublicQnaActivity::class.java)
        // The id is sent as a string, matching the string form that onCreate reads under the same
        // key.
        intent.putExtra("extra_user_id", userProfile!!.ID.toString())
        startActivity(intent)
    }

    private fun openHistoryActivity() {
        val intent = Intent(this, MessageHistoryActivity::class.java)
        // Here the current user's id goes under extra_user_id and the viewed profile's id goes
        // under extra_scholar_id as an Int, not a string.
        intent.putExtra("extra_user_id", AppConfig.instance.getCurrentUserID())
        intent.putExtra("extra_scholar_id", userProfile!!.ID)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.scholar_profile_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun configureOptionMenu() {
        super.configureOptionMenu()

        // activityOptionsMenu stays null until the menu exists, so calls made before
        // onCreateOptionsMenu change nothing. updateUserProfile calls this method again later.
        val menu = activityOptionsMenu
        if (menu != null) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.itemId == R.id.nav_ask_new) {
                    // Each icon is tinted with the theme's text color. SRC_ATOP keeps the
                    // drawable's shape and alpha and replaces only its color.
                    val newMsgDrawable = resources.getDrawable(R.drawable.new_message_icon, theme)
                    if (AppConfig.instance.is_light_theme()) {
                        newMsgDrawable.setColorFilter(
                            PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    } else {
                        newMsgDrawable.setColorFilter(
                            PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    }
                    // Asking is offered only when the viewed profile is a therapist or alim and
                    // the viewer is a plain user. A user viewing another user, or a moderator
                    // viewing a scholar, does not see it.
                    var show = (userProfile?.isTherapist() == true || userProfile?.isAlim() == true)
                    show = show && (AppConfig.instance.getCurrentUser()?.isUser() == true)
                    item.isVisible = show
                    item.icon = newMsgDrawable
                }

                if (item.itemId == R.id.nav_call) {
                    // Visibility is decided by validateCall; the icon is tinted in either case.
                    item.isVisible = validateCall()
                    val callMsgDrawable =
                        resources.getDrawable(R.drawable.ic_call_white_24dp, theme)
                    if (AppConfig.instance.is_light_theme()) {
                        callMsgDrawable.setColorFilter(
                            PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    } else {
                        callMsgDrawable.setColorFilter(
                            PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    }
                    item.icon = callMsgDrawable
                }

                if (item.itemId == R.id.nav_latest_mod) {
                    // The latest-activity item is visible only to moderators, whoever the viewed
                    // profile is.
                    var show =
                        AppConfig.instance.getCurrentUser()?.isModerator()!!
                    item.isVisible = (show)
                    val callMsgDrawable =
                        resources.getDrawable(R.drawable.ic_latest_svg, theme)
                    if (AppConfig.instance.is_light_theme()) {
                        callMsgDrawable.setColorFilter(
                            PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    } else {
                        callMsgDrawable.setColorFilter(
                            PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    }
                    item.icon = callMsgDrawable
                }
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_ask_new) {
            // With a null profile, toString on the null ID yields the text "null".
            val userID = userProfile?.ID.toString()
            // Therapists are asked through AskTherapistActivity. Every other profile, alim or not,
            // goes to AskQuestionActivity.
            if (userProfile?.isTherapist() == true) {
                val nextScreen =
                    Intent(this, AskTherapistActivity::class.java)
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                nextScreen.putExtra("extra_user_id", userID)
                startActivity(nextScreen)
            } else {
                val nextScreen = Intent(this, AskQuestionActivity::class.java)
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                nextScreen.putExtra("extra_user_id", userID)
                startActivity(nextScreen)
            }
        }

        if (item.itemId == R.id.nav_call) {
            startCall()
        }
        if (item.itemId == R.id.nav_latest_mod) {
            // The whole model is passed on under extra_user_model, the same key onCreate reads a
            // model from.
            userProfile?.let { loadLatestActivity(it) }
        }

        // Every selection also reaches the base class, including the three items handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun loadLatestActivity(model: UserProfileModel) {
        val nextScreen = Intent(this, UserLatestListActivity::class.java)
        nextScreen.putExtra("extra_user_model", model)
        startActivity(nextScreen)
    }

    private fun startCall() {
        val nextScreen = Intent(this, VoiceActivity::class.java)
        // The callee's id, name and image are read at tap time, so they reflect the latest profile
        // update.
        nextScreen.putExtra("toUserId", userProfile?.ID.toString())
        nextScreen.putExtra("toUserName", userProfile?.name)
        nextScreen.putExtra("toUserImage", userProfile?.finalImageUrl)
        startActivity(nextScreen)
    }

    /**
     * A call is allowed only when calls are enabled. Then either the viewer is a moderator, or the
     * viewer is a therapist or alim and the profile is a plain user. For example, a therapist
     * viewing another therapist gets false.
     */
    private fun validateCall(): Boolean {
        if (AppConfig.instance.isCallEnable()) {
            if (AppConfig.instance.getCurrentUser()?.isModerator() == true) {
                return true
            } else if (AppConfig.instance.getCurrentUser()?.isTherapist() == true ||
                AppConfig.instance.getCurrentUser()?.isAlim() == true
            ) {
                if (userProfile?.isUser() == true) {
                    return true
                }
            }
        }
        return false
    }

    override fun configureUI() {
        super.configureUI()
        // The two branches differ in one place: only the light branch colors onlineStatus.
        // updateUserProfile recolors that label from the model's status in both themes.
        if (AppConfig.instance.is_light_theme()) {
            binding.displayName.setTextColor(resources.getColor(R.color.text_color_light, theme))
            binding.profileImage.circleColor = resources.getColor(R.color.bg_color_light, theme)
            binding.onlineStatus.setTextColor(resources.getColor(R.color.light_app_blue, theme))

            binding.locationTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.locationField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.countryTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.countryField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.languageTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.languageField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.emailTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.emailField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.aboutusTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.aboutusField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.specialisationTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.specialisationField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.studiedTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.studiedField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.otherSideTitle.setTextColor(resources.getColor(R.color.heading_color_light, theme))
            binding.otherSideField.setTextColor(resources.getColor(R.color.text_color_light, theme))

            binding.separatorView
                .setBackgroundColor(resources.getColor(R.color.separator_color_light, theme))

        } else {
            binding.profileImage.circleColor = resources.getColor(R.color.bg_color_dark, theme)
            binding.displayName.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.locationTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.locationField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.countryTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.countryField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.languageTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.languageField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.emailTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.emailField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.aboutusTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.aboutusField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.specialisationTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.specialisationField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.studiedTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.studiedField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.otherSideTitle.setTextColor(resources.getColor(R.color.heading_color_dark, theme))
            binding.otherSideField.setTextColor(resources.getColor(R.color.text_color_dark, theme))

            binding.separatorView
                .setBackgroundColor(resources.getColor(R.color.separator_color_dark, theme))
        }
    }

    private fun fetchUserDetails() {

        // Offline, an alert is shown and the cached model on screen stays unchanged.
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog(
                "Alert!",
                "Internet connection not available."
            )
            return
        }

        val params = JSONObject()
        // The request carries only a timestamp under "ts". The user is chosen by the id argument.
        params.put("ts", AppFunctions.instance.getTimeStamp())

        val apiFunctions = ApiFunctions()
        // The !! relies on onCreate having set userProfile before calling this.
        apiFunctions.callFetchUserDetailsApi(
            userProfile!!.ID.toString(),
            params,
            object : ATWKWebService.OnResponseCallback {
                override fun onErrorResponse(error: String, code: Int) {
                    // Failures that carry only a code go to the interface's default handling; no
                    // profile update or alert comes from here.
                    super.onErrorResponse(error, code)
                }

                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                override fun onErrorResponse(response: String) {
                    // An error body still goes through the parser, so a server reply with success
                    // false and a message is shown as an alert.
                    parseResponseData(response)
                }
            })
    }

    fun parseResponseData(response: String?) {
        // Null or empty bodies are ignored, and malformed JSON returns without any feedback.
        if (!response.isNullOrEmpty()) {
            val profilesAPIResponse = try {
                Gson().fromJson(response, ProfileResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (profilesAPIResponse.success && profilesAPIResponse.data != null) {
                // The reply may arrive after the user has left. The views are updated only while
                // the app's current activity is a UserProfileActivity.
                if (ATWKApp.instance.getCurrentActivity() is UserProfileActivity) {
                    updateUserProfile(profilesAPIResponse.data!!)
                }
            } else {
                showAlertDialog(
                    "ATWK",
                    profilesAPIResponse.message
                )
            }
        }
    }

    private fun updateUserProfile(model: UserProfileModel) {
        // Stored before any view work, so the toolbar title and menu checks see the new roles.
        userProfile = model

        var tempModel = model

        // A deactivated account (status 0) is displayed through a blank model, so none of its
        // stored details reach the views.
        if (model.account_status == 0) {
            tempModel = UserProfileModel()
        }


        // Only these two branches change this layout. A profile that is neither role keeps
        // whatever visibility the layout already had, unless the viewer is a moderator, which
        // always hides it.
        if (tempModel.isAlim() || tempModel.isTherapist()) {
            binding.scholarBottomLayout.visibility = View.VISIBLE
        }
        if (AppConfig.instance.getCurrentUser()?.isModerator() == true) {
            binding.scholarBottomLayout.visibility = View.GONE
        }


        binding.locationField.text = tempModel.location
        binding.countryField.text = tempModel.nationality

        binding.languageField.text = tempModel.language
        binding.emailField.text = tempModel.email
        binding.displayName.text = tempModel.name
        binding.otherSideTitle.text = tempModel.otherSideTimeTitle
        binding.otherSideField.text = tempModel.timeFromIdentifier

        // Each optional section shows only when its text has non-whitespace content. Null or blank
        // text hides both the title and the field.
        if (tempModel.details?.trim()?.isNotEmpty() == true) {
            binding.aboutusField.visibility = View.VISIBLE
            binding.aboutusTitle.visibility = View.VISIBLE
            binding.aboutusField.text = tempModel.details

        } else {
            binding.aboutusField.visibility = View.GONE
            binding.aboutusTitle.visibility = View.GONE
        }

        if (tempModel.specialisation?.trim()?.isNotEmpty() == true) {
            binding.specialisationField.visibility = View.VISIBLE
            binding.specialisationTitle.visibility = View.VISIBLE
            binding.specialisationField.text = tempModel.specialisation
        } else {
            binding.specialisationField.visibility = View.GONE
            binding.specialisationTitle.visibility = View.GONE
        }

        if (tempModel.studied_at?.trim()?.isNotEmpty() == true) {
            binding.studiedField.visibility = View.VISIBLE
            binding.studiedTitle.visibility = View.VISIBLE
            binding.studiedField.text = tempModel.studied_at
        } else {
            binding.studiedField.visibility = View.GONE
            binding.studiedTitle.visibility = View.GONE
        }

        binding.onlineStatus.setTextColor(
            resources.getColor(
                tempModel.onlineStatusColor(),
                theme
            )
        )

        // An empty time-ago gives just the status text. Otherwise the two parts are joined with "
        // • ".
        val latestActivity = tempModel.utcTimeAgo()
        if (latestActivity.isEmpty()) {
            binding.onlineStatus.text = tempModel.currentOnlineStatus()
        } else {
            binding.onlineStatus.text =
                tempModel.currentOnlineStatus() + " • " + latestActivity
        }

        // The status drawable is loaded through Glide so that it is center-cropped into the
        // indicator view.
        val onlineIndicatorImage =
            resources.getDrawable(tempModel.onlineStatusImage(), this.theme)
        Glide.with(this)
            .load(onlineIndicatorImage)
            .centerCrop()
            .into(binding.onlineIndicator)

        // Email is visible only to moderators. For status 1 the rule is applied again below, after
        // the other fields are restored.
        if (AppConfig.instance.getCurrentUser()?.isModerator() == true) {
            binding.emailField.visibility = View.VISIBLE
            binding.emailTitle.visibility = View.VISIBLE
        } else {
            binding.emailField.visibility = View.GONE
            binding.emailTitle.visibility = View.GONE
        }

        // The placeholder is chosen from the model's gender and role flags and shows until the
        // remote image loads, or stays if it fails.
        val placeholder = AppFunctions.instance.getProfilePlaceholder(
            tempModel.is_male,
            tempModel.is_female,
            tempModel.isUser(),
            tempModel.isAlim(),
            tempModel.isTherapist()
        )

        Glide.with(this)
            .load(tempModel.finalImageUrl)
            .centerCrop()
            .placeholder(placeholder)
            .into(binding.profileImage)

        // This checks tempModel, so when the blank model was substituted above the result depends
        // on UserProfileModel's default status. INVISIBLE keeps the layout space, while status 1
        // restores visibility. Any other status leaves visibility as the earlier lines set it.
        if (tempModel.account_status == 0) {
            binding.onlineStatus.text = "User Deactivated"
            binding.locationField.visibility = View.INVISIBLE
            binding.countryField.visibility = View.INVISIBLE
            binding.languageField.visibility = View.INVISIBLE
            binding.emailTitle.visibility = View.INVISIBLE
            binding.emailField.visibility = View.INVISIBLE
            binding.displayName.visibility = View.INVISIBLE
            binding.otherSideTitle.visibility = View.INVISIBLE
            binding.otherSideField.visibility = View.INVISIBLE
        } else if (tempModel.account_status == 1) {
            binding.locationField.visibility = View.VISIBLE
            binding.countryField.visibility = View.VISIBLE
            binding.languageField.visibility = View.VISIBLE
            binding.displayName.visibility = View.VISIBLE
            binding.otherSideTitle.visibility = View.VISIBLE
            binding.otherSideField.visibility = View.VISIBLE

            if (AppConfig.instance.getCurrentUser()?.isModerator() == true) {
                binding.emailField.visibility = View.VISIBLE
                binding.emailTitle.visibility = View.VISIBLE
            } else {
                binding.emailField.visibility = View.GONE
                binding.emailTitle.visibility = View.GONE
            }
        }

        // Menu visibility depends on the profile's roles, so it is recomputed after every update.
        configureOptionMenu()

        binding.onlineIndicator.setOnClickListener {
        }
    }

    override fun onResume() {
        super.onResume()
        // Event names are built from the current profile id, for example "users/42/profile" for ID
        // 42. onPause removes the same names.
        mSocket = SocketHandler.getSocket()
        // Socket callbacks run off the main thread, so the parsed model is applied inside
        // runOnUiThread. Only the "data" field of the first argument is read.
        mSocket?.on("users/${userProfile?.ID}/profile", Emitter.Listener { args ->
            if (args.isNotEmpty()) {
                val jsonObjects = args[0] as JSONObject
                val dataModel = jsonObjects.get("data").toString()

                val profilesAPIResponse =
                    Gson().fromJson(dataModel, UserProfileModel::class.java)

                runOnUiThread {
                    updateUserProfile(profilesAPIResponse)
                }
            }
        })

        // The deactivate event is handled exactly like a profile update. The new model's
        // account_status drives the deactivated display.
        mSocket?.on("users/${userProfile?.ID}/deactivate", Emitter.Listener { args ->
            if (args.isNotEmpty()) {
                val jsonObjects = args[0] as JSONObject
                val dataModel = jsonObjects.get("data").toString()

                val profilesAPIResponse =
                    Gson().fromJson(dataModel, UserProfileModel::class.java)

                runOnUiThread {
                    updateUserProfile(profilesAPIResponse)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations disables the transition animation when leaving this
        // screen.
        overridePendingTransition(0, 0)

        // Without these calls the listeners would keep updating this screen while it is in the
        // background.
        mSocket?.off("users/${userProfile?.ID}/profile")
        mSocket?.off("users/${userProfile?.ID}/deactivate")
    }

}
