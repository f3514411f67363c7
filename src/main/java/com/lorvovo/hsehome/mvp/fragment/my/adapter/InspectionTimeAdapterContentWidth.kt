/*
 * Gives the content width as the screen width minus two 20dp margins, worked out again on each
 * call.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.ScreenUtils
import kotlin.jvm.internal.Lambda

internal object InspectionTimeAdapterContentWidth : Lambda<Int>(0), () -> Int {

    /**
     * If the screen width is 1080 and dpToPxInt(20f) returns 60, the result is 1080 - 120 = 960.
     */
    override fun invoke(): Int = ScreenUtils.getScreenWidth() - dpToPxInt(20f) * 2
}
