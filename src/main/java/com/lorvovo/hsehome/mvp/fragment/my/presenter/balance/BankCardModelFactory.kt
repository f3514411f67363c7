/*
 * Builds a new BankCardModel from the stored Context on every invocation, serving as a no-argument
 * model supplier.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lorvovo.hsehome.module.fragment.my.model.balance.BankCardModel

internal class BankCardModelFactory : () -> BankCardModel {
    private val context: Context
    constructor(context: Context) {
        this.context = context
    }

    override fun invoke(): BankCardModel = BankCardModel(context)
}
