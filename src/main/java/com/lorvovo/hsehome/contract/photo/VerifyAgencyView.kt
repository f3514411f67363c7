/*
 * View contract for agency verification: it shows the VerifyAgency data, receives each uploaded
 * file's result and path, toggles loading, and signals completion.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyAgency

interface VerifyAgencyView {

    fun onFileUploaded(result : PostFileResult, path : String)

    fun showAgency(agency: VerifyAgency)

    fun onLoading(loading : Boolean)

    fun onComplete()
}
