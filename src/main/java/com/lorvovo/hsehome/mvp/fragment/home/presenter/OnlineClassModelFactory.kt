/*
 * Creates a new OnlineClassModel from the captured Context each time this Function0 factory is
 * invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.OnlineClassModel

internal class OnlineClassModelFactory(private val context: Context) :
    Function0<OnlineClassModel> {
    override fun invoke(): OnlineClassModel {
        return OnlineClassModel(context)

    }

}
