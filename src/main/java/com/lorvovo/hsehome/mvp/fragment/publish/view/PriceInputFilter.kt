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

        if (dest.toString().contains(".")){
            val ponitIndex = dest.toString().indexOf(".")
            val s = dest.toString()
            val substring = s.substring(ponitIndex)
            // Once there are a point and two digits, as in "12.34", further input is dropped.
            if (substring.length == 3){
                return ""
            }
        }

        return null
    }
}
