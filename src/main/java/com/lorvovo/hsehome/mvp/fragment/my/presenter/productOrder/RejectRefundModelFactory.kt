/*
 * Each invocation builds a new ProductRecommendView from the stored context, so this no-argument
 * function works as a factory.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.law.ProductRecommendView

class RejectRefundModelFactory(private val context: Context) : () -> ProductRecommendView{
    override fun invoke(): ProductRecommendView{
        return ProductRecommendView(context)
    }
}
