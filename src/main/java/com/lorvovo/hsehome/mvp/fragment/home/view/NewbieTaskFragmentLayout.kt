/*
 * Returns the newbie task fragment layout resource id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import com.lorvovo.hsehome.R

internal object NewbieTaskFragmentLayout : () -> Int {
    override fun invoke() = R.layout.fragment_home_newbie_task
}
