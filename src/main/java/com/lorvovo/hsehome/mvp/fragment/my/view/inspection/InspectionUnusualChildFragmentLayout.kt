/*
 * Gives the unusual-inspection child list layout id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import com.lorvovo.hsehome.R

internal object InspectionUnusualChildFragmentLayout : () -> Int {
  override fun invoke(): Int = R.layout.`fragment_unusual_child_list`
}
