/*
 * Function object that returns the close-self-check layout resource id.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import com.lorvovo.hsehome.R

private object CloseSelfCheckLayout : () -> Int {
    override fun invoke(): Int = R.layout.fragment_close_self_check
}
