/*
 * A rounded image view in which every instance gets a corner radius of 5 dp, converted to pixels,
 * at construction.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView
import com.lorvovo.hsehome.toast.dpToPx

class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RoundedImageView(context, attrs, defStyleAttr) {


    init {
        setCornerRadius(dpToPx(5f))
    }
}
