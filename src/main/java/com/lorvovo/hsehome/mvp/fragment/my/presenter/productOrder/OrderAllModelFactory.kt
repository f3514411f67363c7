/*
 * Each invocation builds a new LawListView from the stored context, so this no-argument function
 * works as a factory.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.law.LawListView

class OrderAllModelFactory(private val context: Context) : () -> LawListView{
    override fun invoke(): LawListView {
        return LawListView(context)
    }
}
