/*
 * A base activity that other screens extend for shared progress dialogs, toolbar setup, light or
 * dark colouring, a search field and profile placeholders. onCreate builds the two progress
 * dialogs, so every progress method needs it to have run first. setSupportActionBar records the
 * toolbar that configureUI later recolours. configureUI runs on every resume and night-mode change
 * and takes its colours from AppConfig's theme flag. Subclasses change behaviour through the open
 * flags and the empty or null-returning hooks.
 */
package com.norvilix.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.SearchLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.ForceUpdateHelper
import com.norvilix.layouts.HomeCenterButton
import com.norvilix.layouts.ProgressLayout
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class ThemeActivity: AppCompatActivity() {

    companion object {
        /**
         * One ThemeActivity, built by calling the constructor directly when the companion is first
         * accessed.
         */
        val instance: ThemeActivity = ThemeActivity()
    }

    /**
     * Any click that reaches the content view itself hides the soft keyboard, using that view's
     * window token. Clicks that a child view consumes never get here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setContentView(view: View?) {
        super.setContentView(view)
        view?.setOnClickListener {
            val inputManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    var toolbar: Toolbar? = null
    /**
     * Created in onCreate; any progress call made before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progress: ProgressDialog
    /**
     * Assigned only once a popup image has loaded, and replaced on every later load, so reading it
     * before the first load throws.
     */
    internal lateinit var imageDialog: AlertDialog
    /**
     * The renamed JVM setter keeps the generated setter from clashing with the explicit
     * setPageTitleView below, which writes the same field.
     */
    @set:JvmName("assignPageTitleView")
    var pageTitleView: TextView? = null
    fun setPageTitleView(pageTitleView: TextView?) { this.pageTitleView = pageTitleView }
    private var toolbarSeparator: View? = null
    var searchLayout: SearchLayoutBinding? = null

    /**
     * The renamed JVM getter keeps the generated getter from clashing with the explicit
     * getActivityOptionsMenu below.
     */
    @get:JvmName("activityOptionsMenuValue")
    var activityOptionsMenu: Menu? = null
    fun getActivityOptionsMenu() = activityOptionsMenu
    var searchQuery: String = ""
    /**
     * When non-empty, this wins over pageTitle() in updateToolbarTitle.
     */
    var fragmentTitle: String = ""
    /**
     * These open flags are read in onResume, onPause and setSupportActionBar, so a subclass
     * override takes effect the next time one of those runs.
     */
    open var showForceUpdate: Boolean = true

    open var shouldShowBackBtn: Boolean = true

    private lateinit var alert: AlertDialog
    open var hideToolbarSeparator: Boolean = false
    open var showHamburgerIcon: Boolean = false

    /**
     * onPause clears this service's responseCallback, so a screen that needs responses must set it
     * again after resuming.
     */
    var networkService: ATWKWebService = ATWKWebService()

    override fun onResume() {
        super.onResume()

        // Running this on every resume re-applies the current theme colours when the user returns
        // to this screen.
        configureUI()

        // The same flag gates showing the update dialog here and hiding it in onPause, so the two
        // stay paired.
        if (showForceUpdate) {
            ForceUpdateHelper.helper.showUpdateDialog(this)
        }

        // Resume and pause notices to the app object are skipped while a logout is in progress, in
        // both directions.
        if(!AppConfig.instance.isLoggingOut) {
            ATWKApp.instance.appResumed()
        }
    }

    override fun onPause() {
        super.onPause()
        networkService.responseCallback = null
        if (showForceUpdate) {
            AppFunctions.instance.hideForceUpdateDialog()
        }

        if(!AppConfig.instance.isLoggingOut) {
            ATWKApp.instance.appPaused()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progress = ProgressDialog(this)
        progress.setTitle("")
        // showProgress(message) replaces this text and nothing resets it, so the last message
        // stays on this dialog.
        progress.setMessage("Loading...")
        progress.setCancelable(false)

        // The second dialog only holds a ProgressLayout. It cannot be cancelled, is 60dp square
        // and has a transparent window, so only the layout shows.
        val progressLayout = ProgressLayout(this)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setView(progressLayout)
        alert = builder.create()
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)

        // These fresh LayoutParams replace all window attributes, so they must be set after
        // create(), once the window exists.
        val params = WindowManager.LayoutParams()
        params.width = AppFunctions.instance.dpToPx(60)
        params.height = AppFunctions.instance.dpToPx(60)
        alert.window?.attributes = params
        alert.window?.setBackgroundDrawable(
            ColorDrawable(
                this.resources.getColor(
                    android.R.color.transparent
                )
            )
        )
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        this.toolbar = toolbar
        // This is null when the toolbar has no child with this id, and later uses are null-safe.
        this.toolbarSeparator = toolbar?.findViewById(R.id.toolbar_separator)
        // The font only changes if a child TextView already holds the current title text. Later
        // title changes do not re-run this step.
        changeToolbarFont(toolbar)

        if(shouldShowBackBtn) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        // The separator is only ever hidden here, never shown again.
        if(hideToolbarSeparator) {
            this.toolbarSeparator?.visibility = View.GONE
        }

        val colorDrawable = ColorDrawable(this.resources.getColor(R.color.bg_color_light, this.theme))
        supportActionBar?.setBackgroundDrawable(colorDrawable)

        // The title is applied last, after the indicator is set up.
        updateHomeIndicator()
        updateToolbarTitle()
    }

    /**
     * Only the small alert appears; the ProgressDialog and its message stay hidden.
     */
    open fun showProgress() {
        showProgressActivity()
        this.alert.show()
    }

    /**
     * The alert and the ProgressDialog both show; hideProgress closes both.
     */
    open fun showProgress(message: String) {
        this.alert.show()
        this.progress.setMessage(message)
        this.progress.show()
    }

    open fun hideProgress() {
        // hide() keeps the alert so it can be shown again; the ProgressDialog is dismissed
        // instead.
        this.alert.hide()
        this.progress.dismiss()
    }

    /**
     * Walks up from v, turning off child and padding clipping on each ViewGroup, v included, and
     * stops at a view whose parent is null or is not a View. Example: a Button inside a
     * LinearLayout inside the decor view. The Button is skipped, the LinearLayout and decor view
     * change, and the walk ends because the decor view's parent is not a View.
     */
    open fun disableClipOnParents(v: View) {
        if (v.parent == null) {
            return
        }

        if (v is ViewGroup) {
            v.clipChildren = false
            v.clipToPadding = false
        }

        if (v.parent is View) {
            disableClipOnParents(v.parent as View)
        }
    }

    /**
     * Glide loads the url centre-cropped at 300dp square. The dialog is built only inside
     * onResourceReady, so a failed load shows nothing, and every successful call makes a new
     * cancelable dialog.
     */
    fun showPopupImage(url: String?) {
        val imageView = ImageView(this)
        Glide.with(this)
            .asDrawable()
            .centerCrop()
            .override(AppFunctions.instance.dpToPx(300), AppFunctions.instance.dpToPx(300))
            .load(url)
            .into(object : CustomTarget<Drawable>() {

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {

                    imageView.setImageDrawable(resource)

                    val builder: AlertDialog.Builder = AlertDialog.Builder(this@ThemeActivity)
                    builder.setView(imageView)
                    imageDialog = builder.create()
                    imageDialog.setCanceledOnTouchOutside(true)
                    imageDialog.setCancelable(true)
                    val params = WindowManager.LayoutParams()
                    params.width = AppFunctions.instance.dpToPx(400)
                    params.height = AppFunctions.instance.dpToPx(700)
                    imageDialog.window?.setBackgroundDrawable(
                        ColorDrawable(
                            this@ThemeActivity.resources.getColor(
                                android.R.color.transparent
                            )
                        )
                    )
                    imageDialog.show()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like the back button, and the item still passes to super.
        if(item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Subclasses return their title here; null leaves the current action bar title unchanged.
     */
    open fun pageTitle(): String? {
        return null
    }

    /**
     * Example: pageTitle() "Home" and fragmentTitle "Settings" give the title "Settings", because
     * the fragment title is applied second.
     */
    fun updateToolbarTitle() {
        pageTitle()?.let {
            supportActionBar?.title = it
        }
        if(fragmentTitle.isNotEmpty()) {
            supportActionBar?.title = fragmentTitle
        }
    }

    open fun configureUI() {
        // The content frame's rootView is the window's top view, so the background colour fills
        // the whole window. The !! throws if the content frame cannot be found.
        val rootView = findViewById<View>(android.R.id.content)!!.rootView
        // Let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = true
        // Colours follow AppConfig's light-theme flag, not the system night mode. Light status bar
        // icons appear only in the light branch.
        if (AppConfig.instance.is_light_theme()) {
            controller.isAppearanceLightStatusBars = true;
            window.statusBarColor = this.resources.getColor(R.color.bg_color_light, this.theme);
            toolbar?.setTitleTextColor(this.resources.getColor(R.color.text_color_light,this.theme))
            rootView.setBackgroundColor(this.resources.getColor(R.color.bg_color_light,this.theme))
            val colorDrawable = ColorDrawable(this.resources.getColor(R.color.bg_color_light, this.theme))
            supportActionBar?.setBackgroundDrawable(colorDrawable)
        } else {
            controller.isAppearanceLightStatusBars = false;
            window.statusBarColor = this.resources.getColor(R.color.bg_color_dark,this.theme)
            toolbar?.setTitleTextColor(this.resources.getColor(R.color.text_color_dark,this.theme))
            rootView.setBackgroundColor(this.resources.getColor(R.color.bg_color_dark,this.theme))
            val colorDrawable = ColorDrawable(this.resources.getColor(R.color.bg_color_dark, this.theme))
            supportActionBar?.setBackgroundDrawable(colorDrawable)
        }
        // This runs in both themes and replaces the text_color_light set by
        // addSearchLayoutListener the next time configureUI runs.
        searchLayout?.searchField?.setTextColor(this.resources.getColor(R.color.input_field_color_light, this.theme));
        updateHomeIndicator()
    }

    /**
     * The binding is stored so configureUI and searchQueryStringChange can reach it. Each call
     * adds another watcher, so calling it twice on one field doubles every callback.
     */
    fun addSearchLayoutListener(searchLayout: SearchLayoutBinding) {
        this.searchLayout = searchLayout
        searchLayout.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Every edit passes through here, including the clear button's setText("").
                // Overrides should call super to keep searchQuery and the clear icon in step.
                searchQueryStringChange(p0.toString())
            }
        })

        searchLayout.searchField.setTextColor(this.resources.getColor(R.color.text_color_light, this.theme));

        searchLayout.clearIcon.setOnClickListener {
            // setText("") also fires afterTextChanged, which hides the icon again through
            // searchQueryStringChange.
            searchLayout.searchField.setText("")
            searchLayout.clearIcon.visibility = View.INVISIBLE
        }
    }

    open fun searchQueryStringChange(query: String) {
        searchQuery = query
        if(query.isNotEmpty()) {
            searchLayout?.clearIcon?.visibility = View.VISIBLE
        }
        else {
            searchLayout?.clearIcon?.visibility = View.INVISIBLE
        }
    }

    private fun changeToolbarFont(toolbar: Toolbar?) {
        if (toolbar != null) {
            for (i in 0 until toolbar.childCount) {
                val view = toolbar.getChildAt(i)
                if (view is TextView && view.text == toolbar.title) {
                    applyFont(view, this)
                    break
                }
            }
        }
    }

    private fun applyFont(tv: TextView, context: Activity) {
        // The typeface is loaded from assets on every call, and createFromAsset throws if the font
        // file is missing.
        val myTypeface = Typeface.createFromAsset(context.assets, "fonts/atwk_regular.ttf")
        tv.typeface = myTypeface
    }

    /**
     * Empty by default; screens with a centre button override this and homeCenterButton.
     */
    open fun showHomeCenterButton(show: Boolean) {

    }

    open fun homeCenterButton(): HomeCenterButton? {
        return null
    }

    open fun updateHomeIndicator() {
        updateHomeIndicator(shouldShowBackBtn)
    }

    /**
     * The back arrow is tinted with the theme's text colour using SRC_ATOP, which keeps the
     * arrow's shape but replaces its colour. Whether it shows depends on
     * setDisplayHomeAsUpEnabled.
     */
    open fun updateHomeIndicator(showBack: Boolean) {

        val backArrow = this.resources.getDrawable(R.drawable.toolbar_back_arrow, this.theme);
        if (AppConfig.instance.is_light_theme()) {
            backArrow.colorFilter = PorterDuffColorFilter(
                resources.getColor(
                    R.color.text_color_light,
                    this.theme
                ), PorterDuff.Mode.SRC_ATOP
            )
        } else {
            backArrow.colorFilter = PorterDuffColorFilter(
                resources.getColor(
                    R.color.text_color_dark,
                    this.theme
                ), PorterDuff.Mode.SRC_ATOP
            )
        }
        supportActionBar?.setHomeAsUpIndicator(backArrow)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Both known night modes re-run configureUI, but the colours it picks come from AppConfig
        // rather than newConfig; an undefined mode changes nothing.
        when(this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                configureUI()
            }

            Configuration.UI_MODE_NIGHT_NO -> {
                configureUI()
            }

            Configuration.UI_MODE_NIGHT_UNDEFINED -> {}
        }
    }

    open fun showAlertDialog(title: String, message: String, cancelable: Boolean = true) {
        AppFunctions.instance.showAlertDialog(this, title, message, cancelable)
    }

    /**
     * Checks run in order. A male who is both user and alim gets the user variant because that
     * test comes first. A female user or alim gets the female image. Anyone else, including no
     * gender set, gets the plain male image.
     */
    private fun getLightPlaceholder(model: UserProfileModel): Int {
        if(model.is_male && model.isUser) {
            return R.drawable.placeholder_male_light_user
        }
        else if(model.is_male && model.isAlim) {
            return R.drawable.placeholder_male_light
        }
        else if(model.is_female && (model.isUser || model.isAlim)) {
            return R.drawable.placeholder_female_light
        }
        return R.drawable.placeholder_male_light
    }

    private fun getDarkPlaceholder(model: UserProfileModel): Int {
        if(model.is_male && model.isUser) {
            return R.drawable.placeholder_male_dark_user
        }
        else if(model.is_male && model.isAlim) {
            return R.drawable.placeholder_male_dark
        }
        else if(model.is_female && (model.isUser || model.isAlim)) {
            return R.drawable.placeholder_female_dark
        }
        return R.drawable.placeholder_male_dark
    }

    /**
     * Picks the light or dark set of placeholders from the current AppConfig theme.
     */
    fun getProfilePlaceholder(model: UserProfileModel, ): Int {
        if (AppConfig.instance.is_light_theme()) {
            return getLightPlaceholder(model)
        } else {
            return getDarkPlaceholder(model)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is kept so configureOptionMenu can tint it again later; a null menu means no
        // tinting.
        activityOptionsMenu = menu

        configureOptionMenu()

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Tints every item's icon with the theme's text colour, then assigns it back so the item shows
     * the filter. Icons added after this call stay untinted until it runs again.
     */
    open fun configureOptionMenu() {
        activityOptionsMenu?.let {
            for (i in 0 until it.size()) {
                val item = it.getItem(i)
                val drawable = item.icon
                if (AppConfig.instance.is_light_theme()) {
                    drawable?.colorFilter = PorterDuffColorFilter(
                        resources.getColor(
                            R.color.text_color_light,
                            this.theme
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    drawable?.colorFilter = PorterDuffColorFilter(
                        resources.getColor(
                            R.color.text_color_dark,
                            this.theme
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
                item.icon = drawable
            }
        }
    }

    open fun showProgressActivity() { this.alert.show() }
    /**
     * Hides the alert but keeps it, matching hideProgress, and leaves the ProgressDialog alone.
     */
    open fun hideProgressActivity() {
        this.alert.hide()
    }
    /**
     * By default this reports permissions as granted, and the hooks below do nothing or return
     * null until a subclass overrides them.
     */
    open fun checkPermissions(): Boolean { return true }
    open fun requestPermissions() {}
    open fun handleSideMenuClickEvents(id: Int) {}
    open fun updateNotiCount(count: Int) {}
    open fun activityNavController(): NavController? {
        return null
    }

    open fun updateSelectedNavigationFragment(resId: Int) {

    }
}
