// Stand-in for the maxkeppeler "sheets" library (not served here with this API): the part the
// info, input and options sheets share, shown as a framework AlertDialog.
package com.maxkeppeler.sheets.core

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

abstract class Sheet {
    private var hostContext: Context? = null
    private var sheetWidth: Int? = null
    private var sheetTitle = ""
    private var sheetStyle = SheetStyle.BOTTOM_SHEET
    private var showToolbar = true
    private var showHandle = false
    private var showCloseButton = false
    private var showButtons = true
    private var showPositiveButton = true
    private var showNegativeButton = true
    private var outsideCancels = true
    private var radius = 0f
    private var dialog: AlertDialog? = null

    /** Text of the positive button; the sheet has none while it is null. */
    protected var positiveLabel: String? = null
    protected var negativeLabel = "Cancel"
    protected var negativeAction: (() -> Unit)? = null

    /** Back and a tap outside close the sheet when true. */
    var isCancelable = true
        @JvmName("changeCancelable") set

    protected fun attach(context: Context, width: Int?) {
        hostContext = context
        sheetWidth = width
    }

    fun title(title: String) {
        sheetTitle = title
    }

    fun displayToolbar(display: Boolean) {
        showToolbar = display
    }

    fun displayHandle(display: Boolean) {
        showHandle = display
    }

    fun displayCloseButton(display: Boolean) {
        showCloseButton = display
    }

    fun displayButtons(display: Boolean) {
        showButtons = display
    }

    fun displayPositiveButton(display: Boolean) {
        showPositiveButton = display
    }

    fun displayNegativeButton(display: Boolean) {
        showNegativeButton = display
    }

    fun style(style: SheetStyle) {
        sheetStyle = style
    }

    fun cornerRadius(radius: Float) {
        this.radius = radius
    }

    fun setCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun cancelableOutside(cancelable: Boolean) {
        outsideCancels = cancelable
    }

    /** An AlertDialog has no drag-to-close gesture, so there is nothing to turn off. */
    @Suppress("UNUSED_PARAMETER")
    fun draggable(draggable: Boolean) {
    }

    /** The sheet's own views, below the title. */
    protected abstract fun createBody(context: Context): View

    /** False keeps the sheet open when the positive button is pressed. */
    protected open fun readyToConfirm(): Boolean = true

    /** The positive action, run after the sheet is closed. */
    protected open fun confirm() {}

    protected fun dp(value: Int): Int =
        (value * (hostContext?.resources?.displayMetrics?.density ?: 1f)).toInt()

    fun show() {
        val context = hostContext ?: return
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        body.setPadding(dp(20), dp(8), dp(20), dp(8))
        if (showHandle) {
            val handle = View(context)
            handle.background = GradientDrawable().apply {
                setColor(Color.GRAY)
                cornerRadius = dp(2).toFloat()
            }
            body.addView(handle, LinearLayout.LayoutParams(dp(32), dp(4)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dp(8)
            })
        }
        body.addView(createBody(context))
        val scroll = ScrollView(context)
        scroll.addView(body)

        val builder = AlertDialog.Builder(context).setView(scroll)
        if (showToolbar && sheetTitle.isNotEmpty()) builder.setTitle(sheetTitle)
        if (showButtons) {
            if (showPositiveButton) positiveLabel?.let { builder.setPositiveButton(it, null) }
            if (showNegativeButton) {
                builder.setNegativeButton(negativeLabel) { _, _ -> negativeAction?.invoke() }
            }
        }
        // The close button only closes the sheet, as back does.
        if (showCloseButton) builder.setNeutralButton("Close", null)

        val shown = builder.create()
        shown.setCancelable(isCancelable)
        // setCanceledOnTouchOutside(true) would make the dialog cancelable again.
        shown.setCanceledOnTouchOutside(isCancelable && outsideCancels)
        shown.show()
        // Replaces the dialog's own handler, which would close it even when input is missing.
        shown.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            if (readyToConfirm()) {
                shown.dismiss()
                confirm()
            }
        }
        shown.window?.let { window ->
            if (sheetStyle == SheetStyle.BOTTOM_SHEET) {
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(sheetWidth ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else if (sheetWidth != null) {
                window.setLayout(sheetWidth!!, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            if (radius > 0f) {
                val attrs = shown.context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
                val color = attrs.getColor(0, Color.WHITE)
                attrs.recycle()
                window.setBackgroundDrawable(GradientDrawable().apply {
                    setColor(color)
                    cornerRadius = radius * context.resources.displayMetrics.density
                })
            }
        }
        dialog = shown
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
