/*
 * Loads a page of new products ordered by mHdSort and passes them to the view from
 * ProductPresenter. The paging integers are turned into strings, and mHdSort is forwarded as
 * given.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.list.contract.ProductPresenter
import com.lorvovo.hsehome.toast.showToast

class NewProductPresenter(context: Context) : ProductPresenter(context) {
    override fun loadProducts(
        isRefresh: Boolean,
        mHdSort: String,
        page: Int,
        perPage: Int
    ) {
        RetrofitApis.getHomeNewProduct(
            page.toString(),
            perPage.toString(),
            mHdSort,
            object : MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>(
                contextRef?.get(),
                !isRefresh
            ) {

                override fun error(e: Throwable) {
                    Logger.e(e)
                    // On error the exception is logged and only setLoading is called.
                    view?.setLoading(isRefresh)
                }

                override fun next(result: BaseResult<BaseResultItems<List<ProductItemBean>>>) {
                    if (result.codeIsZero()) {
                        view?.onProductsLoaded(isRefresh, result.data)
                    } else {
                        // For a nonzero code, setLoading runs before the server message toast,
                        // which is the reverse order from the news and course presenters.
                        view?.setLoading(isRefresh)
                        showToast(result.message)
                    }
                }
            })
    }
}
