/*
 * View contract for image uploads: success carries the server result with the local path,
 * product-record updates report a boolean, and errors carry no detail.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult

interface ImageUploadView {
    fun onUploadSuccess(result: PostFileResult, path: String)

    fun onUpdateProductRecords(success: Boolean)

    fun onUploadError()
}
