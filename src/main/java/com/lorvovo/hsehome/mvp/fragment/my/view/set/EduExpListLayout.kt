/*
 * Supplies the education-experience list layout resource id through a no-argument function object.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import com.lorvovo.hsehome.R

internal object EduExpListLayout : () -> Int {

    override fun invoke(): Int {
        return R.layout.fragment_set_edu_exp_list
    }
}
