/*
 * Stateless function object whose invoke does nothing, for callers needing a callback.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

internal object StudyPlayEditNoOpAction : () -> Unit {
  override fun invoke() {
    // 无操作
  }
}
