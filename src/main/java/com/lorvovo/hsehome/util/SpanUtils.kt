/*
 * Builds styled text one segment at a time: append or appendImage opens a pending segment, the
 * setters queue span objects for it, and flush writes the segment and its spans into one
 * SpannableStringBuilder before the next segment starts or when create is called. The pending
 * text, image and span list are shared state that each flush resets.
 */
package com.lorvovo.hsehome.util

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat

/**
 * 拼接带样式的文字: append 追加一段, 其后的 setXxx 作用于这一段, create 得到结果
 */
class SpanUtils {

    /**
     * Alignment codes of this class, which flush maps onto ImageSpan's own constants.
     */
    companion object {
        const val ALIGN_BOTTOM = 0
        const val ALIGN_BASELINE = 1
        const val ALIGN_CENTER = 2
        const val ALIGN_TOP = 3
    }

    private val builder = SpannableStringBuilder()
    private var text: CharSequence = ""
    private var image: Drawable? = null
    private var imageAlign = ALIGN_BOTTOM
    /**
     * Spans for the pending segment; each setter creates a new span object, so no span is shared
     * between segments.
     */
    private val spans = ArrayList<Any>()

    fun append(text: CharSequence): SpanUtils {
        // Commits the previous segment first, so setters called after this one style only this
        // text.
        flush()
        this.text = text
        return this
    }

    fun appendLine(): SpanUtils = append("\n")

    /**
     * The newline belongs to the segment, so its spans cover it too.
     */
    fun appendLine(text: CharSequence): SpanUtils = append("$text\n")

    @JvmOverloads
    fun appendImage(drawable: Drawable, align: Int = ALIGN_BOTTOM): SpanUtils {
        flush()
        image = drawable
        imageAlign = align
        return this
    }

    @JvmOverloads
    fun appendImage(resId: Int, align: Int = ALIGN_BOTTOM): SpanUtils {
        // A missing resource leaves the previous segment pending, so later setters style that
        // segment.
        val drawable = ContextCompat.getDrawable(AppHolder.getApp(), resId) ?: return this
        return appendImage(drawable, align)
    }

    fun setForegroundColor(color: Int): SpanUtils = addSpan(ForegroundColorSpan(color))

    fun setBackgroundColor(color: Int): SpanUtils = addSpan(BackgroundColorSpan(color))

    /**
     * isDp 为 true 时 size 为 dp, 否则为 px
     */
    @JvmOverloads
    fun setFontSize(size: Int, isDp: Boolean = false): SpanUtils = addSpan(AbsoluteSizeSpan(size, isDp))

    fun setBold(): SpanUtils = addSpan(StyleSpan(Typeface.BOLD))

    fun setStrikethrough(): SpanUtils = addSpan(StrikethroughSpan())

    fun setUnderline(): SpanUtils = addSpan(UnderlineSpan())

    /** 链接样式: 蓝色加下划线 */
    fun setLinkStyle(): SpanUtils = setForegroundColor(0xFF1E88E5.toInt()).setUnderline()

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils = addSpan(clickSpan)

    fun setAlign(align: Layout.Alignment): SpanUtils = addSpan(AlignmentSpan.Standard(align))

    /**
     * Returns the live builder; appending after create keeps changing the same object.
     */
    fun create(): SpannableStringBuilder {
        flush()
        return builder
    }

    private fun addSpan(span: Any): SpanUtils {
        spans.add(span)
        return this
    }

    private fun flush() {
        val start = builder.length
        val drawable = image
        if (drawable != null) {
            if (drawable.bounds.isEmpty) drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Placeholder characters that the ImageSpan draws over.
            builder.append("<img>")
            val verticalAlign = when (imageAlign) {
                ALIGN_BASELINE -> ImageSpan.ALIGN_BASELINE
                // Centre alignment exists only from Android Q; older systems use the baseline
                // instead.
                ALIGN_CENTER -> if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) ImageSpan.ALIGN_CENTER else ImageSpan.ALIGN_BASELINE
                else -> ImageSpan.ALIGN_BOTTOM
            }
            builder.setSpan(ImageSpan(drawable, verticalAlign), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            builder.append(text)
        }
        val end = builder.length
        // An empty segment gets no spans, so spans queued before the first append are dropped:
        // setBold().append("a") leaves "a" plain.
        if (end > start) {
            for (span in spans) builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = ""
        image = null
        imageAlign = ALIGN_BOTTOM
        spans.clear()
    }
}
