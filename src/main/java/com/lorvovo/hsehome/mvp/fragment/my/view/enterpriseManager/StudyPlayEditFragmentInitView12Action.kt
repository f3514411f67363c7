package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

internal object StudyPlayEditFragmentInitView12Action : () -> Unit {
  override fun invoke() {
    // 无操作
  }
}
