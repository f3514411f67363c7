/*
 * Each invocation builds a new LawSearchView from the stored context, so this no-argument function
 * works as a factory.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.law.LawSearchView

class OrderFreeModelFactory constructor(private val context: Context) : () -> LawSearchView{
    override fun invoke(): LawSearchView {
        return LawSearchView(context)
    }
}
