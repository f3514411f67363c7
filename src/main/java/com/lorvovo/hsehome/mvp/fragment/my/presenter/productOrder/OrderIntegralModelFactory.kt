/*
 * Each invocation builds a new ProductFilterView from the stored context, so this no-argument
 * function works as a factory.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.law.ProductFilterView

class OrderIntegralModelFactory constructor (private val context : Context): ()-> ProductFilterView{

    override fun invoke(): ProductFilterView {
        return ProductFilterView(context)


    }




}
