/*
 * A labelled key/value row built on ConstraintLayout: a left label, an EditText on the right, a
 * right arrow or image, an optional asterisk, tip text and a bottom line. The init block inflates
 * the layout from getLayoutId() and then reads the XML attributes in a fixed order, so a later
 * attribute can overwrite an earlier one. After construction, callers change the row through the
 * setters and reach the inner views through getEditTextView and getRightImageView. Click listeners
 * are forwarded to both the EditText and the right-side container.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import kotlinx.android.synthetic.main.common_my_key_value_input_view.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.textColor

/**
 * note 文本key value view
 */
open class MyKeyValueInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val defaultLeftTextColor by lazy { ContextCompat.getColor(context, R.color.text_black_title) }
    private val defaultRightTextColor by lazy { ContextCompat.getColor(context, R.color.text_gray) }
    private val defaultRightTextHintColor by lazy {
        ContextCompat.getColor(
            context,
            R.color.standard_text_gray_999999
        )
    }
    private val defaultLineColor by lazy { ContextCompat.getColor(context, R.color.standard_dividing_gray_line) }

    fun getEditTextView(): EditText = etRightText

    /** Property form of getEditTextView that the wallet and enterprise screens use */
    val editTextView: EditText
        /**
         * JvmName is needed because the default getter would compile to getEditTextView(), which
         * would clash with the function of the same name on the JVM.
         */
        @JvmName("editTextViewValue") get() = getEditTextView()

    fun getRightImageView(): ImageView = ivRightImage

    fun getRightText(): String = etRightText.text.toString()

    /** Property form of getRightText/setRightText that the screens use */
    var rightText: String
        @JvmName("rightTextValue") get() = getRightText()
        /**
         * The setter goes to the one-argument setRightText, so assigning null or "" leaves the
         * current text in place rather than clearing it.
         */
        @JvmName("rightTextAssign") set(value) = setRightText(value)

    fun hideRightArrow() {
        ivRightArrow.visibility = View.INVISIBLE
    }

    /**
     * Turns the EditText off and greys it with the same colour as the default hint. The method
     * never turns it back on.
     */
    fun setEnable() {
        etRightText.isEnabled = false
        etRightText.textColor = ContextCompat.getColor(context, R.color.standard_text_gray_999999)
    }

    fun setInputType(inputType: Int) {
        etRightText.inputType = inputType
    }

    fun setLeftText(key: String) {
        tvLeftText.text = key
    }

    fun setLeftText(key: SpannableStringBuilder) {
        tvLeftText.text = key
    }

    fun setLeftTextColor(@ColorRes color: Int) {
        tvLeftText.textColor = ContextCompat.getColor(context, color)
    }

    /**
     * Also passes the listener to the right-hand views. When the right text is not editable, taps
     * on the EditText go to its own click listener and not to this row, so without this forwarding
     * those taps would do nothing.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        setRightOnclick(l)
    }

    fun setRightHintText(value: String?) {
        // A null or empty hint is ignored, so the previous hint stays.
        if (!value.isNullOrEmpty()) {
            etRightText.hint = value
        }
    }

    fun setRightOnclick(clickListener: () -> Unit) {
        etRightText.setOnClickListener { clickListener() }
        rightFl.setOnClickListener { clickListener() }
    }

    fun setRightOnclick(clickListener: View.OnClickListener?) {
        etRightText.setOnClickListener(clickListener)
        rightFl.setOnClickListener(clickListener)
    }

    /**
     * Kotlin resolves a one-argument call to this overload rather than the one with a default, so
     * null or empty input is ignored and visibility is unchanged.
     */
    fun setRightText(value: String?) {
        if (!value.isNullOrEmpty()) {
            etRightText.setText(value)
        }
    }

    fun setRightText(value: String?, goneIfEmpty: Boolean = false) {
        // Hides the whole row only when the text is empty and goneIfEmpty is true. Any other call
        // shows the row again and sets the text, including null, which clears it.
        if (value.isNullOrEmpty() && goneIfEmpty) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            etRightText.setText(value)
        }
    }

    fun setRightTextColor(@ColorRes color: Int) {
        etRightText.textColor = ContextCompat.getColor(context, color)
    }

    /**
     * This is called from init while the parent is still being constructed, so an override must
     * not read fields of the subclass, because they are not yet initialised.
     */
    open fun getLayoutId(): Int {
        return R.layout.common_my_key_value_input_view
    }

    fun showRightAdd(isShowRightAdd: Boolean) {
        tvRightAdd.visibility = if (isShowRightAdd) View.VISIBLE else View.GONE
    }

    fun showRightArrow() {
        ivRightArrow.visibility = View.VISIBLE
    }


    init {
        // The layout has to be attached first, because every synthetic view reference below looks
        // the view up in this hierarchy.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        // Without attrs, for example when created in code, the inflated layout's defaults stay
        // unchanged.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyKeyValueInputView)
            //是否必填
            val required = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_required, false)
            //是否隐藏必填信息
            val hideRequired = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_hide_required, false)
            //显示必填信息
            if (hideRequired) {
                // Hiding takes priority over required. INVISIBLE keeps the asterisk's space so
                // labels stay aligned. If neither flag is set, the layout's own visibility is
                // kept.
                tvAsterisk.visibility = View.INVISIBLE
            } else {
                if (required) {
                    tvAsterisk.visibility = View.VISIBLE
                }
            }
            //显示右侧加号
            val showRightAdd = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_show_right_add, false)
            if (showRightAdd) {
                tvRightAdd.visibility = View.VISIBLE
            }
            //底部提示文本
            val tip = typedArray.getString(R.styleable.MyKeyValueInputView_mkv_tip)
            // If the attribute is absent, getString returns null and the tip becomes empty.
            tvTip.text = tip


            //-----------------------------------------------------------------------左侧名称
            val defLeftTextColor =
                typedArray.getColor(R.styleable.MyKeyValueInputView_mkv_left_text_color, defaultLeftTextColor)
            tvLeftText.textColor = defLeftTextColor

            //-----------------------------------------------------------------------右侧值
            //右侧字体颜色
            val rightTextColor =
                typedArray.getColor(R.styleable.MyKeyValueInputView_mkv_right_text_color, defaultRightTextColor)
            etRightText.textColor = rightTextColor
            //右侧hint字体颜色
            val rightTextHintColor = typedArray.getColor(R.styleable.MyKeyValueInputView_mkv_right_hint_color,
                defaultRightTextHintColor
            )
            etRightText.hintTextColor = rightTextHintColor

            //是否可编辑
            val focusAndCursor = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_right_editable, false)
            // Editing is off unless the attribute is set. Without focus or a cursor, a tap goes to
            // the click listener, so the row acts as a selector.
            if (!focusAndCursor) {
                etRightText.isCursorVisible = false
                etRightText.isFocusable = false
                etRightText.isFocusableInTouchMode = false
            }

            //-----------------------------------------------------------------------底部线

            //底部宿线颜色
            val lineColor = typedArray.getColor(R.styleable.MyKeyValueInputView_mkv_line_color, defaultLineColor)

            viewBottomLine.backgroundColor = lineColor
            //是否显示底部宿线
            val showBottomLine = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_show_bottom_line, true)
            viewBottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE

            //底部宿线约束到右侧文本
            val lineToRightText = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_line_to_right_text, false)
            // Moving the line's top constraint below a view places the line under that text. If
            // both this flag and the left-text flag are set, the left one is applied last and
            // wins.
            if (lineToRightText) {
                var viewBottomLineLp = viewBottomLine.layoutParams as? ConstraintLayout.LayoutParams
                viewBottomLineLp?.topToBottom = etRightText.id
                viewBottomLine.layoutParams = viewBottomLineLp
            }

            //底部宿线约束到左侧文本
            val lineToLeftText = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_line_to_left_text, false)
            if (lineToLeftText) {
                var viewBottomLineLp = viewBottomLine.layoutParams as? ConstraintLayout.LayoutParams
                viewBottomLineLp?.topToBottom = tvLeftText.id
                viewBottomLine.layoutParams = viewBottomLineLp
            }

            //左侧文本大小
            val leftTextSize = typedArray.getDimensionPixelOffset(R.styleable.MyKeyValueInputView_mkv_left_text_size, 0)
            // 0 means the attribute was not given, and the size from the layout is kept. Otherwise
            // the value is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
            // time.
            if (leftTextSize != 0) {
                tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize.toFloat())
            }
            //右侧文本大小
            val rightTextSize =
                typedArray.getDimensionPixelOffset(R.styleable.MyKeyValueInputView_mkv_right_text_size, 0)
            if (rightTextSize != 0) {
                etRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
            }

            //左侧key
            val leftText = typedArray.getString(R.styleable.MyKeyValueInputView_mkv_left_text)
            tvLeftText.text = leftText
            //右侧值
            val rightText = typedArray.getString(R.styleable.MyKeyValueInputView_mkv_right_text)
            etRightText.setText(rightText)

            //是否单行展示
            val singleLine = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_single_line, false)
            // setSingleLine together with END ellipsizing shows long values as one line cut with
            // an ellipsis.
            if (singleLine) {
                etRightText.setSingleLine()
                etRightText.maxLines = 1
                etRightText.ellipsize = TextUtils.TruncateAt.END
            }

            //左侧文本一行最小字数
            val minEms = typedArray.getInt(R.styleable.MyKeyValueInputView_mkv_left_min_ems, -1)
            if (minEms != -1) {
                tvLeftText.minEms = minEms
            }

            //右侧文本最大长度
            val rightTextMaxSize = typedArray.getInt(R.styleable.MyKeyValueInputView_mkv_right_max_size, -1)
            // The filters array is replaced, not added to. If mkv_right_max_length is also
            // positive, its filter below overwrites this one. For example, max_size 10 and
            // max_length 20 gives a limit of 20.
            if (rightTextMaxSize != -1) {
                etRightText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(rightTextMaxSize));
            }
            //右侧hint文本
            val rightHintText = typedArray.getString(R.styleable.MyKeyValueInputView_mkv_right_hint)
            etRightText.hint = rightHintText
            //是否显示箭头
            val isRightShow = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_show_right, true)
            val isRightArrowShow = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_hide_right_arrow, false)
            // mkv_show_right=false removes the arrow with GONE. Otherwise
            // mkv_hide_right_arrow=true keeps its space with INVISIBLE. Both at their defaults
            // leaves it VISIBLE.
            ivRightArrow.visibility = if (isRightShow) {
                if (isRightArrowShow) View.INVISIBLE else View.VISIBLE
            } else {
                View.GONE
            }
            val isRightGravityStart = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_right_gravity_end, true)
            // The attribute defaults to true, which gives END alignment. Only an explicit false
            // aligns the value to START.
            etRightText.gravity = if (isRightGravityStart) Gravity.END else Gravity.START
            //右侧图片
            val resourceId =
                typedArray.getResourceId(R.styleable.MyKeyValueInputView_mkv_right_image, R.drawable.icon_item_arrow_right)
            // The default arrow drawable is used as the "not set" marker, so the image is swapped
            // only when a different resource is given.
            if (resourceId != R.drawable.icon_item_arrow_right) {
                ivRightArrow.setImageResource(resourceId)
            }
            //右侧文本最大长度
            val rightTextMaxLength = typedArray.getInt(R.styleable.MyKeyValueInputView_mkv_right_max_length, 0)
            if (rightTextMaxLength > 0) {
                etRightText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(rightTextMaxLength));
            }
            //右侧只能输入数字
            val rightTextInputNum = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_input_number, false)
            // The input type is limited to numbers. This is a different mechanism from the key
            // listeners set below.
            if (rightTextInputNum) {
                etRightText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            //右侧只能输入字母和数字
            val rightTextInputEnglish = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_input_english, false)
            if (rightTextInputEnglish) {
                etRightText.keyListener =
                    DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            }
            //右侧只能输入邮箱字符
            val rightTextInputEmail = typedArray.getBoolean(R.styleable.MyKeyValueInputView_mkv_input_email, false)
            // The email character set is applied after the letter-and-digit set, so if both flags
            // are true the email set is the one that remains.
            if (rightTextInputEmail) {
                etRightText.keyListener =
                    DigitsKeyListener
                        .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_.-");
            }

            //左侧最小宽度
            val leftTextWidth = typedArray.getDimensionPixelOffset(R.styleable.MyKeyValueInputView_mkv_left_text_width, 0)
            // This sets a minimum width only. Longer labels can still grow past it.
            if (leftTextWidth > 0) {
                tvLeftText.minWidth = leftTextWidth
            }

            // The TypedArray must be recycled after its last read and must not be used after this.
            typedArray.recycle()
        }
    }
}
