/*
 * Fetches one enterprise attestation record by id, sending the id as a string. When the result
 * code is zero it shows that record in the view. Otherwise the view falls back to its record list
 * and the server message is toasted.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.contract.photo.VerifyRecordPresenter
import com.lorvovo.hsehome.toast.showToast

class EnterpriseAttestPresenter constructor (context: Context) : VerifyRecordPresenter(context) {

    override fun loadRecords(id: Int) {

        RetrofitApis.attestEnterpriseRecord(id.toString(),
                object : MyObserver<BaseResult<VerifyRecordBean>>(contextRef?.get()) {
                    override fun next(result: BaseResult<VerifyRecordBean>) {
                        if (result.codeIsZero()) {
                            view?.showRecord(result.data)
                        } else {
                            view?.showRecordList()
                            showToast(result.message)
                        }
                    }

                    // Network errors are ignored: the view stays as it was and no toast appears.
                    override fun error(e: Throwable) {
                    }
                })
    }
}
