/*
 * Declares the display callbacks for a product screen. They cover load state (empty, error, no
 * more, loading, refresh done), comments and their count, sort tabs and the product item list, and
 * the results of download, collect, like, share, reward, comment-like and focus actions. Several
 * results arrive with a list position or user id next to the server bean, which tells the
 * implementer which entry the result belongs to.
 */
package com.lorvovo.hsehome.mvp.product.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean

/**
 * 产品
 *
 */
interface ProductContract {

    fun showEmptyView()
    fun showLoadError()
    fun showNoMore()
    fun hideLoading()
    fun onRefreshDone()

    fun showPageIndex(pageIndex: Int)

    fun updateCommentCount(commentCount: Int)

    fun showCmmentEmptyView()

    fun showComments(comments: List<ProductCommentBean>)

    fun showSortList(sortList: List<ProductSortBean>)

    fun showEmptyProducts()

    /**
     * Delivers the adapter items and the product bean in one call, so the implementer receives
     * both together.
     */
    fun showProductList(
        items: List<MultiItemEntity>,
        productBean: ProductNewBean
    )

    fun showTabSelected(pagination: Int)

    fun showMessage(message: String)

    fun showDownloadResult(data: MyDownloadFileBean, kind: String)

    fun showCollectResult(data: CollectBean)

    fun showLikeResult(data: LikeProductBean)

    fun showShareResult(typeName: String, content: String)

    /**
     * The notice text is nullable, so the implementer must handle a missing notice.
     */
    fun showNotice(notice: String?)

    /**
     * Along with the server bean, the reward result carries the row position and the reward string
     * that was sent.
     */
    fun showRewardResult(body: RewardBean, pos: Int, reward: String)
    fun updateItemState(position: Int, state: Boolean)
    fun showCommentLikeResult(body: ProductCommentLikeResultBean, position: Int)
    /**
     * Unlike the other per-item results, the focus update is keyed by user id rather than by list
     * position.
     */
    fun showFocusUpdate(userId: String, data: UpdateFocusStatusResult)

    /** Ends a failed load-more of the comment list. */
    fun hideRefresh()

}
