/*
 * Each invocation builds a new ProductCommentView from the stored context, so this no-argument
 * function works as a factory.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.law.ProductCommentView

class OrderMoneyModelFactory(private val context: Context) :() ->ProductCommentView{
    override fun invoke(): ProductCommentView {
        return ProductCommentView(context)
    }
}
