package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult

/**
 * Same members as ImageUploadView but a separate type; neither satisfies the other.
 */
interface PostFileView {
    fun onFileUploaded(result: PostFileResult, path: String)

    fun onLoading(loading: Boolean)

    fun onComplete()
}
