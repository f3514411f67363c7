/*
 * Function object that calls pop on the given CourseStudyTimeFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

internal class SafetyTimeFragmentInitView(private val receiver: CourseStudyTimeFragment):() -> Unit {
  override fun invoke() {
    receiver.pop()
  }
}
