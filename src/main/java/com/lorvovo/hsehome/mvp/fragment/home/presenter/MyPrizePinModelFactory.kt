/*
 * Each invoke returns a fresh MyPrizePinModel built from the Context held since construction, as a
 * Function0.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.MyPrizePinModel

internal class MyPrizePinModelFactory(private val context: Context) :
    Function0<MyPrizePinModel> {
    override fun invoke(): MyPrizePinModel {
        return MyPrizePinModel(context)

    }

}
