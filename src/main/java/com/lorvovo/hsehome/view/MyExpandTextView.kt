/*
 * Shows a leading text and body text together in one TextView, each part with its own colour and
 * size, and can collapse the result to a line limit with a toggle to expand it. The constructor
 * inflates the layout and reads style attributes into the fields. setContent then builds two
 * spanned strings: a collapsed one, and an expanded one with an extra string appended. It shows
 * the collapsed one and, if allowed, calls isShowExpand, which waits one layout pass to decide
 * whether the toggle and shadow views appear. Clicking the toggle swaps the strings and line
 * limits through changeText.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.SpanUtils

import kotlinx.android.synthetic.main.common_my_expand_textview.view.*

import org.jetbrains.anko.dip

class MyExpandTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val defaultLeftTextColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.standard_text_black_262626
        )
    }
    private val defaultRightTextColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.gray_7f7f
        )
    }
    /**
     * Line limit used when met_max_lines is absent and expansion is allowed.
     */
    private val defaultMaxLines = 4
    private var allowExpand = true
    private var leftText = ""
    private var leftTextColor = 0
    private var rightTextColor = 0
    private var leftTextSize = 0
    private var rightTextSize = 0
    private var isExpand = false
    /**
     * Limit for the collapsed state; changeText and isShowExpand restore it when collapsing.
     */
    private var maxLines = defaultMaxLines
    /**
     * Both texts are assigned only in the last branch of setContent, so calling changeText before
     * that branch has run throws UninitializedPropertyAccessException.
     */
    private lateinit var contentTextHide:SpannableStringBuilder
    private lateinit var contentTextShow:SpannableStringBuilder

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        // All attribute reads are inside this block, so they apply only
        // when the view is created with attributes.
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.MyExpandTextView)
            leftTextColor = array.getColor(
                R.styleable.MyExpandTextView_met_left_text_color,
                defaultLeftTextColor
            )
            rightTextColor = array.getColor(
                R.styleable.MyExpandTextView_met_right_text_color,
                defaultRightTextColor
            )
            // Sizes are read as whole pixels; the 14dp default is converted with the display
            // density, e.g. 28 px at density 2.
            leftTextSize = array.getDimensionPixelOffset(
                R.styleable.MyExpandTextView_met_left_text_size,
                context.dip(14)
            )
            rightTextSize = array.getDimensionPixelOffset(
                R.styleable.MyExpandTextView_met_right_text_size,
                context.dip(14)
            )
            // Gives the toggle and shadow views the body text size; this is skipped only when the
            // attribute is explicitly zero.
            if (rightTextSize != 0){
                tvExpandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
                tvShadowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
            }
            leftText = array.getString(R.styleable.MyExpandTextView_met_left_text) ?: ""
            allowExpand = array.getBoolean(R.styleable.MyExpandTextView_met_allow_expand,true)
            // With expansion turned off, the default limit becomes Int.MAX_VALUE so nothing is
            // cut; an explicit met_max_lines still takes precedence.
            maxLines = array.getInteger(R.styleable.MyExpandTextView_met_max_lines,if (!allowExpand) Int.MAX_VALUE else defaultMaxLines)
            tvContentView.maxLines = maxLines
        }
        tvExpandView.setOnClickListener {
            changeText()
        }
    }

    /**
     * The inflated layout must provide tvContentView, tvExpandView and tvShadowView, which the
     * synthetic accessors look up on this view.
     */
    open fun getLayoutId() = R.layout.common_my_expand_textview

    /**
     * Chooses the direction from the toggle's current label: the collapsed label switches to the
     * expanded string with no line limit; any other label restores the limit and the collapsed
     * string.
     */
    private fun changeText() {
        if (tvExpandView.text == "展开") {
            tvExpandView.text = "收回"
            tvShadowView.visibility = View.GONE
            tvContentView.maxLines = Int.MAX_VALUE
            tvContentView.text = contentTextShow
            isExpand = true
        } else {
            tvExpandView.text = "展开"
            tvShadowView.visibility = View.VISIBLE
            tvContentView.maxLines = maxLines
            tvContentView.text = contentTextHide
            isExpand = false
        }
    }

    /**
     * Resets to the collapsed state with the toggle hidden, then defers the decision to the next
     * layout, because ellipsis counts exist only after tvContentView has been laid out.
     */
    private fun isShowExpand() {
        tvContentView?:return
        tvExpandView.text = "展开"
        tvExpandView.visibility = View.GONE
        tvShadowView.visibility = View.GONE
        tvContentView.maxLines = maxLines
        tvContentView.text = contentTextHide
        isExpand = false
        tvContentView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the check runs once per call rather than on every later layout.
                tvContentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // When the text is cut at maxLines with ellipsizing, the last laid-out line
                // reports a positive ellipsis count. For example, six lines of text with a limit
                // of four gives lineCount 4 and a count above zero, so the toggle appears.
                tvContentView?.layout?.getEllipsisCount(tvContentView.lineCount - 1)?.takeIf {
                    it > 0
                }?.let {
                    tvExpandView.visibility = View.VISIBLE
                    tvExpandView.text = "展开"
                    tvShadowView.visibility = View.VISIBLE
                } ?: let {
                    if (isExpand){
                        tvExpandView.visibility = View.VISIBLE
                        tvExpandView.text = "收起"
                        tvShadowView.visibility = View.GONE
                    }else{
                        tvExpandView.visibility = View.GONE
                        tvShadowView.visibility = View.GONE
                    }
                }
            }
        })
    }
    /**
     * Empty left and right texts hide all three views. Left text alone is shown without collapse
     * handling. Otherwise both strings are built and the collapse check runs only when both
     * allowExpand and the argument are true; here allowExpand has just been set to the argument.
     */
    fun setContent(rightText:String?,isAllowExpand :Boolean = true){
        allowExpand = isAllowExpand
        tvContentView.visibility = View.VISIBLE
        when{
            leftText.isEmpty() && (rightText == null || rightText.isEmpty())->{
                tvContentView.visibility = View.GONE
                tvShadowView.visibility = View.GONE
                tvExpandView.visibility = View.GONE
            }
            (rightText == null || rightText.isEmpty()) && leftText.isNotEmpty()->{
                tvContentView.text = SpanUtils().run {

                    append(leftText)
                    setForegroundColor(leftTextColor)
                    setFontSize(leftTextSize, false)

                    create()
                }
            }
            else ->{
                contentTextHide = SpanUtils().run {

                    append(leftText)
                    setForegroundColor(leftTextColor)
                    setFontSize(leftTextSize, false)

                    // rightText is non-null and non-empty here because the first two branches
                    // cover null and empty.
                    append(rightText!!)
                    setForegroundColor(rightTextColor)
                    setFontSize(rightTextSize, false)

                    create()
                }
                contentTextShow = SpanUtils().run {

                    append(leftText)
                    setForegroundColor(leftTextColor)
                    setFontSize(leftTextSize, false)

                    append(rightText!!)
                    setForegroundColor(rightTextColor)
                    setFontSize(rightTextSize, false)

                    // Only the expanded text gets this extra string, so the two texts differ only
                    // by it.
                    append(context.getString(R.string.expand_show))

                    create()
                }
                // Collapsed text is shown first; isShowExpand shows it again and then decides
                // whether to show the toggle.
                tvContentView.text = contentTextHide
                if (allowExpand && isAllowExpand){
                    isShowExpand()
                }else{
                    // Without the collapse check, the limit is lifted so the full text shows.
                    tvContentView.maxLines = Int.MAX_VALUE
                }
            }
        }
    }
    /**
     * Same flow for already styled text. Unlike the String overload, it leaves allowExpand
     * unchanged, so a false from the attribute or an earlier String call still blocks the collapse
     * check.
     */
    fun setContent(rightText:Spanned?,isAllowExpand :Boolean = true){
        tvContentView.visibility = View.VISIBLE
        when{
            leftText.isEmpty() && (rightText == null || rightText.isEmpty())->{
                tvContentView.visibility = View.GONE
                tvShadowView.visibility = View.GONE
                tvExpandView.visibility = View.GONE
            }
            (rightText == null || rightText.isEmpty()) && leftText.isNotEmpty()->{
                tvContentView.text = SpanUtils().run {

                    append(leftText)
                    setForegroundColor(leftTextColor)
                    setFontSize(leftTextSize, false)

                    create()
                }
            }
            else ->{
                contentTextHide = SpanUtils().run {

                    append(leftText)
                    setForegroundColor(leftTextColor)
                    setFontSize(leftTextSize, false)

                    append(rightText!!)
                    setForegroundColor(rightTextColor)
                    setFontSize(rightTextSize, false)

                    create()
                }
                contentTextShow = SpanUtils().run {

                    append(leftText)
                    setForegroundColor(leftTextColor)
                    setFontSize(leftTextSize, false)

                    append(rightText!!)
                    setForegroundColor(rightTextColor)
                    setFontSize(rightTextSize, false)

                    append(context.getString(R.string.expand_show))

                    create()
                }
                tvContentView.text = contentTextHide
                if (allowExpand && isAllowExpand){
                    isShowExpand()
                }else{
                    tvContentView.maxLines = Int.MAX_VALUE
                }
            }
        }
    }
}
