/*
 * Supplies the safety class layout resource id as a function.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.R

internal object SafetyClassFragmentLayout : () -> Int {
  override fun invoke() = R.layout.fragment_safety_class_safety_class
}
