/*
 * Lays out a list of records as gray text tags in at most two centered rows inside a vertical
 * layout, and ends with "..." when the tags run out of room. setData resets the counters and
 * clears the rows, then passes each record's name to dealWithFirstLine or dealWithSecondLine,
 * chosen by mCurrentLineIndex. Both methods estimate a tag's width as its text width from
 * mTextPaint plus the side padding, and compare the running total in mTextCountWidthOneLine with
 * the fixed textviewWidth. The first overflow moves the tags to row two; an overflow there adds
 * the ellipsis and sets isEnd, which stops any further tags.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sp
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvovo.hsehome.mvp.fragment.talk.bean.ClassficationRecordsBean
import com.lorvovo.hsehome.toast.dpToPxInt

class MySaferTagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The row containers are created only when first needed and are kept for later setData calls,
     * which only empty them.
     */
    private var mFirstLinearLayout: LinearLayout? = null
    private var mSecondLinearLayout: LinearLayout? = null

    /**
     * This is reset to 0 when tags move to the second row, so it only ever counts the width of the
     * current row.
     */
    private var mTextCountWidthOneLine = 0    //一行总文字的宽度

    //TextView的总宽度 123
    private var textviewWidth = dpToPxInt(123f)

    /**
     * Only the values 1 and 2 are ever assigned; the value picks which deal method handles the
     * next tag.
     */
    private var mCurrentLineIndex = 1

    /**
     * Set once "..." has been added. After that, no further tag is added until the next setData call.
     */
    private var isEnd = false

    private var mData: ArrayList<ClassficationRecordsBean>? = arrayListOf()

    private val mTextHorizontalPadding = dpToPxInt(8f) //左右的padding

    private val mTextVerticalPadding = dpToPxInt(3f)    //上下的padding

    private val mTextMargin = dpToPxInt(2f)

    /**
     * The text size matches the 10sp tags built in getTextView, so the measured widths follow what
     * the TextViews draw.
     */
    private val mTextPaint: Paint = Paint().apply {
        textSize = context.sp(10).toFloat()
    }

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * 当前正在添加第一行
     */
    private fun dealWithFirstLine(textview: TextView) {
        if (mFirstLinearLayout == null) {
            mFirstLinearLayout = getLinearLayoutView()
            addView(mFirstLinearLayout)
        }
        // Example: with 70dp already in the row, a tag estimated at 60dp gives 130 > 123, so it
        // goes to row two instead.
        val measureText = mTextPaint.measureText(textview.text.toString()) + mTextHorizontalPadding * 2

        if (mTextCountWidthOneLine + measureText > textviewWidth) {  //需要放到下面一行
            mCurrentLineIndex = 2
            mTextCountWidthOneLine = 0
            // The tag that overflowed is not dropped; it becomes the first candidate for row two,
            // with the counter at 0.
            dealWithSecondLine(textview)
        } else {
            mFirstLinearLayout?.addView(textview)
            mTextCountWidthOneLine += measureText.toInt()
        }
    }

    /**
     * 正在添加第二行
     */
    private fun dealWithSecondLine(textview: TextView) {
        if (mSecondLinearLayout == null) {
            mSecondLinearLayout = getLinearLayoutView()
            addView(mSecondLinearLayout)
        }

        val ellipseTextView = getEllipseTextView()

        val eillpseMeasureText = mTextPaint.measureText(ellipseTextView.text.toString()) + mTextHorizontalPadding * 2
        val textMeasureText = mTextPaint.measureText(textview.text.toString()) + mTextHorizontalPadding * 2

        // Room for the ellipsis is reserved before each tag is accepted, so "..." always fits
        // after the last tag. Example: with 82dp used, an ellipsis estimate of 22dp and a next tag
        // of 40dp give 144 > 123, so "..." is added and that tag is skipped.
        if ((mTextCountWidthOneLine + eillpseMeasureText + textMeasureText) > textviewWidth) {    //这个时候直接添加省略号就可以结束啦
            mSecondLinearLayout?.addView(ellipseTextView)
            isEnd = true

        } else {    //不用添加省略号，正常处理就可以啦
            mSecondLinearLayout?.addView(textview)
            mTextCountWidthOneLine += textMeasureText.toInt()
        }
    }

    private fun getEllipseTextView(): TextView {
        val eclipeTextview = TextView(context)
        eclipeTextview.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, mTextMargin, 0, mTextMargin)
        }
        eclipeTextview.setPadding(0, mTextVerticalPadding, 0, mTextVerticalPadding)
        eclipeTextview.includeFontPadding = false

        eclipeTextview.textColor = Color.parseColor("#262626")
        eclipeTextview.textSize = 10F
        eclipeTextview.text = "..."
        return eclipeTextview
    }

    /**
     * 获得横向的linearlayout
     */
    private fun getLinearLayoutView(): LinearLayout {
        val horizontalLinearLayout = LinearLayout(context)
        horizontalLinearLayout.orientation = HORIZONTAL
        // This centers each row's tags horizontally.
        horizontalLinearLayout.setHorizontalGravity(Gravity.CENTER)
        return horizontalLinearLayout
    }

    /**
     * 获得标签的textview
     */
    private fun getTextView(content: String): TextView {
        val textview = TextView(context)
        textview.setBackgroundColor(Color.parseColor("#EEEEEE"))
        textview.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(mTextMargin, mTextMargin, mTextMargin, mTextMargin)
        }
        textview.setPadding(mTextHorizontalPadding, mTextVerticalPadding, mTextHorizontalPadding, mTextVerticalPadding)
        textview.textSize = 10f
        textview.textColor = Color.parseColor("#262626")
        textview.includeFontPadding = false
        textview.text = content
        return textview
    }

    fun setData(data: List<ClassficationRecordsBean>) {
        // A new data set starts again without the ellipsis.
        if (isEnd) {
            isEnd = false  //重新开始处理数据
        }
        // The rows keep their place in this view; only their tags are removed.
        this.mData?.clear()             //清除之前的数据
        mCurrentLineIndex = 1           //解除标志位
        mTextCountWidthOneLine = 0
        mFirstLinearLayout?.removeAllViews()
        mSecondLinearLayout?.removeAllViews()
        this@MySaferTagView.mData?.addAll(data)    //添加数据

        //处理数据
        isEnd = false
        this.mData?.forEach {
            // return@forEach only skips the current item, so once isEnd is set the remaining
            // records are still iterated but ignored.
            if (isEnd) return@forEach
            val textview = getTextView(it.name)
            when (mCurrentLineIndex) {
                1 -> dealWithFirstLine(textview)
                2 -> dealWithSecondLine(textview)
                else -> {
                }
            }
        }
    }

}
