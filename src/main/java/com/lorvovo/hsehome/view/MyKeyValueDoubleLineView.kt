/*
 * Builds a two-line form row by inflating a layout into this LinearLayout: a top label, an
 * optional title line, a bottom EditText, a right arrow and a head icon. The init block reads the
 * XML attributes once to set up text, visibility, editability and line mode. The public setters
 * change the same child views afterwards, and each call looks them up again by id. Clicks set on
 * the row are also passed to the bottom field and the arrow, so a tap on any of them reaches the
 * same listener.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.loadHeadIconOss
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmOverloads

/**
 * 字典编码符合的View
 */
class MyKeyValueDoubleLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {


    val layoutId: Int
        get() = R.layout.common_my_key_value_double_line_view

    private val defaultTopTextColor: Int by lazy { ContextCompat.getColor(context, R.color.standard_text_black_262626) }
    private val defaultHintTextColor: Int by lazy { ContextCompat.getColor(context, R.color.gray_999999) }
    private val defaultInputTextColor: Int by lazy { ContextCompat.getColor(context, R.color.standard_text_black_666666) }
    private val defaultInputTextHintColor: Int by lazy { ContextCompat.getColor(context, R.color.gray_BABABA) }


    init {
        // Inflating with attachToRoot true adds the layout's children straight into this view, so
        // every findViewById below depends on this running first.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.MyKeyValueDoubleLineView)
            val topText = typedArray.getString(R.styleable.MyKeyValueDoubleLineView_topText)
            findViewById<TextView>(R.id.tvTop).text = topText
            // Passing the attribute through setHintText means a missing or empty hintText hides
            // the title line instead of leaving an empty gap.
            setHintText(
                typedArray.getString(R.styleable.MyKeyValueDoubleLineView_hintText)
            )
            val hintTextColor = typedArray.getColor(
                R.styleable.MyKeyValueDoubleLineView_hintTextColor,
                defaultHintTextColor
            )
            findViewById<TextView>(R.id.tvZoneCertificateTitle).setTextColor(hintTextColor)
            //设置信息内容
            val bottomText = typedArray.getString(R.styleable.MyKeyValueDoubleLineView_bottomText)
            findViewById<EditText>(R.id.etBottom).setText(
                bottomText
            )
            // 设置点击提示
            val hint = typedArray.getString(R.styleable.MyKeyValueDoubleLineView_hint)
            findViewById<EditText>(R.id.etBottom).hint = hint
            //是否显示箭头
            val showArrow =
                typedArray.getBoolean(R.styleable.MyKeyValueDoubleLineView_showArrow, false)
            findViewById<ImageView>(R.id.ivRightArrow).visibility =
                if (showArrow) View.VISIBLE else View.GONE

            // 设置箭头图标
            val arrowSrc = typedArray.getResourceId(
                R.styleable.MyKeyValueDoubleLineView_arrowSrc,
                R.drawable.icon_arrow_right_green_edit
            )
            // When the attribute is absent it returns the default drawable, so in that case the
            // image from the inflated layout is left untouched.
            if (arrowSrc != R.drawable.icon_arrow_right_green_edit) {
                findViewById<ImageView>(R.id.ivRightArrow).setImageResource(arrowSrc)
            }
            //当前是否可编辑
            val editVal =
                typedArray.getBoolean(R.styleable.MyKeyValueDoubleLineView_bottomTextEdit, true)
            // The field becomes read-only if editing is turned off or the arrow is shown. For
            // example, showArrow=true with bottomTextEdit left at its default true still gives a
            // non-focusable field, so a tap does not open the keyboard and only reaches the click
            // listener.
            if (!editVal || showArrow) {
                findViewById<EditText>(R.id.etBottom).isCursorVisible = false
                findViewById<EditText>(R.id.etBottom).isFocusable = false
                findViewById<EditText>(R.id.etBottom).isFocusableInTouchMode = false
            }
            //是否显示灰条头
            val showTopViewGray =
                typedArray.getBoolean(R.styleable.MyKeyValueDoubleLineView_showTopViewGray, true)
            findViewById<View>(R.id.viewTopGray).visibility =
                if (showTopViewGray) View.VISIBLE else View.GONE
            // 设置是否隐藏底部Layout
            val isHideBottomLayout =
                typedArray.getBoolean(R.styleable.MyKeyValueDoubleLineView_hideBottomLayout, false)
            findViewById<ViewGroup>(R.id.clBottom).visibility =
                if (isHideBottomLayout) View.GONE else View.VISIBLE
            //设置内容是否需要单行显示
            val singleLine =
                typedArray.getBoolean(R.styleable.MyKeyValueDoubleLineView_singleLine, false)
            // The maxLines and ellipsize settings together make long content end in "..." on one
            // line instead of wrapping.
            if (singleLine) {
                findViewById<EditText>(R.id.etBottom).setSingleLine()
                findViewById<EditText>(R.id.etBottom).maxLines = 1
                findViewById<EditText>(R.id.etBottom).ellipsize = TextUtils.TruncateAt.END
            }
            // Recycling returns the TypedArray to the system, so it must come after the last
            // attribute read.
            typedArray.recycle()
        }
    }

    fun hideRightArrow(){
        // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used in init when
        // showArrow is false.
        findViewById<ImageView>(R.id.ivRightArrow).visibility = View.INVISIBLE
    }

    /**
     * Besides disabling input, this switches the text to the gray color; calling
     * setBottomTextColor later overrides that color.
     */
    fun setEnable(){
        findViewById<EditText>(R.id.etBottom).isEnabled = false
        findViewById<EditText>(R.id.etBottom).setTextColor(ContextCompat.getColor(context, R.color.standard_text_gray_999999))
    }

    fun setBottomHintText(value: String?){
        // Null and empty input both end up as an empty hint.
        if (value == null || value.isEmpty()) {
            findViewById<EditText>(R.id.etBottom).hint = ""
        } else {
            findViewById<EditText>(R.id.etBottom).hint = value
        }
    }

    fun setHintText(string: SpannableStringBuilder?) {
        // The SpannableStringBuilder overload keeps styled spans; both overloads hide the title
        // line when given null or empty text.
        if (string == null || string.isEmpty()) {
            findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvZoneCertificateTitle).text = string
        }
    }

    fun setHintText(string: String?) {
        if (string == null || string.isEmpty()) {
            findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvZoneCertificateTitle).text = string
        }
    }

    fun setHideBottomView(isHide: Boolean) {
        if (isHide) {
            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
        }
    }

    /**
     * The icon is made visible first, then loaded through the loadHeadIconOss extension with the
     * given url.
     */
    fun setHeadIcon(url: String) {
        findViewById<CircleImageView>(R.id.ivHeadIcon).visibility = View.VISIBLE
        findViewById<CircleImageView>(R.id.ivHeadIcon).loadHeadIconOss(url)
    }

    /**
     * Passing the listener on to the field and the arrow lets taps on those children reach the
     * same handler, because they take their own clicks. Passing null clears the listener on all
     * three views.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        setRightOnclick(l)
    }

    fun setRightOnclick(clickListener: OnClickListener?) {
        findViewById<EditText>(R.id.etBottom).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivRightArrow).setOnClickListener(clickListener)
    }

    /**
     * Each child gets a wrapper that ignores the clicked View, and the root row's own listener is
     * left unchanged.
     */
    fun setRightOnclick(clickListener: () -> Unit) {
        findViewById<EditText>(R.id.etBottom).setOnClickListener {
            clickListener()
        }
        findViewById<ImageView>(R.id.ivRightArrow).setOnClickListener {
            clickListener()
        }
    }

    fun setBottomText(value: String?) {
        if (value == null || value.isEmpty()) {
            findViewById<EditText>(R.id.etBottom).setText("")
        } else {
            findViewById<EditText>(R.id.etBottom).setText(value)
        }
    }

    /**
     * Returns the current text, so after setBottomText(null) it gives "".
     */
    fun getBottomText(): String {
        return findViewById<EditText>(R.id.etBottom).text.toString()
    }

    /** Property form of getBottomText/setBottomText that the profile screens use */
    var bottomText: String
        /**
         * The JvmName annotations are needed because the property's default JVM accessors would
         * have the same signatures as the explicit getBottomText and setBottomText functions.
         */
        @JvmName("bottomTextValue") get() = getBottomText()
        @JvmName("bottomTextAssign") set(value) = setBottomText(value)

    fun setTopText(key: SpannableStringBuilder) {
        findViewById<TextView>(R.id.tvTop).text = key
    }

    fun setTopText(key: String) {
        findViewById<TextView>(R.id.tvTop).text = key
    }

    fun setTopTextColor(@ColorRes color: Int) {
        findViewById<TextView>(R.id.tvTop).setTextColor(ContextCompat.getColor(context, color))
    }

    fun setBottomTextColor(@ColorRes color: Int) {
        findViewById<EditText>(R.id.etBottom).setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * inputType takes the InputType flag values, for example TYPE_CLASS_NUMBER for digits only.
     */
    fun setInputType(inputType: Int) {
        findViewById<EditText>(R.id.etBottom).inputType = inputType
    }

    fun showRightArrow() {
        findViewById<ImageView>(R.id.ivRightArrow).visibility = View.VISIBLE
    }
}
