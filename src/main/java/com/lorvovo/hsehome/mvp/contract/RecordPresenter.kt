/*
 * Presenter contract for RecordView: submitRecord takes integer ids, a map of Int keys to untyped
 * value lists and a remark string, while loadRecord takes a course id.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class RecordPresenter(context: Context): BasePresenter<RecordView>(context) {

    abstract fun submitRecord(projectId: Int, questionId: Int, validTest: HashMap<Int, ArrayList<Any>>, qtl: Int, remarkItem: String)

    abstract fun loadRecord(courseId: String)
}
