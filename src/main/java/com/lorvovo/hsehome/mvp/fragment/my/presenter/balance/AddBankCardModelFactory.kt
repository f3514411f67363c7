/*
 * Builds a fresh AddBankCardModel from the stored Context each time the factory is invoked as a
 * no-argument function.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lorvovo.hsehome.module.fragment.my.model.balance.AddBankCardModel

internal class AddBankCardModelFactory : () -> AddBankCardModel {
    private val context: Context
    constructor(context: Context) {
        this.context = context
    }

    override fun invoke(): AddBankCardModel = AddBankCardModel(context)
}
