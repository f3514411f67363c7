/*
 * View contract for file posting: upload success with the server result and local path, a boolean
 * update result, and a failure signal.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult

interface PostFileView {
    fun onUploadSuccess(result: PostFileResult, path: String)

    fun onUpdateResult(success: Boolean)

    fun onUploadFailed()
}
