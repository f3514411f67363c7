/*
 * Builds a row of three text views: a main left text, a secondary left hint text beside it, and a
 * right text. When the view is inflated from XML, all three are styled from the MyMixTextView
 * attributes. The init block inflates the layout and applies colors, pixel sizes, initial texts,
 * single-line truncation and the hint's left padding, then recycles the typed array. After that,
 * the setters change texts and colors independently. Visibility control acts either on the right
 * text alone or on this whole view.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import kotlinx.android.synthetic.main.common_my_mix_textview.view.*
import org.jetbrains.anko.textColor

/**
 * 混合使用 TextView
 */
class MyMixTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    @get:LayoutRes
    val layoutId: Int
        get() = R.layout.common_my_mix_textview
    private val defaultLeftTextColor by lazy { ContextCompat.getColor(context, R.color.standard_text_black_262626) }
    private val defaultLeftHintTextColor by lazy { ContextCompat.getColor(context, R.color.standard_text_gray_999999) }
    private val defaultRightTextColor by lazy { ContextCompat.getColor(context, R.color.standard_text_black_262626) }
    private val defaultLineColor by lazy { ContextCompat.getColor(context, R.color.standard_dividing_gray_line) }


    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        // Without attrs, for example when the view is created in code, the layout keeps its own
        // XML defaults and none of the lazy fallback colors are resolved.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.MyMixTextView).run {
                tvLeftText.textColor = getColor(R.styleable.MyMixTextView_mmtv_left_text_color, defaultLeftTextColor)
                tvLeftHintText.textColor = getColor(R.styleable.MyMixTextView_mmtv_left_hint_color, defaultLeftHintTextColor)
                tvRightText.textColor = getColor(R.styleable.MyMixTextView_mmtv_right_text_color, defaultRightTextColor)

                // A value of 0 keeps the layout's size; nonzero values are truncated to whole
                // pixels and set in px units, so 14sp at density 2.5 gives 35px.
                getDimensionPixelOffset(R.styleable.MyMixTextView_mmtv_left_text_size, 0).run {
                    if (this != 0) tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
                }
                getDimensionPixelOffset(R.styleable.MyMixTextView_mmtv_left_hint_text_size, 0).run {
                    if (this != 0) tvLeftHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
                }

                getDimensionPixelOffset(R.styleable.MyMixTextView_mmtv_right_text_size, 0).run {
                    if (this != 0) tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
                }

                tvLeftText.text = getString(R.styleable.MyMixTextView_mmtv_left_text)
                tvLeftHintText.text = getString(R.styleable.MyMixTextView_mmtv_left_hint)
                tvRightText.text = getString(R.styleable.MyMixTextView_mmtv_right_text)
                // With single line and END ellipsize, overlong right text ends in an ellipsis
                // instead of wrapping to a second line.
                if (getBoolean(R.styleable.MyMixTextView_mmtv_right_text_single_line, false)) {
                    tvRightText.setSingleLine()
                    tvRightText.maxLines = 1
                    tvRightText.ellipsize = TextUtils.TruncateAt.END
                }

                // The 5f fallback is raw pixels, not dp, because getDimension returns pixels; this
                // call also resets the hint's top, right and bottom padding to 0.
                getDimension(R.styleable.MyMixTextView_mmtv_left_hint_paddingLeft, 5f).run {
                    tvLeftHintText.setPadding(this.toInt(), 0, 0, 0)
                }

                // Called last, after every attribute read, because a TypedArray must not be read
                // after it is recycled.
                recycle()
            }
        }
    }

    ///左边主要内容
    fun setLeftText(key: String) {
        tvLeftText.text = key
    }

    fun setLeftText(key: SpannableStringBuilder) {
        tvLeftText.text = key
    }

    /**
     * Expects an R.color resource ID, which ContextCompat resolves against this view's context.
     */
    fun setLeftTextColor(@ColorRes color: Int) {
        tvLeftText.textColor = ContextCompat.getColor(context, color)
    }

    ///右边主要内容
    fun setRightText(text: String?) {
        // Null or empty input is ignored, so the previous right text stays shown instead of being
        // cleared.
        if (text.isNullOrEmpty()) return
        tvRightText.text = text
    }

    ///右边主要内容是否展示
    fun setRightTextVisibility(isVisible: Boolean) {
        // Hides only the right text view, whereas stvRightText toggles this whole view.
        tvRightText.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * An empty value with goneIfEmpty hides the whole view; any other call makes it visible and
     * sets the text. So stvRightText(null) with the default false clears the right side instead of
     * keeping old text, unlike setRightText.
     */
    fun stvRightText(value: String?, goneIfEmpty: Boolean = false) {
        if (value.isNullOrEmpty() && goneIfEmpty) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            tvRightText.text = value
        }
    }

    fun stvRightTextColor(@ColorRes color: Int) {
        tvRightText.textColor = ContextCompat.getColor(context, color)
    }

}
