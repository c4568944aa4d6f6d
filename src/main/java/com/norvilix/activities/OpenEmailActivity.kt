/*
 * Displays an email address passed in the intent, and on the submit button hands off to whichever
 * app handles a plain-text send. configureUI overrides a ThemeActivity hook and recolours the
 * background, toolbar title, texts and picture for the light or dark theme chosen in AppConfig.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityOpenEmailBinding

class OpenEmailActivity : ThemeActivity() {

    private lateinit var binding: ActivityOpenEmailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOpenEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(pageTitleView = binding.pageTitle)
        setSupportActionBar(binding.toolbar)
        val bundle = intent.extras
        val emailId = bundle?.getString("extra_email_id")
        // Without the extra, emailTxt keeps the text set in the layout.
        if(emailId != null){
            binding.emailTxt.text = emailId
        }
        binding.submitButton.setOnClickListener { openEmailApp() }
    }

    private fun openEmailApp() {
        // No recipient, subject or body is attached and no chooser is used, so the address shown
        // on screen is not passed along.
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        // If no installed app handles ACTION_SEND for text/plain, Android throws
        // ActivityNotFoundException here.
        startActivity(emailIntent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like the system back action, and the result of super is still
                // returned afterwards.
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Applies the colours and image of the current light or dark theme
     * */
    override fun configureUI() {
        // The base class's styling runs first, so the settings below take precedence on these
        // views.
        super.configureUI()

        // Both branches set the same five views and one image, so a view added to one branch must
        // also be added to the other to follow theme switches.
        if (AppConfig.getInstance().is_light_theme()) {
            binding.root.setBackgroundColor(
                resources.getColor(
                    R.color.bg_color_light,
                    this.theme
                )
            )
            binding.toolbar.setTitleTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    this.theme
                )
            )
            binding.headlineText.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    this.theme
                )
            )
            binding.emailTxt.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    this.theme
                )
            )
            binding.messageText.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    this.theme
                )
            )
            // getDrawable resolves against the activity theme and picks the light-theme variant of
            // the sent-email picture.
            binding.pageImageView.setImageDrawable(
                resources.getDrawable(
                    R.drawable.email_sent_light,
                    this.theme
                )
            )
        } else {
            binding.root.setBackgroundColor(resources.getColor(R.color.bg_color_dark, this.theme))
            binding.toolbar.setTitleTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    this.theme
                )
            )
            binding.headlineText.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    this.theme
                )
            )
            binding.emailTxt.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    this.theme
                )
            )
            binding.messageText.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    this.theme
                )
            )
            binding.pageImageView.setImageDrawable(
                resources.getDrawable(
                    R.drawable.email_sent_dark,
                    this.theme
                )
            )
        }
    }
}
