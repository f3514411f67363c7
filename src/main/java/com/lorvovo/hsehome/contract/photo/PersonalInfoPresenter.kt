/*
 * Abstract presenter for personal identity verification, bound to PersonalInfoView: it fetches the
 * current info, uploads an ID card image with a flag, and submits an ID number.
 */
package com.lorvovo.hsehome.contract.photo

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class PersonalInfoPresenter(context: Context) : BasePresenter<PersonalInfoView>(context){
    abstract fun fetchVerifyInfo()

    abstract fun uploadIdCard(filePath: String, flag: Boolean)

    abstract fun submitVerifyRecord(idNumber: String)
}
