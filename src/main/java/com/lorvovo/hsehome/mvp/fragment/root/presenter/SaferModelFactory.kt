/*
 * Function object that builds a fresh SaferModel from the held context on each invoke call.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import android.content.Context

import com.lorvovo.hsehome.mvp.home.presenter.SaferModel

internal class SaferModelFactory internal constructor(private val context: Context): () -> SaferModel {
    override fun invoke(): SaferModel {
        return SaferModel(context)
    }
}
