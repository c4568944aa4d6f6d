// Stand-in for the maxkeppeler "sheets" library (not served here with this API): a sheet with a
// message, an optional cover image and positive / negative buttons.
package com.maxkeppeler.sheets.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maxkeppeler.sheets.core.Image
import com.maxkeppeler.sheets.core.Sheet

/**
 * build stores the context and width before the configuring block runs; onPositive's action runs
 * via confirm after Sheet closes the sheet, and the cover image loads from its Uri.
 */
class InfoSheet : Sheet() {
    private var contentText = ""
    private var coverImage: Image? = null
    private var positiveAction: (() -> Unit)? = null

    fun build(context: Context, width: Int? = null, func: InfoSheet.() -> Unit): InfoSheet {
        attach(context, width)
        func()
        return this
    }

    fun content(content: String) {
        contentText = content
    }

    fun withCoverImage(image: Image) {
        coverImage = image
    }

    fun onPositive(label: String, listener: () -> Unit) {
        positiveLabel = label
        positiveAction = listener
    }

    fun onNegative(label: String, listener: () -> Unit) {
        negativeLabel = label
        negativeAction = listener
    }

    override fun confirm() {
        positiveAction?.invoke()
    }

    override fun createBody(context: Context): View {
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        coverImage?.let {
            val image = ImageView(context)
            image.adjustViewBounds = true
            image.maxHeight = dp(200)
            image.setImageURI(it.uri)
            body.addView(image)
        }
        val text = TextView(context)
        text.text = contentText
        text.setPadding(0, dp(8), 0, dp(8))
        body.addView(text)
        return body
    }
}
