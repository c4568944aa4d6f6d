/*
 * Base fragment that themed screens extend. After the view is created it builds a small,
 * non-cancelable progress dialog and calls the configureUI hook, which it calls again when the
 * night-mode bit changes. It tints options-menu icons from the app's light or dark setting, shows
 * a remote image in a popup, and tracks a search field's text to show or hide its clear icon. The
 * host activity must be a ThemeActivity, because onStart and onResume cast to it.
 */
package com.norvilix.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.SearchLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ProgressLayout
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class ThemeFragment : Fragment() {
    /**
     * Reassigned on every image that finishes loading in showPopupImage, so it always refers to
     * the most recent popup.
     */
    lateinit var imageDialog: AlertDialog
    private lateinit var alert: AlertDialog
    private lateinit var progress: ProgressDialog

    /**
     * Stored by onCreateOptionsMenu and stays null until then, so configureOptionMenu does nothing
     * before the menu exists.
     */
    var activityOptionsMenu: Menu? = null

    var networkService = ATWKWebService()

    private var searchQuery: String = ""
    /**
     * Set only by addSearchLayoutListener, which is why searchQueryStringChange reaches the clear
     * icon through safe calls.
     */
    var searchLayout: SearchLayoutBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progress = ProgressDialog(context)
        progress.setTitle("")
        progress.setMessage("Loading...")
        progress.setCancelable(false)

        // Runs before alert is assigned below, so an override that calls showProgress or
        // hideProgress from configureUI would hit an uninitialized lateinit property.
        configureUI()

        val progressLayout = ProgressLayout(requireContext())
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setView(progressLayout)
        // Neither back nor an outside touch dismisses this dialog, so it stays up until one of the
        // hide methods is called.
        alert = builder.create()
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        val layoutParams = WindowManager.LayoutParams()
        // The window is sized to 60 dp square, converted to pixels by dpToPx, with a transparent
        // background so only the layout shows.
        layoutParams.width = AppFunctions.getInstance().dpToPx(60) // dp
        layoutParams.height = AppFunctions.getInstance().dpToPx(60) // dp
        alert.window?.attributes = layoutParams
        alert.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent)))
        
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the callback on networkService once the view is gone.
        networkService.responseCallback = null
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as ThemeActivity).showHomeCenterButton(false)
    }

    open fun configureUI() {
        // Override in derived classes
    }

    open fun showProgress() {
        alert.show()
    }

    /**
     * Dismisses progress and hides alert, so this one call clears either indicator.
     */
    open fun hideProgress() {
        progress.dismiss()
        alert.hide()
    } 

    fun showPopupImage(url: String?){ 
        val imageView = ImageView(requireContext()) 

        // Decodes the image at 300 dp square with center crop. The dialog is built only in
        // onResourceReady, so no popup appears while the image is loading or if it fails to load.
        Glide.with(this)
            .asDrawable()
            .centerCrop()
            .override(AppFunctions.getInstance().dpToPx(300), AppFunctions.getInstance().dpToPx(300))
            .load(url)
            .into(object : CustomTarget<Drawable?>(){ 
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    imageView.setImageDrawable(resource)

                    val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                    builder.setView(imageView)
                    // A new dialog is built on each successful load, and it can be closed by back
                    // or an outside touch.
                    imageDialog = builder.create()
                    imageDialog.setCanceledOnTouchOutside(true)
                    imageDialog.setCancelable(true)
                    val layoutParams = WindowManager.LayoutParams()
                    layoutParams.width = AppFunctions.getInstance().dpToPx(400) // dp
                    layoutParams.height = AppFunctions.getInstance().dpToPx(700) // dp
                    imageDialog.window?.setBackgroundDrawable(
                        ColorDrawable(
                            resources.getColor(
                                android.R.color.transparent
                            )
                        )
                    )
                    imageDialog.show()
                }
            })
    }
    
    open fun fragmentTitle(): String {
        return ""
    }
    
    override fun onResume() {
        super.onResume()
        (requireActivity() as ThemeActivity).showHomeCenterButton(false)
        
    }
    
    /**
     * Like showProgress, this uses the same alert dialog, so either hide method closes it.
     */
    open fun showProgressActivity() {
        alert.show()
    }
    
    open fun hideProgressActivity() {
        alert.hide()
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the night bits of uiMode are compared, so an undefined night mode matches neither
        // branch and configureUI is not called.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                configureUI()
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                configureUI()
            }
        }
    }
    
     open fun configureOptionMenu() {
        activityOptionsMenu?.let {
            val size = it.size()
            for (x in 0 until size){
                val menuItem = it.getItem(x)
                val drawable = menuItem.icon
                // SRC_ATOP keeps each icon's own alpha shape and replaces its color with the light
                // or dark text color, for example a white icon turning into the light text color.
                if (AppConfig.getInstance().is_light_theme()) {
                    drawable?.colorFilter =
                        PorterDuffColorFilter(resources.getColor(R.color.text_color_light, requireContext().theme), PorterDuff.Mode.SRC_ATOP)
                } else {
                    drawable?.colorFilter =
                        PorterDuffColorFilter(resources.getColor(R.color.text_color_dark, requireContext().theme) ,PorterDuff.Mode.SRC_ATOP)
                }
                // Sets the tinted drawable back on the item. Items without an icon pass null
                // through unchanged.
                menuItem.icon = drawable
            }
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is stored before tinting because configureOptionMenu reads it from the field.
        activityOptionsMenu = menu
        configureOptionMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }
    
    fun addSearchLayoutListener(searchLayout: SearchLayoutBinding) {
        this.searchLayout = searchLayout
        
        searchLayout.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Every edit goes through searchQueryStringChange, so an override sees each new
                // query and must call super to keep the clear icon in step.
                searchQueryStringChange(p0.toString())
            }

        })
        
        searchLayout.searchField.setTextColor(resources.getColor(R.color.text_color_light, requireContext().theme))


        // Setting empty text also fires the watcher, which hides the icon again through
        // searchQueryStringChange.
        searchLayout.clearIcon.setOnClickListener {
            searchLayout.searchField.setText("")
            searchLayout.clearIcon.visibility = View.INVISIBLE
        }
    }



    open fun searchQueryStringChange(query: String) {
        searchQuery = query
        // The clear icon is visible for any non-empty query and invisible for an empty one. For
        // example, typing "a" shows it and deleting that "a" hides it.
        if (searchQuery.isNotEmpty()){
            searchLayout?.clearIcon?.visibility = View.VISIBLE
        }
        else {
            searchLayout?.clearIcon?.visibility = View.INVISIBLE
        }
    }

    
    /**
     * Delegates to AppFunctions with this fragment's context, which throws if the fragment is not
     * attached.
     */
    open fun showAlertDialog(title: String, message: String, cancelable: Boolean = true) {
        AppFunctions.getInstance().showAlertDialog(this.requireContext(), title, message, cancelable,)
    }

}
