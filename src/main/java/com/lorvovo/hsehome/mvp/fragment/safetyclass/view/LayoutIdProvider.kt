/*
 * Supplies the course study fragment's layout resource id as a function object.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.R

object LayoutIdProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.fragment_course_study
    }
}
