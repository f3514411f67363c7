/*
 * Acts as a Function0 factory, creating a new NewbieTaskModel from the captured Context per
 * invoke.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.NewbieTaskModel

internal class NewbieTaskModelFactory(private val context: Context) :
    Function0<NewbieTaskModel> {
    override fun invoke(): NewbieTaskModel {
        return NewbieTaskModel(context)

    }

}
