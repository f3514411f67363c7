/*
 * Gives the inspection tools screen's layout id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import com.lorvovo.hsehome.R

internal object InspectionToolsFragmentLayout : () -> Int {
  override fun invoke(): Int = R.layout.`fragment_inspection_tools`
}
