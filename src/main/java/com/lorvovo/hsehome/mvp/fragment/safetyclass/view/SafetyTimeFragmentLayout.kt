/*
 * Function object returning the course study time layout resource.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.R

internal object SafetyTimeFragmentLayout : () -> Int {
  override fun invoke() = R.layout.fragment_course_study_time
}
