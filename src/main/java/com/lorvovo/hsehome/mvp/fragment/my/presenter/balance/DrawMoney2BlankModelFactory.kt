/*
 * Builds a new DrawMoney2BlankModel from the stored Context on every invocation, acting as a
 * no-argument function that supplies the model.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lorvovo.hsehome.module.fragment.my.model.balance.DrawMoney2BlankModel

internal class DrawMoney2BlankModelFactory : () -> DrawMoney2BlankModel {
    private val context: Context
    constructor(context: Context) {
        this.context = context
    }

    override fun invoke(): DrawMoney2BlankModel = DrawMoney2BlankModel(context)
}
