/*
 * Gives the inspector screen's layout id when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import com.lorvovo.hsehome.R

internal object InspectorFragmentLayout : () -> Int {
  override fun invoke(): Int = R.layout.`fragment_inspetor`
}
