/*
 * A password field with an eye toggle that switches between masked and plain text. isShowing holds
 * the state, and setShowing changes it together with the toggle icon and the field's
 * transformation method, so the two always agree. The field starts masked with fixed light-theme
 * text and icon colours. text and hint read and write the inner field directly.
 */
package com.norvilix.layouts

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.norvilix.R
import com.norvilix.databinding.PasswordEditTextBinding

class PasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = PasswordEditTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * False means the text is masked.
     */
    private var isShowing: Boolean = false

    init {
        // Starting through setShowing makes the icon and the masking match from the first draw.
        setShowing(false)
        binding.passwordField.setTextColor(
            resources.getColor(
                R.color.input_field_color_light, context.theme
            )
        )
        binding.passwordImg.setColorFilter(
            PorterDuffColorFilter(
                resources.getColor(
                    R.color.field_drawable_light,
                    context.theme
                ), PorterDuff.Mode.SRC_ATOP
            )
        )
        // Each tap flips the state: masked becomes plain, and plain becomes masked again.
        binding.toogleImg.setOnClickListener {
            setShowing(!isShowing)
        }
    }

    /**
     * Reads return the field's current text as a String; writes replace it and keep the current
     * masking.
     */
    var text: String
        get() = binding.passwordField.text.toString()
        set(value) {
            binding.passwordField.setText(value)
        }
    var hint: String
        get() = binding.passwordField.hint.toString()
        set(value) {
            binding.passwordField.hint = value
        }

    private fun setShowing(value: Boolean) {
        isShowing = value
        if (isShowing) {
            binding.toogleImg.setImageResource(R.drawable.ic_hide_pass_svg)
            // HideReturnsTransformationMethod shows the characters as typed, and the icon switches
            // to the hide graphic.
            binding.passwordField.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            binding.toogleImg.setImageResource(R.drawable.ic_show_pass_svg)
            binding.passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }
}
