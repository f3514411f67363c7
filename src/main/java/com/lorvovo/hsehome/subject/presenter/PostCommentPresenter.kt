/*
 * Publishes a new comment on a special subject page and uploads images for it, reporting to a
 * CommentActionListener. postComment uses Gson to pack its fields into one JSON body before the
 * request. uploadImage goes through UploadHelper and echoes the caller's tag back, so the page can
 * pair each result with its image.
 */
package com.lorvovo.hsehome.subject.presenter

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.subject.listener.CommentActionListener
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
 * 特殊专题页面，发布评论业务模块
 */
class PostCommentPresenter(context: Context) : BasePresenter<CommentActionListener>(context) {

    /**
     * 提交评论内容
     * {"gd_content":评论内容,"gd_module_id":模块ID,
     * "gd_module_type":模块类型,"gd_img_ids":评论图片(非空时)}
     * @param gdContent 评论内容
     * @param gdModuleId 模块ID
     * @param gdModuleType 模块类型
     * @param imgList 评论图片
     */
    fun postComment(gdContent: String, gdModuleId: String, gdModuleType: String, imgList: ArrayList<String>?) {
        val map = HashMap<String, Any?>().apply {
            this["gd_content"] = gdContent
            this["gd_module_id"] = gdModuleId
            this["gd_module_type"] = gdModuleType
            // The image key is added only for a non-empty list. With imgList null or empty, the
            // body holds just gd_content, gd_module_id and gd_module_type.
            if (imgList != null && imgList.isNotEmpty()) this["gd_img_ids"] = imgList
        }
        val request = Gson().toJson(map)
        RetrofitApis.createSubjectComment(request, object : MyObserver<BaseResult<SubjectCommentBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.e(e)
            }

            override fun next(t: BaseResult<SubjectCommentBean>) {
                // A zero code delivers the created comment through onCommentLoaded. Any other code
                // calls onCommentSubmitted with no data, and the server message is toasted in both
                // cases.
                if (t.codeIsZero()) view?.onCommentLoaded(t.data) else view?.onCommentSubmitted()
                showToast(t.message)
            }

        })
    }

    /**
     * 上传图片
     * @param filePath 图片本地路径
     * @param isTopic 这张图片是不是用于发帖
     * @param tag 回传给页面的图片标识
     */
    fun uploadImage(filePath: String, isTopic: Boolean, tag: String) {
        // isTopic picks the upload type string: true sends the topic-discussion type, false the
        // special-subject discussion type.
        UploadHelper().upload(contextRef?.get(), filePath, if (isTopic) "fc_topic_discuss_img" else "fc_spec_subject_discuss_img",
                object : UploadListener<BaseResult<PostFileResult>>(filePath) {
                    // The finished result goes to the view without a codeIsZero check, together
                    // with the caller's tag.
                    override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                        (view)?.onFileUploaded(t.data, tag)
                    }

                    override fun onError(progress: Progress) {
                        view?.onFailure(tag)
                    }

                    // Removal, start and progress events are ignored, so the view hears only about
                    // finish and error.
                    override fun onRemove(progress: Progress) {

                    }
                    override fun onStart(progress: Progress) {}

                    override fun onProgress(progress: Progress) {
                    }
                })
    }

}
