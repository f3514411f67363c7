package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.text.InputFilter
import android.text.Spanned

/*
 * it is used for limiting price input digits in edit text
 */
object PriceInputFilter: InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // A leading point becomes "0.", so the text still parses as a number.
        if (source == "." && dest.toString().isEmpty()){
            return "0."
        }

        val s = dest.toString().replaceRange(dstart, dend, source?.subSequence(start, end) ?: "")
        if (s.contains(".")){
            val ponitIndex = s.indexOf(".")
            val substring = s.substring(ponitIndex)
            // Input giving a second point, or more than two digits after the point, as in "12.345", is dropped.
            if (s.lastIndexOf(".") != ponitIndex || substring.length > 3){
                return ""
            }
        }

        return null
    }
}
