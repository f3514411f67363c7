/*
 * Abstract back-navigable fragment driven by InformPresenter that shows one ApplyInformBean or an
 * empty state.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean

/**
 * 咨询详情
 */
abstract class InformDetailView :MvpBackFragment<InformDetailView,InformPresenter>(){

    abstract fun showInformEmpty()
    abstract fun showInformDetail(detail: ApplyInformBean)
}
