/*
 * Builds a new LuckyDrawModel from the stored Context on every invoke, acting as a Function0
 * factory.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.LuckyDrawModel

internal class LuckyDrawModelFactory(private val context: Context) :
    Function0<LuckyDrawModel> {
    override fun invoke(): LuckyDrawModel {
        return LuckyDrawModel(context)

    }

}
