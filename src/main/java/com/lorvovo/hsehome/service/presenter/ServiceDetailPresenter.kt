/*
 * Presenter contract for ServiceDetailFragment offering two loads: one keyed by a tag string and
 * one taking no arguments.
 */
package com.lorvovo.hsehome.service.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ServiceDetailPresenter(context: Context):BasePresenter<ServiceDetailFragment>(context){
    abstract fun loadByTag(tag:String)
    abstract fun loadDetail()
}
