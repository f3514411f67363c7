/*
 * Requests one page of the product list filtered by keyword, region, sort and two ids, and passes
 * the page or a failure to a ProductHomeView.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.module.product.data.presenter.ProductDataPresenter
import com.lorvovo.hsehome.mvp.home.callback.ProductHomeView

class ProductListPresenter(context: Context) : BasePresenter<ProductHomeView>(context) {
    private val mModel = ProductDataPresenter(context)

    fun loadProductList(
        isRefresh: Boolean,
        keyword: String?,
        region: String?,
        sort: String?,
        mIdsetId: String?,
        mClassId: String?,
        pageNum: Int,
        pageSize: Int
    ) {
        // The filters reach productList in a different order from this method's parameters (ids,
        // region, keyword, sort), and page number and size are sent as strings. isRefresh is
        // handed back unchanged on success and on both failure paths so the view can tell which
        // kind of load ended.
        RetrofitApis.productList(mIdsetId, mClassId,region, keyword, sort, "$pageNum", "$pageSize", object: MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>(contextRef?.get(), false){
            override fun error(e: Throwable) {
                Logger.e(e.message)
                view?.onLoadError(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<ProductItemBean>>>) {
                if (result.codeIsZero()){
                    view?.showProductList(isRefresh, result.data)
                }else{
                    view?.onLoadError(isRefresh)
                    showToast(result.message)
                }
            }
        })
    }
}
