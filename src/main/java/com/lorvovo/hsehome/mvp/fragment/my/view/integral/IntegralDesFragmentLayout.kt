/*
 * Acts as a no-argument function that returns the fragment_integral_des layout resource id each
 * time it is invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.integral

import com.lorvovo.hsehome.R

/**
 * ================================================
 *
 * 积分说明
 *
 * ================================================
 */
internal object IntegralDesFragmentLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.fragment_integral_des
    }
}
