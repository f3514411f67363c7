/*
 * Abstract fragment base for verification records, paired with VerifyRecordPresenter. Subclasses
 * must implement both showing the record list and showing a single VerifyRecordBean. When the view
 * is destroyed, the superclass teardown runs before releaseViews.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean

abstract class VerifyRecordView: MvpBackFragment<VerifyRecordView , VerifyRecordPresenter>(){
    // View cache, cleared when the view is destroyed
    private var cache: HashMap<*, *>? = null

    /**
     * Takes no data, so the implementer must obtain the list itself.
     */
    abstract fun showRecordList()

    abstract fun showRecord(record : VerifyRecordBean)

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun releaseViews() {
        cache?.clear()
    }
}
