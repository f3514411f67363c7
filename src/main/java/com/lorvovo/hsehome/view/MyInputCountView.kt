package com.lorvovo.hsehome.view

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.textColor

class MyInputCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var mMaxLength = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.common_my_input_count_view, this, true)
        orientation = VERTICAL
        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                if (length != 0) {
                    findViewById<TextView>(R.id.tvCount).text = Html.fromHtml(
                        StringBuilder()
                            .append("（<font color='#50AA00'>")
                            .append(length)
                            .append("</font>/")
                            .append(mMaxLength)
                            .append("）")
                            .toString()
                    )
                } else {
                    findViewById<TextView>(R.id.tvCount).text = "（0/$mMaxLength）"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Attributes are read by their index in R.styleable.MyInputCountView
        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(this, R.styleable.MyInputCountView)
            mMaxLength = typedArray.getInt(R.styleable.MyInputCountView_mic_max_length, 0)
            if (mMaxLength > 0) findViewById<EditText>(R.id.etInput).filters =
                arrayOf(InputFilter.LengthFilter(mMaxLength))
            findViewById<TextView>(R.id.tvCount).text = "（0/$mMaxLength）"
            findViewById<EditText>(R.id.etInput).hint =
                typedArray.getString(R.styleable.MyInputCountView_mic_hint)
            val defaultHintTextColor = typedArray.getColor(R.styleable.MyInputCountView_mic_hint_text_color,
                ContextCompat.getColor(context, R.color.standard_text_gray_999999)
            )
            findViewById<EditText>(R.id.etInput).hintTextColor = defaultHintTextColor
            findViewById<EditText>(R.id.etInput).setText(
                typedArray.getString(R.styleable.MyInputCountView_mic_text)
            )
            val isShowLine =
                typedArray.getBoolean(R.styleable.MyInputCountView_mic_show_line, false)
            if (isShowLine) {
                findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            }
            val defaultTextColor = typedArray.getColor(R.styleable.MyInputCountView_mic_text_color,
                ContextCompat.getColor(context, R.color.standard_text_black_262626)
            )
            findViewById<EditText>(R.id.etInput).textColor = defaultTextColor

            val isSingleLine =
                typedArray.getBoolean(R.styleable.MyInputCountView_mic_single_line, false)
            if (!isSingleLine) {
                findViewById<EditText>(R.id.etInput).inputType = EditorInfo.TYPE_CLASS_TEXT
                findViewById<EditText>(R.id.etInput).setHorizontallyScrolling(false)
                findViewById<EditText>(R.id.etInput).maxLines = Int.MAX_VALUE
                // Every editor action is consumed
                findViewById<EditText>(R.id.etInput).setOnEditorActionListener { _, actionId, event ->
                    if (actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_SEND) {
                        event?.keyCode
                    }
                    true
                }
            }
            findViewById<EditText>(R.id.etInput).minHeight =
                typedArray.getDimensionPixelOffset(R.styleable.MyInputCountView_mic_min_height, 100)
            typedArray.recycle()
        }
    }

    fun getEditView(): EditText {
        return findViewById<EditText>(R.id.etInput)
    }

    fun getContent(): String {
        return findViewById<EditText>(R.id.etInput).text.toString()
    }

    /** Property form of getContent/setContent that the profile screens use */
    var content: String
        @JvmName("contentValue") get() = getContent()
        @JvmName("contentAssign") set(value) = setContent(value)

    fun setContent(content: String?) {
        findViewById<EditText>(R.id.etInput).setText(content)
        if (findViewById<EditText>(R.id.etInput).hasFocus() && content != null) {
            findViewById<EditText>(R.id.etInput).setSelection(findViewById<EditText>(R.id.etInput).text.length)
        }
    }

    fun setEnable() {
        findViewById<EditText>(R.id.etInput).isEnabled = false
    }

    fun setHintText(hintText: String) {
        findViewById<EditText>(R.id.etInput).hint = hintText
    }

    fun showCountView(isShow: Boolean) {
        findViewById<TextView>(R.id.tvCount).visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
