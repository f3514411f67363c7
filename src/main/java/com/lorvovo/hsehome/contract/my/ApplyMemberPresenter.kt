/*
 * Presenter contract bound to ApplyMemberFragment; subclasses submit an application from a Boolean
 * flag and four string fields.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ApplyMemberPresenter(context: Context) : BasePresenter<ApplyMemberFragment>(context) {

    abstract fun submitApply(isUpload: Boolean, name: String, code: String, email: String, phone: String)
}
