/*
 * Gives the default list-without-top-bar layout id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import com.lorvovo.hsehome.R

internal object InspectorChildFragmentLayout : () -> Int {
  override fun invoke(): Int = R.layout.`fragment_default_list_without_topbar`
}
