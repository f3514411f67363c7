/*
 * Abstract presenter bound to InformDetailView that loads informs by keyword and one inform's
 * detail by id.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class InformPresenter(context: Context):BasePresenter<InformDetailView>(context){

    abstract fun loadInforms(keyword:String)

    abstract fun loadInformDetail(id:String)

}
