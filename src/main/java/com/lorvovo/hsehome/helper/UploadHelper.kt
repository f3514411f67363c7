/*
 * Uploads one local file as an OkUpload task, either straight to the app's own endpoint or to a
 * storage host whose signed form fields come from a token request. upload stores the file, comment
 * and listener in fields that the later asynchronous steps read, then picks the route from the
 * session's uploadMode, the watermark template and useToken. On the token route,
 * requestUploadToken fetches the fields, buildPostRequest turns them into a multipart POST and
 * enqueueUpload saves and optionally starts the task. The direct route builds its request inline
 * and joins at enqueueUpload. The fields hold only the latest call's values.
 */
package com.lorvovo.hsehome.helper

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.PostRequest
import com.lzy.okserver.OkUpload
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.AliyunPostFileResult
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.okgo.convert.JsonConvert
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import java.io.File
import java.lang.reflect.Type

class UploadHelper {
    companion object {
        /**
         * Shared by every instance, these stay empty until a token reply succeeds, and each such
         * reply overwrites them after its task is queued.
         */
        var queryId = ""

        var tpsType = ""
    }

    private var requestListener: RequestListener? = null

    private var context: Context? = null
    private var filePath = ""
    private var fileComment = ""
    private var listener: UploadListener<BaseResult<PostFileResult>>? = null
    private var start = true
    /**
     * The TypeToken subclass keeps the generic argument BaseResult<PostFileResult> past erasure,
     * so JsonConvert can parse replies into that full type.
     */
    private val resultType: Type = UploadResultTypeToken().type

    private class UploadResultTypeToken : TypeToken<BaseResult<PostFileResult>?>()

    /**
     * Fills the form for result.host according to tpsType. "oss" sends dir as the key, plus the
     * status, callback and meta params. "obs" sends objectKey with the policy, access id and
     * signature. Both attach the file at filePath.
     */
    private fun buildPostRequest(result: AliyunPostFileResult): PostRequest<BaseResult<PostFileResult>> {
        val request = OkGo.post<BaseResult<PostFileResult>>(result.host)

        when (result.tpsType) {
            "oss" ->
                request.params("key", result.dir)
            .params("policy", result.policy)
                .params("OSSAccessKeyId", result.accessid)
                .params("success_action_status", "200")
                .params("callback", result.callback)
                .params("signature", result.signature)
                .params("x:oss-meta-params", result.params)
                .params("file", File(filePath))
                .converter(JsonConvert(resultType))
            "obs" -> {
                request.params("key", result.objectKey)
                .params("policy", result.policy)
                    .params("OSSAccessKeyId", result.accessid)
                    .params("signature", result.signature)
                    .params("file", File(filePath))
                    .converter(JsonConvert(resultType))
            }
        }

        /**
         * The listener gets the request before it is saved and queued, so it can still change it.
         */
        requestListener?.onRequestCreated(request)

        return request
    }

    private fun requestUploadToken() {
        // A reply whose code is not zero is dropped here: no task is saved and the listener gets
        // no call.
        RetrofitApis.getTmpUrl(filePath,fileComment, object : MyObserver<BaseResult<AliyunPostFileResult>>(context, false){
            override fun next(result: BaseResult<AliyunPostFileResult>) {
                if (result.codeIsZero()) {
                    enqueueUpload(buildPostRequest(result.data))
                    UploadHelper.queryId = result.data.queryId
                    UploadHelper.tpsType = result.data.tpsType
                }
            }

            // Tags the error Progress with the file path, which is also the OkUpload task tag, so
            // the listener can handle a failed token request like a failed upload.
            override fun error(e: Throwable) {
                val progress = Progress()
                progress.tag = filePath
                progress.status = Progress.ERROR
                progress.exception = e
                listener?.onError(progress)
            }
        })
    }

    /**
     * The task is tagged by file path, so uploading the same path again addresses the same
     * OkUpload task. It is saved before the start flag is checked, so with start false it exists
     * but is not run. A listener is registered only when one was passed.
     */
    private fun enqueueUpload(request: PostRequest<BaseResult<PostFileResult>>) {
        val task = OkUpload.request(filePath, request)
                .priority(100)
                .save()
        if (!start) return
        if (listener == null) {
            task?.start()
        } else {
            task?.start()?.register(listener)
        }
    }

    @JvmOverloads
    fun upload(context: Context?, filePath: String, fileComment: String, listener: UploadListener<BaseResult<PostFileResult>>? = null, waterTpl: String? = null, useToken: Boolean? = null, start: Boolean = true) {
        // start = false only saves the task, for a caller that starts the saved tasks itself.
        this.start = start
        // An empty path returns after only the start flag is stored, and no listener is called.
        if (filePath.isEmpty()) {
            return
        }
        this.context = context
        this.filePath = filePath
        this.fileComment = fileComment
        this.listener = listener

        Logger.d("上传照片，照片地址为" + filePath)
        // Uploads go through OkGo's client, which carries the session headers (x-token...) only once OkGoUtils set it up.
        if (!OkGoUtils.mOkGoUtilsHadInited) OkGoUtils.initOkGo()

        val sessionInfo = UserUtils.getSessionInfo()
        // Safe calls turn a missing session into null, which is not "1" and so does not by itself
        // select the direct route. For example, uploadMode "0" with no template and useToken null
        // takes the token route. uploadMode "1", any template or useToken false posts directly.
        val uploadMode = sessionInfo?.other?.uploadMode
        // 上传模式不是 1、没有水印模板且未明确禁用时，先获取临时上传凭证
        if (uploadMode != "1" && waterTpl.isNullOrEmpty() && useToken != false) {
            requestUploadToken()
        } else {
            // The direct route posts to the app's own endpoint and sends water_tpl as given.
            val request = OkGo.post<BaseResult<PostFileResult>>(Urls.BASE_API_HOST + "/v1/upload/file")
                    .params("file_comment", fileComment)
                    .params("file", File(filePath))
                    .params("water_tpl", waterTpl)
                    .converter(JsonConvert(resultType))


            requestListener?.onRequestCreated(request)

            enqueueUpload(request)
        }

    }

    /**
     * Called with each request built on either route before it is queued.
     */
    interface RequestListener {
        fun onRequestCreated(request: PostRequest<BaseResult<PostFileResult>>)
    }
}
