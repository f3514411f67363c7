/*
 * Returns the layout resource id R.layout.fragment_root_safer each time it is invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import com.lorvovo.hsehome.R

object SaferFragmentLayout : () -> Int {

    override fun invoke(): Int = R.layout.fragment_root_safer
}
