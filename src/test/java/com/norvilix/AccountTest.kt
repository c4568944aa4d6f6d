/*
 * Drives the account screens under Robolectric against the test server: each test builds
 * activities, fills their fields, clicks buttons, then waits until an alert text, a started intent
 * or AppConfig's session shows the outcome. Set-up another device would do (registering,
 * activating, deactivating, logging in) goes straight to the server's REST API through
 * AccountFixtures.call, so only the step under test passes through the UI. Screens are chained by
 * taking the intent one screen started and building the next activity from it.
 * AccountFixtures.settle advances the main looper's clock while polling, so screens' delayed posts
 * fire; AppTestSupport.idleUntil alone only runs tasks already due.
 */
package com.norvilix

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.AccountFixtures.call
import com.norvilix.AccountFixtures.newAccount
import com.norvilix.AccountFixtures.settle
import com.norvilix.AccountFixtures.started
import com.norvilix.AccountFixtures.uniqueEmail
import com.norvilix.activities.ActivateAccountActivity
import com.norvilix.activities.ChangePasswordActivity
import com.norvilix.activities.CountryActivity
import com.norvilix.activities.EditProfileActivity
import com.norvilix.activities.ForgotActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.ReactivateActivity
import com.norvilix.activities.RegisterActivity
import com.norvilix.activities.ResetPasswordActivity
import com.norvilix.activities.SplashActivity
import com.norvilix.layouts.PasswordEditText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Start, sign in, register and activate, reactivate, reset, change password, edit and own profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest : AppTestSupport() {

    @Test
    fun splashOpensLoginWhenSignedOutAndMainWhenSignedIn() {
        // Every test starts signed out because the @Before in AppTestSupport calls doLogout, so
        // the first splash has to open LoginActivity; signing in is what flips the second splash
        // to MainActivity.
        assertEquals(LoginActivity::class.java.name, afterSplash())
        signIn("user@standin.test", "user1234")
        assertEquals(MainActivity::class.java.name, afterSplash())
    }

    @Test
    fun signInStoresTheSessionAndOpensMain() {
        // signIn returns only once AppConfig reports a session, so the checks below read a stored
        // user; they expect the server's preset account to have ID 1 and type USER.
        val login = signIn("user@standin.test", "user1234")
        started(login, MainActivity::class.java)
        assertEquals(1, AppConfig.getInstance().currentUserID)
        assertEquals("USER", AppConfig.getInstance().currentUser!!.type)
        // Besides opening MainActivity, the login screen must finish itself so it is not left
        // under the main screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun signInAlertsOnWrongPasswordBadEmailAndShortPassword() {
        // One login screen serves all three attempts; each attempt overwrites both fields, so no
        // text carries over from the one before.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun attempt(email: String, password: String) {
            login.findViewById<EditText>(R.id.emailField).setText(email)
            login.findViewById<PasswordEditText>(R.id.passwordField).text = password
            login.findViewById<View>(R.id.login_button).performClick()
        }
        attempt("user@standin.test", "wrong-password")
        // latestDialogText reads only the newest dialog, and the three expected texts differ, so
        // each settle can pass only on the alert raised by its own attempt.
        settle { latestDialogText().contains("Wrong e-mail or password") }
        attempt("user@standin", "user1234")
        settle { latestDialogText().contains("Please enter valid email address.") }
        attempt("user@standin.test", "")
        settle { latestDialogText().contains("Password should have minimum 6 letters.") }
        // None of the three attempts may leave a session behind.
        assertFalse(AppConfig.getInstance().isLoggedIn)
    }

    @Test
    fun registerWithPhotoThenActivateWithResentCode() {
        val email = uniqueEmail()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.nameField).setText("Test Register")
        register.findViewById<EditText>(R.id.emailField).setText(email)
        register.findViewById<PasswordEditText>(R.id.passwordField).text = "pass12"
        register.findViewById<EditText>(R.id.locationField).setText("Cork")
        register.findViewById<EditText>(R.id.languageField).setText("English")
        // The gender field opens a list dialog; the item at position 1 is clicked, which the final
        // check expects to be stored as Female.
        register.findViewById<View>(R.id.genderField).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        pickCountry(register, "Ireland")
        pickPhoto(register)
        // Submitting opens the activation screen; started() hands back its intent so the screen
        // can be built with the extras the register screen put in it.
        register.findViewById<View>(R.id.submit_button).performClick()

        val activate = Robolectric.buildActivity(ActivateAccountActivity::class.java, started(register, ActivateAccountActivity::class.java)).setup().get()
        // 121 seconds of looper time pass before resend is tapped, so every delayed post the
        // activation screen queued up to that length has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        activate.findViewById<View>(R.id.tvResendMsg).performClick()
        settle { latestDialogText().contains("A new code was sent") }
        // lastOtp gives the most recent code sent to this address, so after the resend it is the
        // new code, not the first one.
        activate.findViewById<EditText>(R.id.tvOtp).setText(server.lastOtp(email))
        activate.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Your account is active") }
        confirmLatestDialog()
        started(activate, LoginActivity::class.java)

        // Signing in with the new address proves the account was activated; the stored user is
        // then compared field by field with what was typed and picked.
        signIn(email, "pass12")
        val me = AppConfig.getInstance().currentUser!!
        assertEquals(listOf("Test Register", "Female", "Ireland", "Cork", "English", "USER"),
            listOf(me.name, me.gender, me.nationality, me.location, me.language, me.type))
        // The picked photo must have reached the server, which shows up as a non-empty image URL.
        assertTrue(me.image_url.isNotEmpty())
    }

    @Test
    fun registerAlertsOnMissingGenderAndOffersActivationForATakenEmail() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.nameField).setText("Someone")
        register.findViewById<EditText>(R.id.emailField).setText("user@standin.test")
        register.findViewById<PasswordEditText>(R.id.passwordField).text = "pass12"
        register.findViewById<EditText>(R.id.locationField).setText("Leeds")
        // The country is typed straight into the field, and gender is left empty, so the first
        // submit stops on the gender check.
        register.findViewById<EditText>(R.id.countryField).setText("United Kingdom")
        register.findViewById<EditText>(R.id.languageField).setText("English")
        register.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Please choose gender.") }

        // Gender is typed directly this time, so the second submit reaches the server with the
        // preset account's address.
        register.findViewById<EditText>(R.id.genderField).setText("Male")
        register.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("already exists") }
        confirmLatestDialog()
        // The address belongs to an active account: the server refuses a new code, and the screen says so.
        settle { latestDialogText().contains("already active") }
        // Six seconds of looper time let delayed posts (such as the 5 s ones settle mentions) run,
        // then started() looks once without waiting and must find no activation screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(null, started(register, ActivateAccountActivity::class.java, wait = false))
    }

    @Test
    fun activationRefusesAWrongCode() {
        // The account is registered but not activated; the next call asks the server to send a
        // code, so lastOtp has one for this address.
        val email = newAccount(activate = false)
        call("POST", "auth/activate-account", JSONObject().put("email", email))
        val intent = Intent().putExtra("email", email).putExtra("message", "Enter the code")
        val activate = Robolectric.buildActivity(ActivateAccountActivity::class.java, intent).setup().get()
        // Five digits trip the length check of the screen before any code is sent.
        activate.findViewById<EditText>(R.id.tvOtp).setText("12345")
        activate.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Otp can't be less than 6") }
        // A six-digit code that cannot be the real one: if the sent code is 000000 the test uses
        // 111111, otherwise 000000, so the wrong-code path is taken whatever code was sent.
        val wrong = if (server.lastOtp(email) == "000000") "111111" else "000000"
        activate.findViewById<EditText>(R.id.tvOtp).setText(wrong)
        activate.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("The code is wrong") }
        assertEquals(null, started(activate, LoginActivity::class.java, wait = false))
        // A direct login with newAccount's password must still fail, since the account never
        // became active.
        assertFalse(call("POST", "auth/login", JSONObject().put("email", email).put("password", "secret12")).getBoolean("success"))
    }

    @Test
    fun reactivateADeactivatedAccount() {
        val email = newAccount()
        val session = call("POST", "auth/login", JSONObject().put("email", email).put("password", "secret12"))
        // Deactivation goes through REST with the account's own token and the ID from its login
        // answer, so the UI starts from a deactivated account.
        call("PUT", "users/deactivate/${session.getJSONObject("data").getInt("ID")}", JSONObject(), session.getString("authToken"))

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.reactivate_account_btn).performClick()
        val reactivate = Robolectric.buildActivity(ReactivateActivity::class.java, started(login, ReactivateActivity::class.java)).setup().get()
        reactivate.findViewById<EditText>(R.id.emailField).setText(email)
        reactivate.findViewById<View>(R.id.submit_button).performClick()
        val activate = Robolectric.buildActivity(ActivateAccountActivity::class.java, started(reactivate, ActivateAccountActivity::class.java)).setup().get()
        activate.findViewById<EditText>(R.id.tvOtp).setText(server.lastOtp(email))
        activate.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Your account is active") }
        // signIn only returns once logged in, so reaching the end proves the reactivation worked.
        signIn(email, "secret12")
    }

    @Test
    fun forgotPasswordResetsItWithAResentCode() {
        val email = newAccount()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.forgot_password_btn).performClick()
        val forgot = Robolectric.buildActivity(ForgotActivity::class.java, started(login, ForgotActivity::class.java)).setup().get()
        forgot.findViewById<EditText>(R.id.emailField).setText(email)
        forgot.findViewById<View>(R.id.submit_button).performClick()
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, started(forgot, ResetPasswordActivity::class.java)).setup().get()
        // As in the register test, 121 seconds of looper time pass so the reset screen's delayed
        // posts have run before resend is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        reset.findViewById<View>(R.id.tvResendMsg).performClick()
        settle { latestDialogText().contains("A new code was sent") }

        reset.findViewById<EditText>(R.id.tvOtp).setText(server.lastOtp(email))
        reset.findViewById<PasswordEditText>(R.id.passwordField).text = "renewed1"
        // The confirmation differs on purpose so the mismatch alert appears first; it is corrected
        // below before the real submit.
        reset.findViewById<PasswordEditText>(R.id.confirmPassField).text = "renewed2"
        reset.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Password and confirm password should be same") }
        reset.findViewById<PasswordEditText>(R.id.confirmPassField).text = "renewed1"
        reset.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Your password was changed") }
        confirmLatestDialog()
        started(reset, LoginActivity::class.java)
        // Signing in with the new password proves the reset reached the server.
        signIn(email, "renewed1")
    }

    @Test
    fun forgotPasswordAlertsOnAnUnknownEmailAndResetOnAWrongCode() {
        val forgot = Robolectric.buildActivity(ForgotActivity::class.java).setup().get()
        // A fresh unique address, never registered, so the server knows no account for it.
        forgot.findViewById<EditText>(R.id.emailField).setText(uniqueEmail())
        forgot.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("No account uses this e-mail") }
        assertEquals(null, started(forgot, ResetPasswordActivity::class.java, wait = false))

        val email = newAccount()
        call("POST", "auth/forgot/password", JSONObject().put("email", email))
        // The reset screen is built from a hand-made intent with the e-mail and an empty message,
        // after the code was requested directly through REST.
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, Intent().putExtra("email", email).putExtra("message", "")).setup().get()
        reset.findViewById<EditText>(R.id.tvOtp).setText(if (server.lastOtp(email) == "000000") "111111" else "000000")
        reset.findViewById<PasswordEditText>(R.id.passwordField).text = "renewed1"
        reset.findViewById<PasswordEditText>(R.id.confirmPassField).text = "renewed1"
        reset.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("The code is wrong") }
        assertEquals(null, started(reset, LoginActivity::class.java, wait = false))
        // The old password still works, proving the wrong code changed nothing.
        assertTrue(call("POST", "auth/login", JSONObject().put("email", email).put("password", "secret12")).getBoolean("success"))
    }

    @Test
    fun changePasswordFromTheProfileMenu() {
        val email = newAccount()
        signIn(email, "secret12")
        val main = openProfile()
        // clickMenuItem runs the options item on the main screen, which must start
        // ChangePasswordActivity.
        shadowOf(main).clickMenuItem(R.id.change_password_option)
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, started(main, ChangePasswordActivity::class.java)).setup().get()
        change.findViewById<PasswordEditText>(R.id.oldPassField).text = "not-mine"
        change.findViewById<PasswordEditText>(R.id.newPassField).text = "changed1"
        change.findViewById<PasswordEditText>(R.id.confirmPassField).text = "changed1"
        change.findViewById<View>(R.id.submit_button).performClick()
        // The new and confirm fields already match, so the only fault left is the wrong current
        // password.
        settle { latestDialogText().contains("The current password is wrong") }

        change.findViewById<PasswordEditText>(R.id.oldPassField).text = "secret12"
        change.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Password changed") }
        confirmLatestDialog()
        // Confirming the success alert must finish the screen; the server login below checks the
        // change itself.
        assertTrue(change.isFinishing)
        assertTrue(call("POST", "auth/login", JSONObject().put("email", email).put("password", "changed1")).getBoolean("success"))
    }

    @Test
    fun editProfileFieldsCountryAndPhotoThenRemoveThePhoto() {
        val email = newAccount()
        signIn(email, "secret12")
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // The edit screen is filled from the signed-in user, so the e-mail field must show the
        // address newAccount made.
        assertEquals(email, edit.findViewById<EditText>(R.id.emailField).text.toString())
        edit.findViewById<EditText>(R.id.nameField).setText("Edited Name")
        edit.findViewById<EditText>(R.id.aboutusField).setText("About me")
        pickCountry(edit, "Kenya")
        pickPhoto(edit)
        // Picking a photo asks for confirmation first; the upload happens only after the positive
        // button.
        settle { latestDialogText().contains("Are you sure you want to upload this image?") }
        confirmLatestDialog()
        edit.findViewById<View>(R.id.submit_button).performClick()
        settle { latestDialogText().contains("Profile updated") }
        val me = AppConfig.getInstance().currentUser!!
        assertEquals(listOf("Edited Name", "About me", "Kenya"), listOf(me.name, me.details, me.nationality))
        assertTrue(me.image_url.isNotEmpty())
        // The stored user is checked locally, then the name is read back from the server through
        // another account.
        assertEquals("Edited Name", profileOnServer().getString("name"))

        // X on the same screen: the photo is deleted and not sent again with the form
        edit.findViewById<View>(R.id.removeProfile).performClick()
        // Removing the photo clears the local image URL, and the server's copy must be empty as
        // well.
        settle { AppConfig.getInstance().currentUser!!.image_url.isEmpty() }
        assertEquals("", profileOnServer().getString("image_url"))
    }

    @Test
    fun ownProfileShowsTheUserSwitchesThemeAndSignsOut() {
        val email = newAccount()
        signIn(email, "secret12")
        val main = openProfile()
        // The safe call is needed because the e-mail view exists only once the profile page is
        // attached.
        settle { main.findViewById<TextView>(R.id.emailField)?.text.toString() == email }
        assertEquals("Test Person", main.findViewById<TextView>(R.id.display_name).text.toString())

        main.findViewById<View>(R.id.dark_mode).performClick()
        // The dark-mode switch must update both ATWKTheme and AppConfig's light-theme flag.
        assertEquals(Constants.DARK_THEME, ATWKTheme.getInstance().currentTheme)
        assertFalse(AppConfig.getInstance().is_light_theme)
        // The main screen restarts in the new theme, back on the profile page.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, started(main, MainActivity::class.java)).setup().get()
        settle { restarted.findViewById<View>(R.id.signoutButton) != null }

        // The ID is saved before signing out because profileOnServer otherwise defaults to
        // currentUserID, which no longer names this account after logout.
        val id = AppConfig.getInstance().currentUserID
        restarted.findViewById<View>(R.id.signoutButton).performClick()
        confirmLatestDialog()
        settle { !AppConfig.getInstance().isLoggedIn }
        started(restarted, LoginActivity::class.java)
        // Signing out must also mark the account OFFLINE on the server.
        assertEquals("OFFLINE", profileOnServer(id).getString("user_status"))
    }

    @Test
    fun deactivatedAccountIsSignedOutAndRefusedAtSignIn() {
        val email = newAccount()
        signIn(email, "secret12")
        val main = openProfile()
        // Deactivating is confirmed through the alert; the session must then end and the login
        // screen open.
        main.findViewById<View>(R.id.deactivateButton).performClick()
        confirmLatestDialog()
        settle { !AppConfig.getInstance().isLoggedIn }
        started(main, LoginActivity::class.java)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.emailField).setText(email)
        login.findViewById<PasswordEditText>(R.id.passwordField).text = "secret12"
        login.findViewById<View>(R.id.login_button).performClick()
        // The server refuses the deactivated account, and the alert text must say so.
        settle { latestDialogText().contains("deactivated") }
        assertFalse(AppConfig.getInstance().isLoggedIn)
    }

    // region helpers

    /** Runs the splash and returns the class of the screen it opens. */
    private fun afterSplash(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // the splash's timer thread starts the next screen, then finishes the splash
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing }
        // The class name of the intent the splash started is what the splash test compares.
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    /** Opens the main screen and its profile page from the drawer. */
    private fun openProfile(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer item opens the profile page; the sign-out button exists only once that page
        // is shown, so waiting for it marks the page as ready.
        main.findViewById<View>(R.id.nav_profile).performClick()
        settle { main.findViewById<View>(R.id.signoutButton) != null }
        return main
    }

    /** Taps the country field and picks [name] in CountryActivity, handing its result back. */
    private fun pickCountry(host: Activity, name: String) {
        host.findViewById<View>(R.id.countryField).performClick()
        // The intent started for a result is kept so the picker can be built from it and its
        // result delivered back against it.
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CountryActivity::class.java, started.intent).setup().get()
        // Typing the name filters the list, so the first row is the wanted country once it is
        // bound.
        picker.findViewById<EditText>(R.id.searchField).setText(name)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.list_item_title).performClick()
        // Back closes the picker; its result code and intent are then handed to the host by hand,
        // since Robolectric does not deliver them on its own.
        picker.onBackPressedDispatcher.onBackPressed()
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(name, host.findViewById<EditText>(R.id.countryField).text.toString())
    }

    /** Taps the photo and returns a PNG file from the image picker. */
    private fun pickPhoto(host: Activity) {
        host.findViewById<View>(R.id.profile_image).performClick()
        val started = shadowOf(host).nextStartedActivityForResult
        // nanoTime keeps each photo file name distinct within the cache directory.
        val file = File(host.cacheDir, "photo-${System.nanoTime()}.png")
        val png = java.io.ByteArrayOutputStream()
        // An 8 by 8 bitmap encoded as PNG, so the host gets real image bytes to read.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        file.writeBytes(png.toByteArray())
        // RESULT_OK with the file's URI stands for the image the picker would return.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * This casts to android.app.AlertDialog, unlike the gender list in the register test, which is
     * an androidx AlertDialog.
     */
    private fun confirmLatestDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the button click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The account as the server holds it, read by another account. */
    private fun profileOnServer(id: Int? = AppConfig.getInstance().currentUserID): JSONObject =
        call("GET", "users/profile/$id", token = AccountFixtures.token(newAccount())).getJSONObject("data")

    // endregion
}

/** Shared by the account and profile tests. */
internal object AccountFixtures {
    /** Like idleUntil, but lets the main looper's clock run too, so delayed posts (1 s, 5 s) are reached. */
    fun settle(done: () -> Boolean) = AppTestSupport.idleUntil {
        // Each poll advances the looper 100 ms; idleUntil polls for up to 15 s of real time with
        // 10 ms sleeps, so up to about 1500 polls may pass, enough looper time for delays of many
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    /** The intent [host] started for [screen] (skipping others, such as permission requests); waits for it unless told. */
    fun started(host: Activity, screen: Class<*>, wait: Boolean = true): Intent? {
        // found is kept outside the lambda so a match stays found across polls.
        var found: Intent? = null
        // Each look drains started intents until one names the screen or none are left; intents
        // for other screens are consumed and dropped.
        val look = {
            generateSequence { shadowOf(host).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.let { found = it }
            found != null
        }
        // With wait false there is a single look, so the result is null when the screen has not
        // been started yet.
        if (wait) settle(look) else look()
        return found
    }

    /**
     * nanoTime makes each address differ, so accounts never clash between tests or runs.
     */
    fun uniqueEmail() = "account-${System.nanoTime()}@standin.test"

    /** Calls the stand-in server directly, as another device would (to set up accounts and rooms). */
    fun call(method: String, path: String, body: JSONObject? = null, token: String? = null): JSONObject =
        JSONObject(AppTestSupport.restCall(method, path, token, body?.toString()))

    /** Registers a USER "Test Person" with password secret12 (activated unless told) and returns the e-mail. */
    fun newAccount(activate: Boolean = true): String {
        // Registers with fixed details; activation then requests a code and verifies it with the
        // server's latest code for the address.
        val email = uniqueEmail()
        call("POST", "auth/register", JSONObject().put("name", "Test Person").put("email", email).put("password", "secret12")
            .put("gender", "Male").put("location", "Leeds").put("nationality", "Ireland").put("language", "English"))
        if (activate) {
            call("POST", "auth/activate-account", JSONObject().put("email", email))
            call("POST", "auth/activate/verify-otp", JSONObject().put("email", email).put("otp", AppTestSupport.server.lastOtp(email)))
        }
        return email
    }

    /**
     * The default password is the one newAccount registers, so token(newAccount()) signs in
     * without extra arguments.
     */
    fun token(email: String, password: String = "secret12"): String =
        call("POST", "auth/login", JSONObject().put("email", email).put("password", password)).getString("authToken")
}
