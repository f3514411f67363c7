package com.lorvovo.hsehome.util

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import org.xml.sax.XMLReader

/**
 * Html.TagHandler for a custom tag (such as "myfont") that carries color and size (in px)
 * attributes: the enclosed text gets that colour and size. Html hands no attributes to a tag
 * handler, so they are read from the parser's current element.
 */
class FontTagHandler(private val tagName: String) : Html.TagHandler {

    private val starts = ArrayList<Int>()
    private val colors = ArrayList<String?>()
    private val sizes = ArrayList<String?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals(tagName, ignoreCase = true)) return
        if (opening) {
            starts.add(output.length)
            colors.add(attribute(xmlReader, "color"))
            sizes.add(attribute(xmlReader, "size"))
            return
        }
        if (starts.isEmpty()) return
        val last = starts.size - 1
        val start = starts.removeAt(last)
        val color = colors.removeAt(last)
        val size = sizes.removeAt(last)
        val end = output.length
        if (start >= end) return
        color?.let {
            try {
                output.setSpan(ForegroundColorSpan(Color.parseColor(it)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IllegalArgumentException) {
                // an unknown colour leaves the text's own colour
            }
        }
        size?.toIntOrNull()?.let {
            output.setSpan(AbsoluteSizeSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // The parser (TagSoup) keeps the element being opened in theNewElement, its attributes in theAtts.
    private fun attribute(xmlReader: XMLReader, name: String): String? {
        return try {
            val elementField = xmlReader.javaClass.getDeclaredField("theNewElement")
            elementField.isAccessible = true
            val element = elementField.get(xmlReader) ?: return null
            val attsField = element.javaClass.getDeclaredField("theAtts")
            attsField.isAccessible = true
            val atts = attsField.get(element) as? org.xml.sax.Attributes ?: return null
            atts.getValue(name)
        } catch (e: Exception) {
            null
        }
    }
}
