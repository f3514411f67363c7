/*
 * Handles a user's own products: deleting one after a confirmation dialog, fetching one product's
 * detail, and paging through released products, all reported to ProductView. Deletion sends its
 * request only once the user confirms in CommomDialog. The list position is carried through so the
 * view can act on that row on success. The released-products request targets either the personal
 * user or the company, depending on UserUtils.isPersonalMode(), and reads the id from the stored
 * session.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean
import com.lorvovo.hsehome.presenter.page.ServicePresenter
import com.lorvovo.hsehome.presenter.view.ProductView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.view.CommomDialog

class MyProductPresenter(context: Context) : BasePresenter<ProductView>(context) {

    private val mModel by lazy { ServicePresenter(context) }

    /**
     * 删除商品
     */
    fun deleteProduct(id: String, position: Int){

        val dialog = CommomDialog(contextRef?.get(), contextRef?.get()?.getString(R.string.are_you_sure_delete)) { d, confirm ->
            if (confirm) {
                // Reached only when the dialog's confirm flag is true; declining makes no network
                // call and leaves the list unchanged.
                val observer = object : MyObserver<BaseResult<Any>>(contextRef?.get()) {

                    override fun next(result: BaseResult<Any>) {
                        if (result.codeIsZero()) {
                            view?.showProductStatus(position)
                        }
                        // The server message is toasted on success and failure alike, so a
                        // successful delete also shows the server's text.
                        showToast(result.message)
                    }

                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }
                }
                RetrofitApis.deleteProduct(id, observer)
            }
        }
        dialog.show()
    }

    /**
     * 查询商品信息
     */
    fun loadProductDetail(id: String){

        val observer = object : MyObserver<BaseResult<ProductNewBean>>(contextRef?.get()) {

            override fun next(result: BaseResult<ProductNewBean>) {
                if (result.codeIsZero()) {
                    view?.showProductDetail(result.data!!.documentData!!)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        }
        // Every detail request sends the same fixed arguments "0", "new" and "0"; only id varies
        // between calls.
        RetrofitApis.productDetails(id, "0", "new", "0", observer)
    }

    /**
     * 加载已经发布的商品列表
     */
    fun loadReleasedProducts(refresh: Boolean, mUid: String, page: String, perPage: String, showLoading: Boolean){

        // The dialog shows only when both showLoading and refresh are false.
        val showDialog = !showLoading && !refresh
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>(contextRef?.get(), showDialog) {

            override fun next(result: BaseResult<BaseResultItems<List<ProductItemBean>>>) {
                if (result.codeIsZero()) {
                    view?.showProductList(refresh, result.data)
                } else {
                    view?.setProductLoading(refresh)
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.setProductLoading(refresh)
            }
        }

        // Personal mode sends type "user" with the session's huid; otherwise it sends type
        // "company" with companyId converted to a string. If the session, huid or companyInfo is
        // null, the let block is skipped. No request is sent, and neither showProductList nor
        // setProductLoading is called.
        if (UserUtils.isPersonalMode()){
            UserUtils.getSessionInfo()?.tokenInfo?.huid?.let {
                RetrofitApis.releasedProduct("user", it, page, perPage, observer)
            }
        } else {

            UserUtils.getSessionInfo()?.companyInfo?.let {
                RetrofitApis.releasedProduct("company", it.companyId.toString(), page, perPage, observer)
            }
        }
    }

}
