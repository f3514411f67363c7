/*
 * Abstract presenter for verification records, bound to VerifyRecordView; each call loads one page
 * of records by page number.
 */
package com.lorvovo.hsehome.contract.photo

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class VerifyRecordPresenter (context: Context) : BasePresenter<VerifyRecordView>(context){
    abstract fun loadRecords(page : Int)
}
