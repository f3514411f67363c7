/*
 * Turns an EditText into a fixed-length code entry that hides the real text and draws it itself.
 * It draws one underline per character slot, each typed character centered above its slot, and a
 * green cursor line in the next empty slot. onSizeChanged sizes the slots from the view width, and
 * every text change triggers a redraw. The callback set through setCallBackBlock fires once the
 * text reaches mLength characters.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import org.jetbrains.anko.sp
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.lorvovo.hsehome.toast.dpToPx

/**
 * @details:验证码输入
 */
class MyVerifyCodeInputView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditText(context, attrs, defStyleAttr) {

    private var mLinePadding = 0
    private var mLineWidth = 0
    /**
     * The slot count, the input limit and the length that triggers the callback all come from this
     * value.
     */
    private var mLength = 6
    private var mLineHeight = dpToPx(1.5f)
    private var mCursorLeftMargin = dpToPx(5f)
    private var mCursorIsShow = true  //光标是否显示中

    private var mCallBack: (String) -> Unit = {}
    private lateinit var mLinePaint: Paint   //下划线的画笔
    private lateinit var mTextPaint: Paint  //文字的画笔
    private lateinit var mCursorPaint: Paint
    private val mDp12Px = dpToPx(12f)

    init {
        mLinePaint = Paint().apply {
            color = Color.parseColor("#D8D8D8")
            strokeWidth = mLineHeight
        }
        mTextPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#262626")
            textAlign = Paint.Align.CENTER
            textSize = context.sp(16).toFloat()
        }
        mCursorPaint = Paint().apply {
            color = Color.parseColor("#50AA00")
            strokeWidth = mLineHeight / 2
        }

        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mLength))  //限定输入长度
        isFocusable = true
        isFocusableInTouchMode = true
        // The native text is made transparent and nearly zero-sized, and the built-in cursor is
        // hidden, so only what drawLineAndText paints is visible.
        setTextColor(Color.TRANSPARENT)
        textSize = 0.1F
        isCursorVisible = false
        setSingleLine()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                invalidate()
                // This fires every time the text becomes exactly full, including again after a
                // deletion and retype; the length filter keeps the text from going past mLength.
                if (s != null && s.length == mLength) {
                    mCallBack(s.toString())
                }
            }
        })
    }

    /**
     * 画线
     */
    private fun drawLineAndText(canvas: Canvas?) {
        for (i in 0 until mLength) {
            // This is the left edge of slot i; for example, with 15px padding and 37px lines, slot
            // 2 starts at 104px.
            val linePaddingWithLineWidth = (mLinePadding + mLineWidth) * i
            //下划线
            canvas?.drawLine(linePaddingWithLineWidth.toFloat(), height - mLineHeight, (linePaddingWithLineWidth + mLineWidth).toFloat(), height - mLineHeight, mLinePaint)
            //画数字
            if (text.length > i) {
                val content = text[i].toString()
                // With Align.CENTER, x is the middle of the slot; the baseline sits 12dp above the
                // bottom.
                canvas?.drawText(content, ((mLinePadding + mLineWidth) * i + mLineWidth / 2).toFloat(), height - mDp12Px, mTextPaint)
            }
        }

        //光标
        if (mCursorIsShow && text.length < mLength) {
            canvas?.drawLine((text.length * (mLineWidth + mLinePadding) + mCursorLeftMargin).toFloat(), height.toFloat() - mDp12Px / 3 * 2, (text.length * (mLineWidth + mLinePadding) + mCursorLeftMargin).toFloat(), mDp12Px / 3 * 2, mCursorPaint)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawLineAndText(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gaps take 5.2% of the width and the slots share the rest; for example, a width of
        // 300px gives padding 15 and line width (300 - 75) / 6 = 37. Both values stay 0 until the
        // first size change.
        mLinePadding = (width * 0.052).toInt()
        mLineWidth = (width - mLinePadding * (mLength - 1)) / mLength
    }

    fun setCallBackBlock(callback: (String) -> Unit) {
        this.mCallBack = callback
    }


}
