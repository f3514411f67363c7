/*
 * Supplies the fragment_zone layout id through a no-argument function.
 */
package com.lorvovo.hsehome.mvp.fragment.zone

import com.lorvovo.hsehome.R

internal object ZoneFragmentLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.fragment_zone
    }
}
