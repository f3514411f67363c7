/*
 * Saves edits to a product by serialising the whole ProductEditBean with Gson and posting it. The
 * view hears onPublishSuccess only on a zero result code, while the server message is toasted for
 * any reply.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductEditBean
import com.lorvovo.hsehome.mvp.callback.ProductEditView
import com.lorvovo.hsehome.toast.showToast

class ProductEditPresenter(context: Context) : BasePresenter<ProductEditView>(context) {

    var price = 0.0
    var priceUnitNum = 0

    fun updateProduct(productBean: ProductEditBean) {

        val stringfy = Gson().toJson(productBean)

        RetrofitApis.updateProduct(stringfy, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                // A non-zero code triggers no view callback, so the toast is the only feedback.
                if (result.codeIsZero()) {
                    view?.onPublishSuccess()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
