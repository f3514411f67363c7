package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise

/**
 * Declares the upload callbacks itself rather than extending PostFileView.
 */
interface EnterpriseVerifyView {

    fun showEnterprise(enterprise: VerifyEnterprise)

    fun onFileUploaded(result: PostFileResult, path: String)

    fun onLoading(loading: Boolean)

    fun onComplete()
}
