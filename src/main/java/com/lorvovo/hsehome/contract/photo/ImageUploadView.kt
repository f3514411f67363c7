package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult

/**
 * Same members as PostFileView but a distinct type; not interchangeable.
 */
interface ImageUploadView {
    fun onFileUploaded(result: PostFileResult, path: String)

    fun onLoading(loading: Boolean)

    fun onComplete()
}
