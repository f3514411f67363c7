/*
 * View contract receiving each uploaded file's result with its path, then a completion signal.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult

interface PostResultView {

    fun onFileUploaded(result: PostFileResult, path: String)

    fun onComplete()
}
