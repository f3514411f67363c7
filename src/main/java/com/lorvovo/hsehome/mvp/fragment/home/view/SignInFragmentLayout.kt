/*
 * Supplies the sign-in layout resource id as a no-argument function.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import com.lorvovo.hsehome.R

internal object SignInFragmentLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.fragment_home_sign_in
    }
}
