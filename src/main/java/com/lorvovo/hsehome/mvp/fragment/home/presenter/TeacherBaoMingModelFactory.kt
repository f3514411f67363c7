/*
 * Serves as a Function0 factory that returns a new TeacherBaoMingModel, bound to the Context
 * captured at construction, per invoke.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.TeacherBaoMingModel

internal class TeacherBaoMingModelFactory(private val context: Context) :
    Function0<TeacherBaoMingModel> {
    override fun invoke(): TeacherBaoMingModel {
        return TeacherBaoMingModel(context)

    }

}
