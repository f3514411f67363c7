/*
 * Returns the my-prize fragment layout resource id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import com.lorvovo.hsehome.R

internal object MyPrizeFragmentLayout : () -> Int {
    override fun invoke() = R.layout.fragment_home_my_prize
}
