package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.base.mvp.MvpMainFragment

/**
 * Takes any presenter of this view; it declares no presenter contract.
 */
abstract class EmptyView : MvpMainFragment<EmptyView, BasePresenter<EmptyView>>() {
}
