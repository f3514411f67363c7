package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.R

/**
 * Passes the fragment's content layout as a function value. It always returns
 * fragment_course_study_new.
 */
object LayoutIdProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.fragment_course_study_new
    }

}
