package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpMainFragment

/**
 * Uses Any as its presenter type, so it declares no presenter contract.
 */
abstract class EmptyView : MvpMainFragment<EmptyView, Any>() {
}
