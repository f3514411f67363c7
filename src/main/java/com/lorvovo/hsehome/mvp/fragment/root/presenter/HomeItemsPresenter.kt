/*
 * Fetches the home-page column data and hands it to a HomeItemsView, and clears a stored home
 * update time when the presenter is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.mvp.home.presenter.HomeItemsModel
import com.lorvovo.hsehome.mvp.home.callback.HomeItemsView
import com.lorvovo.hsehome.util.AppHolder

class HomeItemsPresenter( context: Context) : BasePresenter<HomeItemsView>(context) {
    private val mModel = HomeItemsModel(context)

    override fun destroy() {
          // Writes -1 under the home update time key in shared preferences whenever the presenter
          // is torn down.
          SpUtils.putInt(AppHolder.getApp(), "sp_app_home_update_time", -1)
    }

    //加载首页栏目数据
    fun loadNewHomeItems(){
        // A thrown error and a non-zero result code both call disableRefresh, so the view hears of
        // a failed load either way; only a zero code passes the data on.
        RetrofitApis.getNewHomeItems(object : MyObserver<BaseResult<NewHomeItemsBean>>(contextRef?.get(), false){
            override fun error(e: Throwable) {
                view?.disableRefresh()
            }

            override fun next(result: BaseResult<NewHomeItemsBean>) {
                if (result.codeIsZero()){
                    view?.showHomeItems(result.data)
                }else{
                    view?.disableRefresh()
                    showToast(result.message)
                }
            }
        })
    }
}
