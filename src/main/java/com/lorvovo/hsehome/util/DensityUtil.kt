package com.lorvovo.hsehome.util

import android.content.Context

/**
 * Unit conversions by the display's density.
 */
object DensityUtil {

    /**
     * Scaled pixels to pixels, rounded: 11sp at a scaled density of 3 gives 33.
     */
    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int {
        return (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }
}
