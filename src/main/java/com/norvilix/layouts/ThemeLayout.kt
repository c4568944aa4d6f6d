/*
 * Base LinearLayout for themed custom views. When the configuration changes and the night-mode
 * flag is explicitly yes or no, it calls configureUI, which subclasses override to redraw with
 * theme colours. It also copies text to the clipboard with a toast. Showing and hiding progress is
 * handed to the current activity.
 */
package com.norvilix.layouts

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import com.norvilix.ATWKApp
import com.norvilix.activities.ThemeActivity

open class ThemeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One dialog is built per instance, at construction; because it is not cancelable, the back
     * key cannot dismiss it.
     */
    private val progress: ProgressDialog = ProgressDialog(context).apply {
        this.setTitle("")
        this.setMessage("Loading...")
        this.setCancelable(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // With UI_MODE_NIGHT_UNDEFINED neither branch matches, so configureUI is not called.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> configureUI()
            Configuration.UI_MODE_NIGHT_NO -> configureUI()
        }
    }

    open fun configureUI() {

    }

    fun copyTextToClipboard(content: String) {
        val clipboardManager =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText("ATWK Text", content)
        // If the clipboard service is unavailable, nothing is copied and no toast appears.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show()
        }
    }

    open fun showProgress() {
        this.showProgress("Loading")
    }

    open fun showProgress(message: String) {
        // With no current activity, nothing happens. A current activity that is not a
        // ThemeActivity makes the cast throw ClassCastException.
        if (ATWKApp.instance.getCurrentActivity() != null) {
            (ATWKApp.instance.getCurrentActivity() as ThemeActivity).showProgressActivity()
        }
    }

    open fun hideProgress() {
        // Follows the same rules as showProgress: it is skipped when there is no activity and
        // throws if the activity is not a ThemeActivity.
        if (ATWKApp.instance.getCurrentActivity() != null) {
            (ATWKApp.instance.getCurrentActivity() as ThemeActivity).hideProgressActivity()
        }
    }
}
