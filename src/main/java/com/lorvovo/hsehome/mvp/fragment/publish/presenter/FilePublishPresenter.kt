/*
 * Runs two server calls for file publishing and reports the results to a PublishProductView.
 * checkDuplicateFile hashes a local file with SHA-1 and asks the server whether that hash is
 * already related to entries. publishProducts sends a batch of HdData as one JSON body. Both go
 * through RetrofitApis with a MyObserver tied to the presenter's context reference. Server codes
 * they do not handle become a toast of the server message.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.HdData
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.callback.PublishProductView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileHasher
import java.io.File

class FilePublishPresenter(context: Context) : BasePresenter<PublishProductView>(context) {


    /**
     * Files larger than 100 × 1024 × 1024 skip hashing and the lookup, and are reported with true
     * and an empty FileInfo. That is the same result given when the server finds no related
     * entries.
     */
    fun checkDuplicateFile(selFilePath: String, fileSize: Float) {
        if (fileSize > 100 * 1024 * 1024) { //大于100m的文件,不检测重复文件
            view?.showDuplicateResult(true, selFilePath, FileInfo())
            return
        }
        // The whole file is hashed synchronously on the calling thread before the request is sent.
        val hashString: String = FileHasher().sha1(File(selFilePath))
        Logger.d(hashString)
        RetrofitApis.getInfoByHash(hashString, object : MyObserver<BaseResult<FileInfo>>(contextRef?.get()) {
            override fun next(t: BaseResult<FileInfo>) {
                // Only a "0" code with a non-empty relationList reports false with the server's
                // FileInfo. "0" with an empty list and "NH20098" both report true with an empty
                // FileInfo.
                when (t.code) {
                    "0" -> {
                        if (t.data.relationList.isEmpty()) {
                            this@FilePublishPresenter.view
                                ?.showDuplicateResult(true, selFilePath, FileInfo())
                        } else {
                            this@FilePublishPresenter.view?.showDuplicateResult(false, selFilePath, t.data)
                        }
                    }
                    "NH20098" -> {
                        this@FilePublishPresenter.view
                            ?.showDuplicateResult(true, selFilePath, FileInfo())
                    }
                    else -> {
                        showToast(t.message)
                    }
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }

    /**
     * The body is a JSON object: hd_datas holds the list serialized by Gson, and
     * has_check_content_protocol is the string "1".
     */
    fun publishProducts(data: List<HdData>) {
        val gson = Gson()
        val map = HashMap<String, Any>()
        map["hd_datas"] = data
        map["has_check_content_protocol"] = "1" //是否已确认内容范围（协议）
        val json = gson.toJson(map)
        RetrofitApis.pubProduct(json, object : MyObserver<BaseResult<ProductPublishResult>>(contextRef?.get()) {
            override fun next(t: BaseResult<ProductPublishResult>) {
                if (t.codeIsZero()) {
                    // Any per-item failure shows only the first failure's msg, and the view is not
                    // notified. The session info is refreshed only on a fully successful publish,
                    // before the view gets the result.
                    if (t.data.fail.size > 0) {
                        showToast(t.data.fail[0].msg)
                    } else {
                        UserUtils.refreshSessionInfo()
                        this@FilePublishPresenter.view?.showPublishResult(t.data)
                    }
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {}

        })
    }
}
