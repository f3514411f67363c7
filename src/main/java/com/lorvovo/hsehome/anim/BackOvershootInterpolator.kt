package com.lorvovo.hsehome.anim

import android.view.animation.Interpolator

/**
 * Written from its callers (the popups' show animations): eases out past the end value and settles
 * back onto it ("back" easing with the usual tension of 1.70158).
 */
class BackOvershootInterpolator : Interpolator {
    private val tension = 1.70158f

    override fun getInterpolation(input: Float): Float {
        val t = input - 1f
        return t * t * ((tension + 1f) * t + tension) + 1f
    }
}
