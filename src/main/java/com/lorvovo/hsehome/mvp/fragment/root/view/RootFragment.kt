/*
 * Back-navigable MVP fragment bound to RecommendUserView, whose createPresenter throws
 * AbstractMethodError, so any call to it fails at runtime.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.fragment.root.view.RecommendUserView
import com.lorvovo.hsehome.mvp.fragment.root.presenter.RecommendUserPresenter

class RootFragment : MvpBackFragment<RecommendUserView, RecommendUserPresenter>(), RecommendUserView {

    // This screen provides no presenter
    override fun createPresenter(): RecommendUserPresenter {
        throw AbstractMethodError()
    }
}
