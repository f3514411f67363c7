/*
 * Abstract back-navigable company detail fragment, driven by CompanyPresenter, with only an
 * empty-state hook.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment

/**
 * 公司详情
 */
abstract class CompanyDetailView :MvpBackFragment<CompanyDetailView,CompanyPresenter>(){

    abstract fun showCompanyDetailEmpty()
}
