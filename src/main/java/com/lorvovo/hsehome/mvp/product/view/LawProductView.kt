/*
 * Declares what a law-and-standard detail screen shows: the detail as a multi-type item list plus
 * its bean, loading and message feedback, and the results of download, collect, like and share
 * actions.
 */
package com.lorvovo.hsehome.mvp.product.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean

/**
 * 法令标准信息
 */
interface LawProductView {
    fun hideLoading()
    fun showMessage(message: String)
    fun showLawDetail(items: MutableList<MultiItemEntity>, detail: LawDetailBean)

    fun showDownloadResult(data: MyDownloadFileBean, kind: String)

    fun showCollectResult(data: CollectBean)

    fun showLikeResult(data: LikeProductBean)

    fun showShareResult(typeName: String, content: String)
}
