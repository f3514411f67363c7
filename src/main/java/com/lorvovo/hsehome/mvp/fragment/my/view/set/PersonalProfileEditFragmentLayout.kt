/*
 * A function object whose invocation returns the profile edit screen's layout resource id.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import com.lorvovo.hsehome.R

internal object PersonalProfileEditFragmentLayout : () -> Int {

    override fun invoke(): Int {
        return R.layout.fragment_set_personal_profile_edit
    }
}
