/*
 * View contract for enterprise verification: it shows the fetched VerifyEnterprise, receives each
 * uploaded file's result with its local path, and reports update success or upload failure.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise

interface EnterpriseVerifyView {

    fun showVerifyEnterprise(enterprise: VerifyEnterprise)

    fun onUploadSuccess(result: PostFileResult, path: String)

    fun onUpdateResult(success: Boolean)

    fun onUploadFailed()
}
