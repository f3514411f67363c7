/*
 * Builds a new DrawMoney2WXModel from the stored Context each time the factory is invoked as a
 * no-argument function.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lorvovo.hsehome.module.fragment.my.model.balance.DrawMoney2WXModel

internal class DrawMoney2WXModelFactory : () -> DrawMoney2WXModel {
    private val context: Context
    constructor(context: Context) {
        this.context = context
    }

    override fun invoke(): DrawMoney2WXModel = DrawMoney2WXModel(this.context)
}
