/*
 * Decides whether a chosen file may be uploaded as new. A file whose size is above 100 × 1024 ×
 * 1024 (104,857,600) is accepted without a check; a smaller file is SHA-1 hashed and looked up on
 * the server. If no match exists, the view gets onFileChecked with true and an empty FileInfo. If
 * related entries are found, it gets false with the server's FileInfo.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.callback.FileCheckView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileHasher
import java.io.File

class FileCheckPresenter(context: Context): BasePresenter<FileCheckView>(context) {

    fun checkFile(selFilePath: String, size: Float) {
        if (size > 100 * 1024 * 1024) {//大于100M
            view?.onFileChecked(true, selFilePath, FileInfo())
        } else {//不超过100M （传服务器比较文件哈希）
            // The hash is computed on the calling thread before the request starts.
            val sha1 = FileHasher().sha1(File(selFilePath))
            Logger.d(sha1)
            RetrofitApis.getInfoByHash(sha1, object : MyObserver<BaseResult<FileInfo>>(contextRef?.get()) {
                override fun next(result: BaseResult<FileInfo>) {
                    // Code "0" with a non-empty relationList means matches exist, and code
                    // "NH20098" is handled like no match. Any other code only toasts, so
                    // onFileChecked is not called.
                    when (result.code) {
                        "0" -> {
                            if (result.data.relationList.isEmpty()) {
                                view?.onFileChecked(true, selFilePath, FileInfo())
                            } else {
                                view?.onFileChecked(false, selFilePath, result.data)
                            }
                        }
                        "NH20098" -> {
                            view?.onFileChecked(true, selFilePath, FileInfo())
                        }
                        else -> showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }

            })
        }
    }

}
