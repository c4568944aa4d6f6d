/*
 * Displays one date label whose text comes either from a DateModel or from a plain string; all
 * three constructors inflate the same binding.
 */
package com.norvilix.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.norvilix.databinding.LayoutDateBinding
import com.norvilix.models.DateModel

class DateLayout : ThemeLayout {
    lateinit var binding: LayoutDateBinding
    private var dateModel: DateModel? = null
    constructor(context: Context) : super(context) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = LayoutDateBinding.inflate(inflater, this, true)
    }

    fun setDateModel(dateModel: DateModel?) {
        this.dateModel = dateModel
        updateLayout()
    }

    fun getDateModel(): DateModel? {
        return dateModel
    }

    private fun updateLayout() {
        // A null model leaves the previous text showing.
        if (dateModel != null) {
            binding.tvDate.text = dateModel!!.date
        }
    }

    /**
     * Bypasses dateModel, so getDateModel may not match the text on screen.
     */
    fun setText(value: String) {
        binding.tvDate.text = value
    }
}
