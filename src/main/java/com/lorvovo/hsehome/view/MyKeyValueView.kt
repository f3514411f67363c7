/*
 * Shows a label and a value side by side in an inflated layout, styled from XML attributes once
 * during construction and updated afterwards through the setters. The init block inflates the
 * layout into this view and reads the MyKeyValueView styleable, with lazily resolved resource
 * colors as fallbacks. The hide-when-empty flag read there is the only state later calls depend
 * on. Both setRightText overloads check it to collapse clRoot when given null or empty text, and
 * they make clRoot visible again on any non-empty value.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.Typeface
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
import kotlinx.android.synthetic.main.common_my_key_value_view.view.*
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.textColor

class MyKeyValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    @get:LayoutRes
    val layoutId: Int
        get() = R.layout.common_my_key_value_view
    /**
     * Set only from the kv_view_hide_when_isEmpty attribute, so it stays false when the view is
     * built without attrs and empty values then never hide it.
     */
    private var mIsHideWhenIsEmpty: Boolean = false
    private val defaultLeftTextColor by lazy { ContextCompat.getColor(context, R.color.standard_text_black_262626) }
    private val defaultRightTextColor by lazy { ContextCompat.getColor(context, R.color.standard_text_black_262626) }
    /**
     * Seen only while tvRight holds no text, since a TextView draws its hint only when empty.
     */
    private val defaultRightTextHintColor by lazy { ContextCompat.getColor(context, R.color.text_gray_hint) }


    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        if (null != attrs) {
            context.obtainStyledAttributes(attrs, R.styleable.MyKeyValueView).run {
                tvLeft.textColor = getColor(R.styleable.MyKeyValueView_kv_view_left_text_color, defaultLeftTextColor)
                tvRight.textColor = getColor(R.styleable.MyKeyValueView_kv_view_right_text_color, defaultRightTextColor)
                tvRight.hintTextColor = getColor(R.styleable.MyKeyValueView_kv_view_right_text_hint_color, defaultRightTextHintColor)

                // A size of 0 means the attribute is absent and the layout's own size is kept; the
                // pixel offset truncates, so 13.5sp at density 1.5 becomes 20px rather than 20.25.
                getDimensionPixelOffset(R.styleable.MyKeyValueView_kv_view_left_size, 0).run {
                    if (this != 0) tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
                }
                getDimensionPixelOffset(R.styleable.MyKeyValueView_kv_view_right_size, 0).run {
                    if (this != 0) tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
                }

                tvLeft.text = getString(R.styleable.MyKeyValueView_kv_view_left_text)
                tvRight.text = getString(R.styleable.MyKeyValueView_kv_view_right_text)
                if (getBoolean(R.styleable.MyKeyValueView_kv_view_right_text_single_line, false)) {
                    tvRight.setSingleLine()
                    tvRight.maxLines = 1
                    tvRight.ellipsize = TextUtils.TruncateAt.END
                }

                // Only a positive value is applied, giving the label a floor width; 0 leaves the
                // layout's width rule alone.
                getDimensionPixelOffset(R.styleable.MyKeyValueView_kv_view_minWidth, 0).run {
                    if (this > 0) tvLeft.minWidth=this
                }

                if (getBoolean(R.styleable.MyKeyValueView_kv_view_right_text_style, false)) {
                    tvRight.typeface = Typeface.DEFAULT_BOLD
                }
                mIsHideWhenIsEmpty = getBoolean(R.styleable.MyKeyValueView_kv_view_hide_when_isEmpty, false)
            }
        }
    }

    fun setLeftText(key: String) {
        tvLeft.text = key
    }

    /**
     * Takes an R.color resource ID and resolves it through ContextCompat, so an ARGB value must
     * not be passed here.
     */
    fun setRightColor(@ColorRes color:Int){
        tvRight.textColor = ContextCompat.getColor(context,color)
    }

    /**
     * On null or empty input the previous text stays in tvRight, and clRoot is hidden only if the
     * flag is set. For example, setRightText("") after "abc" still shows "abc" when the flag is
     * false.
     */
    fun setRightText(value: String?) {
        if (value.isNullOrEmpty()) {
            if (mIsHideWhenIsEmpty) {
                clRoot.visibility = View.GONE
            }
            return
        }
        // This lets a row hidden by an earlier empty value reappear once real text arrives.
        clRoot.visibility = View.VISIBLE
        tvRight.text = value
    }

    /**
     * Returns an empty string, never the hint, when no text has been set.
     */
    fun getRightText(): String {
        return tvRight.text.toString()
    }

    /** Property form of getRightText/setRightText that the profile, wallet and enterprise screens use */
    var rightText: String
        /**
         * The JVM names are changed because the property's default accessors would share
         * signatures with getRightText and setRightText.
         */
        @JvmName("rightTextValue") get() = getRightText()
        @JvmName("rightTextAssign") set(value) = setRightText(value)

    /**
     * Follows the same rules as the String overload, but any spans in the builder are kept when it
     * becomes the TextView text.
     */
    fun setRightText(value: SpannableStringBuilder?) {
        if (value.isNullOrEmpty()) {
            if (mIsHideWhenIsEmpty) {
                clRoot.visibility = View.GONE
            }
            return
        }
        clRoot.visibility = View.VISIBLE
        tvRight.text = value
    }
}
