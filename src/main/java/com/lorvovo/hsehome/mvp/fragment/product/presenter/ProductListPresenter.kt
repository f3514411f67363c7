/*
 * Loads one page of the product list with optional filters and passes it to the
 * ProductListContract view. loadProductList turns page and perPage into strings and sends the
 * filters in a different order from its own parameters. Success goes to showProductItems with the
 * caller's isRefresh flag. A rejected response resets the view through setRefreshing and toasts
 * the server message, while a thrown error only logs and resets.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.module.product.data.presenter.ProductDataPresenter
import com.lorvovo.hsehome.mvp.product.view.ProductListContract
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.toast.showToast

/**
 * 商品相关网络请求Presenter
 */
class ProductListPresenter(context: Context) : BasePresenter<ProductListContract>(context) {

    init {
        ProductDataPresenter(context)
    }

    /**
     * 获取商品列表
     *
     * @param isRefresh  是否刷新
     * @param keyWords   关键词
     * @param tagId      标签ID
     * @param sort       排序
     * @param regionid   地区id
     * @param cityid     城市id
     * @param page       请求到的页数
     * @param perPage    每页的数据个数
     * @param useLoading 是否显示加载界面
     */
    fun loadProductList(isRefresh: Boolean, keyWords: String?, tagId: String?, sort: String?, regionid: String?, cityid: String?,
                        page: Int, perPage: Int, useLoading: Boolean) {
        // The arguments go in the order region, city, tag, keywords, sort, which is not the
        // parameter order. For example, page 2 and perPage 20 are sent as "2" and "20".
        RetrofitApis.productList(regionid, cityid, tagId, keyWords, sort, page.toString(), perPage.toString(),
                object : MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>(contextRef?.get(), useLoading) {
                    override fun next(result: BaseResult<BaseResultItems<List<ProductItemBean>>>) {
                        if (result.codeIsZero()) {
                            view?.showProductItems(isRefresh, result.data)
                        } else {
                            // On failure setRefreshing gets the same isRefresh flag, so the view
                            // can end whichever refresh or load it started.
                            view?.setRefreshing(isRefresh)
                            showToast(result.message)
                        }
                    }

                    override fun error(e: Throwable) {
                        // Only e.message is logged, and no toast is shown on this path.
                        Logger.e(e.message)
                        view?.setRefreshing(isRefresh)
                    }
                })
    }
}
