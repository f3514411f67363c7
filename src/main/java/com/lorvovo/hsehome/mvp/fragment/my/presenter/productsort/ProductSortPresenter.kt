/*
 * Manages product sorts for a ProductSortView: listing, creating, deleting, assigning and renaming
 * them through RetrofitApis. Every request uses a MyObserver with showProgress set to true. Each
 * next callback follows the same rule: a zero code triggers one view callback, and any other code
 * only shows the server message. The error callbacks are empty, so a transport failure produces
 * neither a view update nor a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productsort

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.presenter.view.product.ProductSortView
import com.lorvovo.hsehome.toast.showMessageToast

class ProductSortPresenter(context: Context) : BasePresenter<ProductSortView>(context) {

    fun loadProductSortList() {

        // Only the items list of the paged wrapper reaches the view; the total count is dropped.
        RetrofitApis.getProductSortList("0",object : MyObserver<BaseResult<BaseResultItems<List<ProductSortBean>>>>(contextRef?.get(),true){
            override fun next(result: BaseResult<BaseResultItems<List<ProductSortBean>>>) {
                if (result.codeIsZero()){
                    view?.showProductSorts(result.data.items)
                }else{
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {}

        })
    }

    /**
     * On success the view receives the ProductSortBean the server returns, not one built from
     * hcTitle.
     */
    fun createProductSort(hcTitle:String){

        RetrofitApis.createProductSort(hcTitle,object : MyObserver<BaseResult<ProductSortBean>>(contextRef?.get(),true){
            override fun next(result: BaseResult<ProductSortBean>) {
                if (result.codeIsZero()){
                    view?.showSort(result.data)
                }else{
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {}

        })
    }

    /**
     * position is not sent to the server; it is carried into the callback and handed to
     * showSortIndex after a successful delete.
     */
    fun deleteProductSort(hcId: String, position: Int) {

        RetrofitApis.deleteProductSort(hcId, object : MyObserver<BaseResult<Any>>(contextRef?.get(),true){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    view?.showSortIndex(position)
                }else{
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {}

        })
    }

    /**
     * Success is reported only through showSortEmpty; nothing from the response body is read.
     */
    fun setProductSort(hcId: String, sid: String) {

        RetrofitApis.setProductSort(hcId,sid,object : MyObserver<BaseResult<Any>>(contextRef?.get(),true){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    view?.showSortEmpty()
                }else{
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {}

        })
    }

    /**
     * The view is updated with the local hcTitle and position rather than with data from the
     * response, and only after a zero code.
     */
    fun updateProductSort(hcId: String, hcTitle: String, position: Int) {

        RetrofitApis.updateProductSort(hcId,hcTitle,object : MyObserver<BaseResult<Any>>(contextRef?.get(),true){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    view?.showSortName(position, hcTitle)
                }else{
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {}

        })
    }

}
