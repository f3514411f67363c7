/*
 * Abstract MVP fragment paired with ServiceDetailPresenter, which subclasses implement to display
 * one ServiceBean and a loading state.
 */
package com.lorvovo.hsehome.service.presenter

import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBean

abstract class ServiceDetailFragment: com.lorvovo.hsehome.base.mvp.MvpBackFragment<ServiceDetailFragment, ServiceDetailPresenter>() {
    abstract fun showServiceDetail(service:ServiceBean)
    abstract fun setLoading(isLoading: Boolean)
}
