/*
 * Function object that forwards its call to the fragment's switchRvCurrent.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

internal class SafetyTimeFragmentSwitchRvRunnable(private val receiver: CourseStudyTimeFragment):() -> Unit {
  // switchRvCurrent never returns normally
  override fun invoke(): Unit = receiver.switchRvCurrent()
}
