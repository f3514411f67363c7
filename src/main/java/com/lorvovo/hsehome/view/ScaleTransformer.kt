/*
 * Scales ViewPager pages down as they move away from the centre, shrinking width and height
 * linearly with the page offset.
 */
package com.lorvovo.hsehome.view

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager的设置PageTransformer
 */

class ScaleTransformer : ViewPager.PageTransformer {
    private val MIN_SCALE = 0.9f
    private val MIN_ALPHA = 0.7f

    override fun transformPage(page: View, position: Float) {
        // Pages more than one page-width away on either side are pinned at 0.93 wide by 0.9 high.
        // This equals what the linear branches give at position ±1, so the scale does not jump.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.scaleX = MIN_SCALE + 0.03f
            page.scaleY = MIN_SCALE

        } else if (position <= 1) { // [-1,1]

            if (position < 0) {
                // Left of centre the position is negative. For example, at -0.5 the width scales
                // to 0.965 and the height to 0.95.
                val ltAlpha = 0.07f * position + 1
                page.scaleX = ltAlpha
                val ltScalY = 0.1f * position + 1
                page.scaleY = ltScalY
            } else {
                // This mirrors the left side. At 0.5 the width scales to 0.965 and the height to
                // 0.95, and at 0 the page is full size.
                val gtAlpha = 1 - 0.07f * position
                page.scaleX = gtAlpha
                val gtScaleY = 1 - 0.1f * position
                page.scaleY = gtScaleY
            }


        } else if (position > 1) { // (1,+Infinity)
            // This page is way off-screen to the right.
            page.scaleX = MIN_SCALE + 0.03f
            page.scaleY = MIN_SCALE
        }
    }


}
