/*
 * Supplies the trouble screen's layout resource id when invoked as a function.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import com.lorvovo.hsehome.R

class TroubleFragmentLayout: () -> Int{
    override fun invoke() = R.layout.fragment_trouble
}
