/*
 * Returns the lucky draw fragment layout resource id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import com.lorvovo.hsehome.R

internal object LuckyDrawFragmentLayout : () -> Int {
    override fun invoke() = R.layout.fragment_home_lucky_draw
}
