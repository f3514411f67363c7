/*
 * Declares the display callbacks for a comment thread: pages of child comments, comment like and
 * focus-status results, a single child comment, the comment count, an empty state and the parent
 * comment.
 */
package com.lorvovo.hsehome.mvp.product.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean

interface CommentContract {
    fun showChildComments(refresh: Boolean, items: BaseResultItems<List<ProductCommentChildBean>>)
    fun showCommentLikeResult(resultBean: ProductCommentLikeResultBean)
    fun showFocusResult(resultBean: UpdateFocusStatusResult)
    fun setCommentLoadMore(loadMore: Boolean)
    fun showChildComment(childBean: ProductCommentChildBean)
    fun updateCommentCount(count: Int)
    fun showCommentEmpty()
    /**
     * The parent comment may arrive as null, so an implementer must handle that case as well as a
     * filled bean.
     */
    fun showComment(bean: ProductCommentBean?)
}
