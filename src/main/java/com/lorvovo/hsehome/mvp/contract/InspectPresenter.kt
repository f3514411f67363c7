/*
 * Presenter contract for InspectView with submit, reset and file-upload operations; submitInspect
 * accepts a null examId and uploadFile a null file string.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class InspectPresenter(context: Context): BasePresenter<InspectView>(context) {

    abstract fun submitInspect(examId: String?, person: String, phone: String, address: String, coured: ArrayList<List<String>>)

    abstract fun resetInspect()

    abstract fun uploadFile(file: String?)
}
