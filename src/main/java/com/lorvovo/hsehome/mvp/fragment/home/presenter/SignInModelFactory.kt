/*
 * Each invoke yields a fresh SignInModel built from the stored Context, serving as a Function0
 * factory.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.SignInModel

internal class SignInModelFactory(private val context: Context) :
    Function0<SignInModel> {
    override fun invoke(): SignInModel {
        return SignInModel(context)

    }

}
