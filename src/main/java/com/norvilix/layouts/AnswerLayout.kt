/*
 * Shows a question and its answer as HTML-rendered text in a themed custom view. Assigning
 * answerModel re-renders both texts. Tapping either text copies what it currently shows through
 * copyTextToClipboard. Font size and question colour are read from AppConfig each time the view
 * renders, so changed settings apply only on the next assignment.
 */
package com.norvilix.layouts

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.AnswerLayoutBinding
import com.norvilix.models.AnswerModel

class AnswerLayout : ThemeLayout {

    var binding: AnswerLayoutBinding

    /**
     * Every assignment calls updateLayout, even when the value is null or is the same model.
     */
    var answerModel: AnswerModel? = null
        set(value) {
            field = value
            updateLayout()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here. Inflating with attachToParent true makes the
     * layout's views children of this view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = AnswerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        binding.answerTxt.setOnClickListener() {
            // Copies the rendered plain text, so HTML tags are not included.
            copyTextToClipboard(binding.answerTxt.text.toString())

        }

        binding.questionTxt.setOnClickListener() {
            copyTextToClipboard(binding.questionTxt.text.toString())

        }

    }

    private fun updateLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This flags overload exists only from API 24 (N).
            binding.questionTxt.text = Html.fromHtml(answerModel?.question, Html.FROM_HTML_MODE_COMPACT)
            binding.answerTxt.text = Html.fromHtml(answerModel?.answer, Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.questionTxt.text = Html.fromHtml(answerModel?.question)
            binding.answerTxt.text = Html.fromHtml(answerModel?.answer)
        }

        // Both texts use the stored size plus 15sp; e.g. a qnaFontSize of 3 gives 18sp.
        binding.questionTxt.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            AppConfig.instance.qnaFontSize + 15f
        )
        binding.answerTxt.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            AppConfig.instance.qnaFontSize + 15f
        )

        // Only the question's colour follows the theme; the answer keeps whatever colour the
        // layout gives it.
        if (AppConfig.instance.is_light_theme) {
            binding.questionTxt.setTextColor(
                resources.getColor(
                    R.color.text_color_light,
                    context.theme
                )
            );
        } else {
            binding.questionTxt.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    context.theme
                )
            );
        }
    }

}
